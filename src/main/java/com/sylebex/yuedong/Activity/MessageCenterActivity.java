/*
 * Shows the signed-in user's messages and turns taps on each row into server calls or other
 * screens. loadData posts Global.ID to the message-center endpoint and parses each JSON entry into
 * a MessageInfo in messageData on the UI thread. It then signals mHandler, which leads to
 * showMessages building a fresh MessageAdapter over that shared list. A row tap records
 * cur_position and info: the check button marks the message read and then opens a screen chosen by
 * msg_type, while the consent and reject buttons open a MyDialogFragment whose answer arrives in
 * callBack. callBack looks the row up again by cur_position, so the list must still hold that row
 * at that index when the dialog answers.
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

import com.sylebex.yuedong.Adapter.MessageAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.MessageInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener, MyDialogFragment.CallBack {
	private LinearLayout back;
	private TextView reject;
	private LinearLayout agree_bg;
	private TextView item_btn_consent;
	private MessageInfo messageInfo;
	private AutoHeightListView cts_list_place2;
	/**
	 * Shared by loadData, which fills it, the adapter, which shows it, and the button and dialog
	 * callbacks, which index into it by position.
	 */
	private ArrayList<MessageInfo> messageData = new ArrayList<MessageInfo>();
	private AutoHeightListView cts_list_place;
	private MessageAdapter adapter;
	private MessageInfo info;
	private String users_id;
	private String uid;
	private String save_id;
	private String send_user_id;
	private String save_team_id;
	/**
	 * Index of the last tapped row; callBack uses it to find the message the open dialog is
	 * answering.
	 */
	private int cur_position;
	private View cView;
	/**
	 * The only what-code mHandler handles; loadData sends it once parsing has finished.
	 */
	private static final int DATALOADFINISH = 50000000;
	private static final int DATALOADFINISH2 = 50000000;
	private static final int CHANGECURRENTUSERID = 40000000;
	private static final int TIRENSUCCESS = 60000000;
	private static final int TIRENSUCCESS_DATA = 70000000;
	private String event_id;
	private String p_event_id;
	String team_id;
	String user_id;
	String pk_type;
	/**
	 * Built without a Looper argument, so it posts to the looper of the thread that creates the
	 * activity. Returning false leaves the message to the Handler's own handleMessage as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case DATALOADFINISH:
				// An empty list shows the agree_bg placeholder; otherwise the placeholder is
				// hidden and the adapter is rebuilt.
				if (messageData.size() == 0) {
					agree_bg.setVisibility(View.VISIBLE);
				} else {
					agree_bg.setVisibility(View.GONE);
					showMessages();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	public String save_event_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_you_agree);
		// Must run before loadData, because the response handler sets agree_bg's visibility.
		intView();
		loadData(Global.ID);
	}

	private void intView() {
		TextView nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText("消息中心");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		agree_bg = (LinearLayout) findViewById(R.id.agree_bg);
	}

	public void loadData(String users_id) {
		// Parsing is posted with runOnUiThread, so messageData and the views change only on the UI
		// thread, where the adapter reads them.
		YueDongHttpPost.messageCenter(users_id, new YueDongHttpPostCallback() {

			@Override
			public void callBack(final String json) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ServerAnswer answer = new ServerAnswer(json);
							// The list is cleared before the result check, so an answer other than
							// 1 leaves it empty. An attached adapter is told at once, so the list
							// view never lays out rows that are gone.
							messageData.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (answer.result == 1) {
								JSONArray data = answer.getDataArray();
								// getString throws JSONException if a key is missing. The catch
								// then ends the loop with only the earlier entries in messageData,
								// and DATALOADFINISH is not sent.
								for (int i = 0; i < data.length(); i++) {
									JSONObject obj = data.getJSONObject(i);
									// The field is reassigned for every entry, so each list
									// element is a separate object.
									messageInfo = new MessageInfo();
									messageInfo.setCreated(obj
											.getString("created"));
									messageInfo.setEvent_id(obj
											.getString("event_id"));
									messageInfo.setId(obj.getString("id"));
									messageInfo.setIs_failure(obj
											.getString("is_failure"));
									messageInfo.setIs_ok(obj.getString("is_ok"));
									messageInfo.setTeam_id(obj
											.getString("team_id"));
									messageInfo.setLead_id(obj
											.getString("lead_id"));
									messageInfo.setSend_user(obj
											.getString("send_user"));
									messageInfo.setMsg(obj.getString("msg"));
									messageInfo.setPk_type(obj.getString("pk_type"));
									messageInfo.setEvent_id(obj.getString("event_id"));
									messageInfo.setMsg_type(obj.getString("msg_type"));
									messageInfo.setSet_team_id(obj.getString("set_team_id"));
									messageInfo.setMsg_type(obj.getString("msg_type"));
									messageInfo.setLead_user_read(obj.getString("lead_user_read"));
									messageData.add(messageInfo);
								}
								// The view update is queued as a handler message instead of
								// running inline.
								mHandler.sendEmptyMessage(DATALOADFINISH);
							} else {
								// messageData was cleared above and nothing was added on this
								// path, so it is empty here and agree_bg is shown.
								Toast.makeText(MessageCenterActivity.this,
										"暂无消息", Toast.LENGTH_SHORT).show();
								if (messageData.size() == 0) {
									agree_bg.setVisibility(View.VISIBLE);
								} else {
									agree_bg.setVisibility(View.GONE);
									showMessages();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	private void showMessages() {
		if (messageData != null) {
			initMemberCommentPage();
		}
	}

	/**
	 * Each call attaches a new MessageAdapter and a new button listener, so every reload replaces
	 * the previous adapter.
	 */
	private void initMemberCommentPage() {
		cts_list_place = (AutoHeightListView) findViewById(R.id.activity_do_you_agree3);
		adapter = new MessageAdapter(MessageCenterActivity.this,messageData);
		cts_list_place.setAdapter(adapter);
		// Leaves event_id holding the last row's event id; for rows with event ids "a" then "b" it
		// ends as "b". With no rows it stays unchanged.
		for (int i = 0; i < messageData.size(); i++) {
			MessageInfo me = messageData.get(i);
			event_id = me.getEvent_id();
		}
		adapter.setOnItemButtonClickListener(new MessageAdapter.InviteMembersSelectAdapterHandle() {
			@Override
			public void btnClick(int position, View v) {
				// Stored before any branch, so the dialog callback and the read handlers can later
				// find this row.
				cur_position = position;
				info = messageData.get(position);

				// The check button marks the message read with one of three calls, chosen by
				// msg_type "6", "2" or "4". It also stores the field that call's success handler
				// puts into its Intent: team_id, send_user_id or p_event_id.
				if (v.getId() == R.id.check) {
					
					if (info.getMsg_type().equals("6")) {
						userMsgRead(info.getId());
						team_id = info.getTeam_id();
					}
					if (info.getMsg_type().equals("2")) {
						userAddMyTeam(info.getId());
                         send_user_id = info.getSend_user();
					}
					
					if (info.getMsg_type().equals("4")) {
						InvitationMsgRead(info.getId());
						p_event_id = info.getEvent_id();
					}

				}

				// The consent dialog is created with tag "1" and the message text; callBack treats
				// "1" as agreement.
				if (v.getId() == R.id.item_btn_consent) {
					cView = v;
					MyDialogFragment dialogFragment = MyDialogFragment
							.newInstance("1", info.getMsg());
					dialogFragment.show(getSupportFragmentManager(),
							"你确定要同意该排位赛的邀请");
					dialogFragment.setCallBack(MessageCenterActivity.this);
				}
				// The reject dialog is created with tag "0"; callBack sends any tag other than "1"
				// down the refusal branch.
				if (v.getId() == R.id.reject) {
					MyDialogFragment dialogFragment = MyDialogFragment
							.newInstance("0", "确定要拒绝该用户吗？");
					dialogFragment.show(getSupportFragmentManager(),
							"你确定要拒绝该排位赛的邀请?");
					dialogFragment.setCallBack(MessageCenterActivity.this);
				}
			}
		});

	}

	/**
	 * Sends the refusal for a message id. Only result 1 gives a toast and reloads the list; any
	 * other result or a parse error shows nothing.
	 */
	private void teamRefuseJoin(String type, String save_id) {
		YueDongHttpPost.teamRefuseJoin(type, save_id,
				new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {
						try {
							ServerAnswer sJson = new ServerAnswer(json);
							if (sJson.result == 1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AppContext.toast("拒绝成功!");
										loadData(Global.ID);
									}
								});
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * The response is handled on the UI thread. Result 1 shows the server's msg and reloads; any
	 * other result shows msg through AppContext.toast.
	 */
	private void teamJoin(String team_id, String uid) {
		YueDongHttpPost.teamJoin(team_id, uid,
				new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {
									ServerAnswer sJson = new ServerAnswer(json);
									if (sJson.result == 1) {
										Toast.makeText(
												MessageCenterActivity.this,
												sJson.msg, Toast.LENGTH_SHORT)
												.show();
										loadData(Global.ID);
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
	 * Marks the message read, then opens AutsActivity with p_event_id. p_event_id is read when the
	 * response is handled, not when the request is sent.
	 */
	private void InvitationMsgRead(String id) {
		YueDongHttpPost.userMsgRead(Global.ID, id, new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									ServerAnswer sJson = new ServerAnswer(json);
									if (sJson.result == 1) {
										Intent intent3 = new Intent();
										intent3.setClass(MessageCenterActivity.this, AutsActivity.class);
										intent3.putExtra("event_id", p_event_id);
										startActivityForResult(intent3, 1);
									} else {
										Toast.makeText(MessageCenterActivity.this,
												sJson.msg, Toast.LENGTH_SHORT)
												.show();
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
	 * Same read call as InvitationMsgRead, but on success it opens CorpsActivity with the stored
	 * send_user_id.
	 */
	private void userAddMyTeam(String id) {
		YueDongHttpPost.userMsgRead(Global.ID, id, new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									ServerAnswer sJson = new ServerAnswer(json);
									if (sJson.result == 1) {
										Intent intent3 = new Intent();
										intent3.setClass(MessageCenterActivity.this, CorpsActivity.class);
										intent3.putExtra("user_id", send_user_id);
										startActivityForResult(intent3, 1);;
									} else {
										Toast.makeText(MessageCenterActivity.this,
												sJson.msg, Toast.LENGTH_SHORT)
												.show();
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
	 * Same read call again, but on success it opens PlayerDetailsActivity with the stored team_id.
	 */
	private void userMsgRead(String id) {
		YueDongHttpPost.userMsgRead(Global.ID, id,
				new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {
									ServerAnswer sJson = new ServerAnswer(json);
									if (sJson.result == 1) {
										Intent intent3 = new Intent();
										intent3.setClass(MessageCenterActivity.this, PlayerDetailsActivity.class);
										intent3.putExtra("team_id", team_id);
										startActivityForResult(intent3, 1);
									} else {
										Toast.makeText(MessageCenterActivity.this,
												sJson.msg, Toast.LENGTH_SHORT)
												.show();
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
	 * Whatever the result, this reloads the list and toasts the server's msg. callBack passes the
	 * row's event id as save_id.
	 */
	private void refusedQualifyingTeam(String save_id, String pk_type) {
		YueDongHttpPost.refusedQualifyingTeam(save_id, pk_type, Global.ID, new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									ServerAnswer sJson = new ServerAnswer(json);
									loadData(Global.ID);
									Toast.makeText(MessageCenterActivity.this,
											sJson.msg, Toast.LENGTH_SHORT)
											.show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		default:
			break;
		}

	}




	@Override
	public void callBack(String tag) {
		Intent intent=new Intent();
		MessageInfo info=messageData.get(cur_position);
		String msg_type = messageData.get(cur_position).getMsg_type();
		if (tag.equals("1")) {
			// Agreeing to msg_type "2" joins Global.MYTEAMID, while msg_type "6" below joins the
			// row's own team_id; both send the row's send_user.
			if (msg_type.equals("2")) {
				teamJoin(Global.MYTEAMID,info.getSend_user());
			}
			if (msg_type.equals("4")) {
				intent.setClass(MessageCenterActivity.this, SelectionPlayersActivity.class);
				intent.putExtra("event_id", info.getEvent_id());
				intent.putExtra("flag", "0");
				intent.putExtra("fee", "0.01");
				startActivity(intent);
			}
			if (msg_type.equals("6")) {
				teamJoin(info.getTeam_id(),info.getSend_user());
			}
		}else{
			// Refusals for msg_type "2" and "6" send the same call, teamRefuseJoin(pk_type, id).
			if (msg_type.equals("2")) {
				teamRefuseJoin(info.getPk_type(),info.getId());
			}
			if (msg_type.equals("4")) {
				refusedQualifyingTeam(info.getEvent_id(),info.getPk_type());
			}
			if (msg_type.equals("6")) {
				teamRefuseJoin(info.getPk_type(),info.getId());
			}
		}
	}
}
