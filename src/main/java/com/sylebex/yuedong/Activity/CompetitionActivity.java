/*
 * Shows the games of one round, chosen by the "mocrid" intent extra, and lets the user score,
 * start and finish them. loadData fetches the round, rebuilds comList on the main thread and posts
 * MSG_CHANGE_DATA2 to mHandler, which toggles the empty-state view and binds a fresh ComAdapter.
 * Row taps come back through onClickOrigin, which records the tapped game in competInfo and then
 * opens the score dialog or calls startGame or overGame. Each of those server calls reloads the
 * whole list through loadData on success and toasts the server message otherwise.
 */
package com.sylebex.yuedong.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.ComAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.CompetInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionActivity extends BaseActivity implements
		View.OnClickListener, ComAdapter.ItemActionListener {

	private static final int MSG_NO_DATA = 174011;
	private static final int MSG_ERROR_SERVER = 133001;
	private static final int MSG_CHANGE_DATA = 174012;
	private static final int MSG_CHANGE_DATA2 = 174013;

	private static final int REFRESH_LAST_PAGE = 4131;
	private static final int NOHASRECORD = 4132;

	private LinearLayout agree_bg;
	/**
	 * Round id from the launching intent; it is sent both to the list query and to overGame.
	 */
	private String mocrid;
	private AutoHeightListView cts_list_place;
	private ArrayList<CompetInfo> comList = new ArrayList<CompetInfo>();
	private ComAdapter adapter;
	private CompetInfo competInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competitioin_management_list);
		// getStringExtra gives null when the extra is absent, and that null is passed on to the
		// requests.
		mocrid = getIntent().getStringExtra("mocrid");

		// Views are looked up first so agree_bg exists before the handler toggles it after a load.
		intView();
		loadData();
	}

	private void intView() {
		((TextView) findViewById(R.id.nav_title)).setText("比赛管理");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		agree_bg = (LinearLayout) findViewById(R.id.agree_bg);
	}

	public void loadData() {
		YueDongHttpPost.getInfoByWheel(mocrid, new YueDongHttpPostCallback() {
			@Override
			public void callBack(final String json) {
				// comList is the adapter's list: it is refilled on the main thread
				CompetitionActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ServerAnswer answer = new ServerAnswer(json);
							comList.clear();

							// Only a result of 1 fills the list; any other value leaves comList
							// empty and skips the rebind message.
							if (answer.result == 1) {
								JSONArray data = answer.getDataArray();
								for (int i = 0; i < data.length(); i++) {
									// getString throws JSONException on a missing key, so one bad
									// row stops the loop, keeps the rows already added and skips
									// MSG_CHANGE_DATA2.
									JSONObject obj = data.getJSONObject(i);
									// A row of its own: the competInfo field stays the game last
									// tapped, which an open score dialog saves to.
									CompetInfo competInfo = new CompetInfo();
									competInfo.setWheel(obj.getString("wheel"));
									competInfo.setId(obj.getString("game_id"));
									competInfo.setStart_time(obj.getString("start_time"));
									competInfo.setTeam_a_id(obj.getString("team_a_id"));
									competInfo.setTeam_b_id(obj.getString("team_b_id"));
									competInfo.setTeam_a_score(obj.getString("team_a_score"));
									competInfo.setGame_type(obj.getString("game_type"));
									competInfo.setTeam_a_name(obj.getString("team_a_name"));
									competInfo.setTeam_b_name(obj.getString("team_b_name"));
									competInfo.setTeam_b_score(obj.getString("team_b_score"));
									competInfo.setTeam_a_img(obj.getString("team_a_img"));
									competInfo.setTeam_b_img(obj.getString("team_b_img"));
									competInfo.setType(obj.getString("type"));
									competInfo.setIs_wheel_first(obj.getString("wheel_first"));
									comList.add(competInfo);
								}
								// The message is queued, so notifyDataSetChanged below runs on the
								// old adapter first and the new adapter is bound afterwards.
								mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
							} else {
								Toast.makeText(CompetitionActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// the adapter shows comList, which a failed answer left emptied
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});

			}
		});
	}

	/**
	 * Built in a field initializer, so it is tied to the looper of the thread creating the
	 * activity, the main thread, which lets it touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NO_DATA:
					Toast.makeText(CompetitionActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
					break;
				case MSG_ERROR_SERVER:
					Toast.makeText(CompetitionActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
					break;

				case MSG_CHANGE_DATA2:
					// An empty round shows agree_bg instead of the list.
					if (comList.size() > 0) {
						agree_bg.setVisibility(View.GONE);
					} else {
						agree_bg.setVisibility(View.VISIBLE);
					}
					initMemberCommentPage();
					break;

				default:
					break;
			}
			return false;
		}
	});

	/**
	 * Runs after every successful load, creating a new ComAdapter over the same comList and
	 * replacing the previous one along with its listener.
	 */
	private void initMemberCommentPage() {

		cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);

		adapter = new ComAdapter(this, cts_list_place, comList);
		cts_list_place.setAdapter(adapter);
		adapter.setItemActionListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.nav_left_region:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onClickOrigin(int position, int span, View origin, CompetInfo competInfo) {

		// act on the tapped game rather than the last loaded one
		if (competInfo != null) {
			this.competInfo = competInfo;
		}

		// span names the action ComAdapter reports for the row.
		switch (span) {
			case ComAdapter.UPDATE_SCORE_A:
				bt_scroe(origin, "1");
				break;

			case ComAdapter.UPDATE_SCORE_B:
				bt_scroe(origin, "2");
				break;
			case ComAdapter.OVERGAME:
				int scoreA = Integer.parseInt(this.competInfo.getTeam_a_score());
				int scoreB = Integer.parseInt(this.competInfo.getTeam_b_score());

				// Higher score wins; on a tie the else branch sends team B, so 3 to 3 finishes
				// with team_b_id.
				if (scoreA > scoreB) {
					overGame(mocrid, this.competInfo.getId(), this.competInfo.getTeam_a_id(), this.competInfo.getWheel(), this.competInfo.getGame_type());
				} else {
					overGame(mocrid, this.competInfo.getId(), this.competInfo.getTeam_b_id(), this.competInfo.getWheel(), this.competInfo.getGame_type());
				}
				break;
			case ComAdapter.START:
				startGame(this.competInfo.getId());
				break;
			default:
				break;
		}
	}

	/**
	 * type "1" scores team A and "2" team B; it reaches the server as the game_num argument of
	 * updateScore.
	 */
	public void bt_scroe(View v, final String type) {

		final EditText et_score = new EditText(this);
		final View scoreView = LayoutInflater.from(this).inflate(R.layout.input_score, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(scoreView).create();
		dialog.show();
		scoreView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String in = ((EditText) scoreView.findViewById(R.id.input)).getText().toString();
				// Input must pass the special-character check, the digit check and then the length
				// and empty check; "12" is saved and closes the dialog, while "1000" is rejected
				// by check and the dialog stays open.
				if (checkCharsters(in) && isNumeric(in)) {
					if (!isNumeric(in)) {
						Global.showToast(CompetitionActivity.this, "请输入数字!");
					} else if (check(in)) {
						updateScore(competInfo.getId(), type, in);
						dialog.dismiss();
					}
				}

			}
		});
		scoreView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	//验证是否为数字
	public static boolean isNumeric(String str) {
		// Walks backwards from the last character; reaching index -1 means every character was a
		// digit, so "" returns true and "12a" returns false at 'a'.
		int i = str.length();

		do {
			if (--i < 0) {
				return true;
			}
		} while (Character.isDigit(str.charAt(i)));

		return false;
	}

	private boolean checkCharsters(String s) {
		boolean flag = true;
		// One character class of ASCII and full-width punctuation; a single match anywhere rejects
		// the input with a toast.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(limitEx);
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			Toast.makeText(CompetitionActivity.this, "分数不允许输入特殊符号！", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	private boolean check(String string) {
		// Empty input reaches here because isNumeric accepts "", and this branch rejects it; more
		// than three characters, such as "1000", is refused first.
		if (string.length() > 3) {
			Toast.makeText(CompetitionActivity.this, "分数长度不能大于3！", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (string.equals("")) {
			Toast.makeText(CompetitionActivity.this, "分数不能传空！", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else {
			return true;
		}

	}

	private void updateScore(String game_id, String game_num, String scroe) {
		YueDongHttpPost.updateScore(game_id, game_num, scroe,
				new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String json) {
						CompetitionActivity.this
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											ServerAnswer sJson = new ServerAnswer(
													json);
											// On success the round is reloaded so the row shows
											// the saved score.
											if (sJson.result == 1) {
												loadData();
											} else {
												Toast.makeText(
														CompetitionActivity.this,
														sJson.msg, Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				});
	}

	private void startGame(String game_Id) {
		YueDongHttpPost.startGame(game_Id, new YueDongHttpPostCallback() {
			@Override
			public void callBack(final String json) {
				CompetitionActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							final ServerAnswer sJson = new ServerAnswer(json);
							if (sJson.result == 1) {
								// runOnUiThread called on the main thread runs at once, so the
								// toast appears before loadData is started.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AppContext.toast(sJson.msg);
									}
								});
								loadData();
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												CompetitionActivity.this,
												sJson.msg, Toast.LENGTH_SHORT).show();
									}
								});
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
	 * team_id is the winner already picked in onClickOrigin from the two scores.
	 */
	private void overGame(String micro_id, String game_id, String team_id,
						  String wheel, String game_type) {
		YueDongHttpPost.overGame(micro_id, game_id, team_id, wheel, game_type,
				new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String json) {
						CompetitionActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									final ServerAnswer sJson = new ServerAnswer(
											json);
									if (sJson.result == 1) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AppContext
														.toast(sJson.msg);
											}
										});

										loadData();
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														CompetitionActivity.this,
														sJson.msg, Toast.LENGTH_SHORT).show();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
	}
}
