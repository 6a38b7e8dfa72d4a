/*
 * Lets the user pick two teammates from their own team and then enter a match, either directly or
 * through a payment screen. onCreate reads the intent extras, wires the views and requests the
 * team's data. The server reply fills playerData and posts MSG_CHANGE_DATA2 to mHandler, which
 * rebuilds the list on the main thread. Taps on list rows toggle entries in select_uids, and the
 * confirm button appends the user's own id before the eligibility check. That check either enters
 * the match at once or shows a fee dialog, whose confirmation reaches callBack and opens
 * PayActivity with the selection.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.SelectAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.PlayerInfo;
import com.sylebex.yuedong.Model.SelectInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionPlayersActivity extends FragmentActivity implements
		View.OnClickListener, MyDialogFragment.CallBack {
	private static final int MSG_ERROR_SERVER = 133001;
	private static final int MSG_CHANGE_DATA = 178012;
	private static final int MSG_CHANGE_DATA2 = 178013;
	private static final int MSG_NO_DATA = 178011;
	private static final int MSG_INVITE_FAIL = 178021;
	private static final int MSG_NO_SELECT = 178022;
	private TextView log_out, team_name, team_num;
	private PullToRefreshLayout pullToRefreshLayout;
	private AutoHeightListView cts_list_place;
	private SelectAdapter adapter;
	private PlayerInfo playerInfo;
	private ArrayList<PlayerInfo> playerData = new ArrayList<PlayerInfo>();
	/**
	 * User ids picked in the list; row taps cap it at two, and the confirm button adds Global.ID
	 * as a third entry just before the eligibility request.
	 */
	private ArrayList<String> select_uids = new ArrayList<String>();
	private SelectInfo selectInfo;
	/**
	 * mocrid holds the event_id extra; flag decides both the eligibility follow-up and which id
	 * PayActivity receives, and fee appears in the dialog text and is forwarded to payment.
	 */
	private String mocrid, flag, currentId, fee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection_of_players);
		AppManager.addActivity(this);
		// Extras are read first because the click and dialog paths rely on mocrid, flag, currentId
		// and fee.
		configParams();
		intView();
		loadData(Global.MYTEAMID);
	}

	private void configParams() {
		// event_id is read unconditionally and may be null; the other three keep their null
		// default when their extra is absent.
		mocrid = getIntent().getStringExtra("event_id");
		if (getIntent().getStringExtra("flag") != null) {
			flag = getIntent().getStringExtra("flag");
		}
		if (getIntent().getStringExtra("currentId") != null) {
			currentId = getIntent().getStringExtra("currentId");
		}
		if (getIntent().getStringExtra("fee") != null) {
			fee = getIntent().getStringExtra("fee");
		}

	}

	public void intView() {
		log_out = (TextView) findViewById(R.id.log_out);
		log_out.setOnClickListener(this);
		((TextView) findViewById(R.id.nav_title)).setText("队员选择");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		team_name = (TextView) findViewById(R.id.team_name);
		team_num = (TextView) findViewById(R.id.team_num);
		pullToRefreshLayout = (PullToRefreshLayout) super
				.findViewById(R.id.activity_list);
		// Neither refresh nor loadMore refetches from the server: after 500 ms each just rebuilds
		// the list from the current playerData and ends the refresh animation.
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
					}
				}, 500);
			}

			@Override
			public void loadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
					}
				}, 500);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.log_out:
			// Global.ID is removed first so that a repeated tap still counts only the picked
			// teammates. Example: [a, b] passes the size check and becomes [a, b, ID]; on a second
			// tap [a, b, ID] shrinks back to [a, b] before the check.
			select_uids.remove(Global.ID);
			if (select_uids.size() != 2) {
				Global.showToast(this, "队员数量必须是两名!");
			} else {
				select_uids.add(Global.ID);
				signingUpQualifyingTeam();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Parsed data reaches the views only through mHandler, which was built on the main thread
	 * along with the activity.
	 */
	public void loadData(String team_id) {
		YueDongHttpPost.teamIntegral(team_id, new YueDongHttpPostCallback() {

			@Override
			public void callBack(String json) {
				try {
					final ServerAnswer answer = new ServerAnswer(json);
					if (answer.result == 1) {
						playerData.clear();
						JSONObject json_obj = answer.obj;
						JSONArray jsonArray = json_obj.getJSONArray("data");

						// Each iteration overwrites selectInfo, so after the loop it holds only
						// the last entry of data; callBack later sends that entry's id to
						// PayActivity as team_id.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_data = jsonArray.getJSONObject(i);
							selectInfo = new SelectInfo();
							selectInfo.setId(json_data.getString("id"));
							selectInfo.setRanking(json_data.getString("ranking"));
							selectInfo.setWatchword(json_data.getString("watchword"));
							selectInfo.setLead_id(json_data.getString("lead_id"));
							selectInfo.setImg(json_data.getString("img"));
							selectInfo.setName(json_data.getString("name"));
							selectInfo.setUser_num(json_data.getString("user_num"));
						}
						JSONArray extra_array = json_obj.getJSONArray("extra");
						for (int i = 0; i < extra_array.length(); i++) {
							JSONObject extra_object = extra_array
									.getJSONObject(i);
							playerInfo = new PlayerInfo();
							playerInfo.setLevel_name(extra_object.getString("level_name"));
							playerInfo.setUser_id(extra_object.getString("user_id"));
							playerInfo.setImg_user(extra_object.getString("img_user"));
							playerInfo.setJpush_name(extra_object.getString("jpush_name"));
							playerInfo.setLevel(extra_object.getString("level"));
							playerInfo.setProfessional_name(extra_object.getString("professional_name"));
							playerInfo.setScore(extra_object.getString("score"));
							playerInfo.setLevel_num(extra_object.getString("level_num"));
							// The signed-in user is left out of playerData, so they cannot pick
							// themselves and team_num counts only the other members.
							if (!playerInfo.getUser_id().equals(Global.ID))
								playerData.add(playerInfo);
						}
					}
					// Sent even when result is not 1, so the list is rebuilt from whatever
					// playerData already holds; a JSONException skips it.
					mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void intUiData() {
		team_num.setText("(" + playerData.size() + ")");
	}

	/**
	 * Each call makes a new SelectAdapter over the shared playerData and registers the row click
	 * listener again.
	 */
	private void initListview() {
		cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
		adapter = new SelectAdapter(this, playerData);
		cts_list_place.setAdapter(adapter);
		cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PlayerInfo info = playerData.get(position);
						// Tapping a selected row deselects it; an unselected row is selected only
						// while fewer than two ids are held, otherwise a toast refuses.
						if (info.isSelected()) {
							info.setSelected(false);
							select_uids.remove(info.getUser_id());
						} else {
							if (select_uids.size() >= 2) {
								Global.showToast(
										SelectionPlayersActivity.this,
										"最多只能选择两名队员哦!");
							} else {
								info.setSelected(true);
								select_uids.add(playerData.get(position).getUser_id());
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Returning false lets Handler.handleMessage run as well, which does nothing on a plain
	 * Handler.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR_SERVER:
				Toast.makeText(SelectionPlayersActivity.this, "无法获取数据",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_CHANGE_DATA2:
				initListview();
				intUiData();
				pullToRefreshLayout.finishRefresh();
				break;
			case MSG_INVITE_FAIL:
				Toast.makeText(SelectionPlayersActivity.this, "创建失败",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_NO_SELECT:
				Toast.makeText(SelectionPlayersActivity.this, "请选择你要邀请的成员",
						Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});

	// 支付页面跳转传送数据
	@Override
	public void callBack(String tag) {
		// selectArr carries select_uids, including the Global.ID appended on confirm, and team_id
		// comes from the last parsed data entry.
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("selectArr", select_uids);
		intent.putExtra("team_id", selectInfo.getId());
		intent.putExtra("flag", flag);
		intent.putExtra("fee", fee);
		// 报名进来的传赛程id
		if (flag.equals("0")) {
			intent.putExtra("event_id", mocrid);
		}
		// 约赛进来的新建赛程id
		else if (flag.equals("1")) {
			intent.putExtra("currentId", currentId);
		}
		startActivity(intent);
	}

	/** 检查报名资格，需要付费时弹出支付提示 */
	private void signingUpQualifyingTeam() {
		// Asks the server whether the user may enter event mocrid; the reply is handled on the
		// main thread because it may show a dialog or a toast.
		YueDongHttpPost.checkSigningUpQualifyingTeam(Global.ID, mocrid,
				new YueDongHttpPostCallback() {

					@Override
					public void callBack(String json) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									ServerAnswer answer = new ServerAnswer(json);
									if (answer.result == 1) {
										// Type "1" means no payment step: flag "0" signs the
										// selected ids up for event mocrid, and any other flag
										// creates the team with currentId. Any other type shows
										// the fee dialog.
										if (answer.getDataObject().getString("type").equals("1")) {
											if (flag.equals("0")) {
												Global.signingUpQualifyingTeam(
														mocrid, select_uids,SelectionPlayersActivity.this);
											} else {
												Global.createTeam(select_uids,
														"", Global.MYTEAMID,
														currentId, SelectionPlayersActivity.this);
											}

										} else {
											MyDialogFragment dialogFragment ;
											if (flag.equals("0")) {
												dialogFragment = MyDialogFragment.newInstance("0","报名当前比赛，需要支付比赛费用，每队"+fee+"元");
												dialogFragment.show(getSupportFragmentManager(),"报名当前比赛，需要支付比赛费用，每队30元");
											}else{
												dialogFragment = MyDialogFragment.newInstance("0","创建当前比赛，需要支付比赛费用，每队"+fee+"元");
												dialogFragment.show(getSupportFragmentManager(),"报名当前比赛，需要支付比赛费用，每队30元");
											}							
											// Registering this activity routes the dialog's
											// confirmation to callBack and from there to
											// PayActivity.
											dialogFragment.setCallBack(SelectionPlayersActivity.this);
										}
									} else {
										AppContext.toast(answer.msg);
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
	 * Joins the items' string values with separator and drops the trailing one; ["a","b"] with ','
	 * builds "a,b," and returns "a,b", and an empty list returns an empty string.
	 */
	private String listToString(List list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(String.valueOf(list.get(i))).append(separator);
		}
		return list.size() == 0 ? "" : sb.toString().substring(0,
				sb.toString().length() - 1);
	}
}
