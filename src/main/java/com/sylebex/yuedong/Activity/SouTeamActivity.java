/*
 * Lists recommended teams so the current user can ask to join one. loadData fetches the teams into
 * souSouList and posts to mHandler, which builds a SouTeamAdapter. A row's log_out button stores
 * that team's id in save_team_id and opens a MyDialogFragment. The dialog's callBack into this
 * activity then sends the join request through selectFriend. The sousou_dialog region opens
 * SouAddTeamActivity instead.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.SouTeamAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.SouSouInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SouTeamActivity extends BaseFragmentActivity implements
		View.OnClickListener, MyDialogFragment.CallBack {
	private static final int MSG_ERROR_SERVER = 133001;
	private static final int MSG_NO_DATA = 174011;
	private static final int MSG_CHANGE_DATA = 174012;
	private static final int MSG_CHANGE_DATA2 = 174013;
	private static final int REFRESH_LAST_PAGE = 4131;
	private static final int NOHASRECORD = 4132;
	private LinearLayout sousou_dialog;
	private TextView add_team;
	private TextView log_out;
	private AutoHeightListView cts_list_place;
	private SouTeamAdapter adapter;
	/**
	 * Filled only by appending in loadData; it is never cleared or filtered by Global.ID, so each
	 * successful load adds its rows after any already present.
	 */
	private ArrayList<SouSouInfo> souSouList = new ArrayList<SouSouInfo>();
	private SouSouInfo souSouInfo;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Carries the chosen team's id from the row button tap to the later dialog callback. It is
	 * overwritten on each tap, so only the last tapped team is applied for.
	 */
	private String save_team_id;
	private List<String> select_team_id = new ArrayList<String>();
	private String flag;
	private String team_id;
	protected  void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sou_team_list);
		intView();
		loadData();
	}
	public void intView() {
		((TextView)findViewById(R.id.nav_title)).setText("加入战队");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		sousou_dialog = (LinearLayout)findViewById(R.id.sousou_dialog);
		sousou_dialog.setOnClickListener(this);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
		// Same closing-only behaviour as the invitation screen, with a 500 ms delay and no data
		// reload.
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// 模拟刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.finishRefresh();
					}
				}, 500);
			}

			@Override
			public void loadMore() {
				// 模拟加载
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.finishLoadMore();
					}
				}, 500);
			}
		});
	}
	/**
	 * Built on the activity's construction thread. loadData's network callback posts
	 * MSG_CHANGE_DATA2 here so that adapter creation runs on this handler's thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ERROR_SERVER:
					Toast.makeText(SouTeamActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
					break;
				case MSG_CHANGE_DATA:
					loadData();
					adapter.notifyDataSetChanged();
					pullToRefreshLayout.finishRefresh();
					break;
				case MSG_NO_DATA:
					Toast.makeText(SouTeamActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
					break;
				case MSG_CHANGE_DATA2:
					initMemberCommentPage();
					break;
			}
			return false;
		}
	});
	public void loadData() {
		YueDongHttpPost.getRecommendTeams(new YueDongHttpPostCallback() {

			@Override
			public void callBack(String Json) {
				ServerAnswer sJson;
				try {
					sJson = new ServerAnswer(Json);
					if (sJson.result == 1) {
						JSONArray dataArr = sJson.getDataArray();
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject jsonObject = dataArr.getJSONObject(i);
							souSouInfo = new SouSouInfo();
							souSouInfo.setImg(jsonObject.getString("img"));
							souSouInfo.setId(jsonObject.getString("id"));
							souSouInfo.setName(jsonObject.getString("name"));
							souSouInfo.setWatchword(jsonObject
									.getString("watchword"));
							souSouList.add(souSouInfo);
						}
						mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
					} else {
						Toast.makeText(SouTeamActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	private void initMemberCommentPage() {
		cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
		adapter = new SouTeamAdapter(this, cts_list_place, souSouList);
		cts_list_place.setAdapter(adapter);
		// Per-row buttons report through this adapter listener, not through ListView item clicks.
		// Only a view with id log_out triggers the join dialog.
		adapter.setOnItemButtonClickListener(new SouTeamAdapter.InviteMembersSelectAdapterHandle() {
			@Override
			public void btnClick(int position, View view) {
				if (view.getId() == R.id.log_out) {
					if (souSouList != null) {
						SouSouInfo select = souSouList.get(position);
						save_team_id = select.getId();
						MyDialogFragment dialogFragment = new MyDialogFragment();
						dialogFragment.show(SouTeamActivity.this
										.getSupportFragmentManager(),
								"确定要申请加入当前战队？");
						dialogFragment.setCallBack(SouTeamActivity.this);
					}
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sousou_dialog:
				Intent intent = new Intent();
				intent.setClass(SouTeamActivity.this, SouAddTeamActivity.class);
				startActivity(intent);
			break;
			case R.id.nav_left_region:
				finish();
			break;
	
		}
	}

	/**
	 * Applies to join teamId as Global.ID. The reply is parsed on the UI thread, and the server's
	 * msg is toasted whether result is 1 or not, so the server text alone tells the user the
	 * outcome.
	 */
	private void selectFriend(String teamId) {
		YueDongHttpPost.applyTeamJoin(teamId,Global.ID,
				new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String Json) {
						SouTeamActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {

									ServerAnswer sJson = new ServerAnswer(
											Json);
									if (sJson.result == 1) {
										AppContext.toast(sJson.msg);
									} else {
										AppContext.toast(sJson.msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});

	}
	/**
	 * Runs when MyDialogFragment calls back and uses the team saved by the last row button tap.
	 */
	@Override
	public void callBack(String string) {
		selectFriend(save_team_id);
	}
}
