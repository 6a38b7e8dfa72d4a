/*
 * Searches teams by keyword and lets the user apply to join one. The search button sends the text
 * to the server, and the callback refills souDataList on the main thread and posts
 * MSG_CHANGE_DATA2, which builds the adapter and its button listener. Pressing an item's button
 * stores that team's id in team_id and shows a confirmation dialog. Confirming calls callBack,
 * which sends the join request for team_id and Global.ID and toasts the server's message.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.SouAddTeamAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.SousouAddInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SouAddTeamActivity extends BaseFragmentActivity implements
		View.OnClickListener, MyDialogFragment.CallBack {
	private static final int MSG_ERROR_SERVER = 133001;// 错误通知
	private static final int MSG_NO_DATA = 174011;
	private static final int MSG_CHANGE_DATA = 174012;
	private static final int MSG_CHANGE_DATA2 = 174013;
	private static final int REFRESH_LAST_PAGE = 4131;
	private static final int NOHASRECORD = 4132;
	private SouAddTeamAdapter adapter;
	private TextView show_text, search_sousou, search_cancel;
	private EditText search_edit;
	/**
	 * Backs the result list; searchTeam refills it in place, so each adapter built here reads the
	 * same list object.
	 */
	private ArrayList<SousouAddInfo> souDataList = new ArrayList<SousouAddInfo>();
	private SousouAddInfo sousouAddInfo;
	private ArrayList<String> selectArr = new ArrayList<String>();
	/**
	 * team_id is set by an item button press and read later by applyTeamJoin, after the dialog is
	 * confirmed.
	 */
	private String flag, center, team_id;
	private AutoHeightListView cts_list_place, cts_list_place2;
	private PullToRefreshLayout pullToRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_the_war);
		intView();
	}

	public void intView() {
		((TextView) findViewById(R.id.nav_title)).setText("搜索战队");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		search_cancel = (TextView) findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(this);
		search_sousou = (TextView) findViewById(R.id.search_sousou);
		search_sousou.setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		show_text = (TextView) findViewById(R.id.show_text);
		// All three callbacks fire on every edit, but afterTextChanged runs last, so its choice
		// wins: typing "a" ends with the search button shown and cancel hidden, while clearing the
		// text, or leaving only spaces, shows cancel again.
		search_edit.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						search_cancel.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						search_sousou.setVisibility(View.VISIBLE);
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (!search_edit.getText().toString().trim().equals("")) {
							search_sousou.setVisibility(View.VISIBLE);
							search_cancel.setVisibility(View.GONE);
						} else {
							search_sousou.setVisibility(View.GONE);
							search_cancel.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.search_cancel:
			finish();
			break;
		case R.id.search_sousou:
			// The text is sent untrimmed; only the exact empty string is skipped, and
			// whitespace-only text already has the search button hidden by the watcher.
			center = search_edit.getText().toString();
			if(!center.equals("")){
				searchTeam(center);
			}
			break;
		}
	}

	public void searchTeam(String center) {
		YueDongHttpPost.searchTeam(center, new YueDongHttpPostCallback() {
			@Override
			public void callBack(final String json) {
				// souDataList is the list's data: it is refilled on the main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							final ServerAnswer answer = new ServerAnswer(json);
							// Cleared before the result is checked. On failure no rebuild message is sent,
							// so an adapter from an earlier search is only told its list emptied.
							souDataList.clear();
							if (answer.result == 1) {
								JSONArray array = answer.getDataArray();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									sousouAddInfo = new SousouAddInfo();
									sousouAddInfo.setWatchword(obj.getString("watchword"));
									sousouAddInfo.setName(obj.getString("name"));
									sousouAddInfo.setImg(obj.getString("img"));
									sousouAddInfo.setId(obj.getString("id"));
									souDataList.add(sousouAddInfo);
								}
								// This code already runs on the main thread, where runOnUiThread
								// executes the action at once, but MSG_CHANGE_DATA2 is queued, so
								// the list is rebuilt only after this run finishes.
								runOnUiThread(new Runnable() {
											@Override
											public void run() {
												show_text.setVisibility(View.GONE);
												mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
											}
										});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// When result is not 1, show_text is displayed and no new
										// adapter is built.
										show_text.setVisibility(View.VISIBLE);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// the adapter shows souDataList, which a failed answer left emptied
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	/**
	 * Only MSG_CHANGE_DATA2 is posted within this class.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case MSG_ERROR_SERVER:
				Toast.makeText(SouAddTeamActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
				break;
			case MSG_NO_DATA:
				Toast.makeText(SouAddTeamActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
				break;
			case MSG_CHANGE_DATA:
				adapter.notifyDataSetChanged();
				pullToRefreshLayout.finishRefresh();
				break;
			case MSG_CHANGE_DATA2:
				initMemberCommentPage();
				break;
			}
			return false;
		}
	});

	/**
	 * Runs after each successful search, replacing the adapter and its button listener over the
	 * same souDataList.
	 */
	private void initMemberCommentPage() {
		cts_list_place2 = (AutoHeightListView) findViewById(R.id.cts_list_place2);
		adapter = new SouAddTeamAdapter(SouAddTeamActivity.this, souDataList);
		cts_list_place2.setAdapter(adapter);
		adapter.setOnItemButtonClickListener(new SouAddTeamAdapter.InviteMembersSelectAdapterHandle() {

					@Override
					public void btnClick(int position, View view) {
						switch (view.getId()) {
						case R.id.log_out:
							if (souDataList == null) {
								return;
							}
							// position indexes souDataList, which the adapter displays; the id is
							// kept in team_id because the dialog's confirmation arrives later
							// through callBack.
							SousouAddInfo itemData = souDataList.get(position);
							team_id = itemData.getId();
							MyDialogFragment dialogFragment = new MyDialogFragment();
							dialogFragment.show(getSupportFragmentManager(), "确定要申请加入当前战队？");
							dialogFragment.setCallBack(SouAddTeamActivity.this);
							break;
						}
					}
				});
	}

	@Override
	public void callBack(String tag) {
		applyTeamJoin();
	}

	// 申请加入战队
	private void applyTeamJoin() {
		// The server's message is shown whatever the result code; a JSONException only prints its
		// stack trace.
		YueDongHttpPost.applyTeamJoin(team_id, Global.ID,
				new YueDongHttpPostCallback() {
					@Override
					public void callBack(String json) {
						runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											ServerAnswer answer = new ServerAnswer(json);
											AppContext.toast(answer.msg);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				});
	}
}
