/*
 * Message hub screen that shows counts of dynamic and activity messages and opens the chat,
 * dynamic and action list screens. It also lists the user's actions; a swipe deletes a row and a
 * tap opens that group's chat. onCreate reads the JMessage conversation list and sorts it, finds
 * the views, then getData fetches the actions. Parsed rows and their group ids go into two
 * parallel lists, which intData binds on the UI thread. Index i of groupIdList is the group of row
 * i, so a delete or a tap uses one position for both lists. Returning from any child screen
 * rebuilds the views and fetches again.
 */
package com.peldazo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.customView.LeftDeleteList;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.GalneNia.ActionListActivity;
import com.cyriLix.DynamicListActivity;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.SylebexBaseActivity;
import com.sylebex.yuedong.R;

import io.jchat.android.activity.YueDongMsgList;
import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.SortConvList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class MsgListActivity extends SylebexBaseActivity {

	private ImageView fansBack;
	private TextView tv_fans_tittle;
	private LinearLayout dy_message_list;
	private LinearLayout action_message_list;
	private LeftDeleteList mListView;
	private MsgListAdapter mAdapter;
	private List<MsgListListItem> mDatas;
	private TextView dynamic_num;
	private TextView action_num;
	private TextView dy_dot;
	private TextView action_dot;

	/**
	 * Count strings from the answer, kept so intData can show them once it runs on the UI thread.
	 */
	private String dy_message_num;
	private String atmsg_num;

	// 主列表
	private List<Conversation> chatData = new ArrayList<>();
	//群id
	private ArrayList<String> groupIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		groupIdList = new ArrayList<String>();

		// Sorting only matters with two or more conversations, so SortConvList is applied only
		// then.
		chatData = JMessageClient.getConversationList();
		if (chatData.size() > 1){
			SortConvList sortList = new SortConvList();
			Collections.sort(chatData, sortList);
		}
		initView();
		getData();
	}

	private void getData() {
		YueDongHttpPost.getMyActions(new YueDongHttpPostCallback() {
			@Override
			public void callBack(final String json) {

				try {
					ServerAnswer jsonData = new ServerAnswer(json);
					// Both counts are read before the result flag is checked, so an answer without
					// them throws JSONException and nothing is bound.
					dy_message_num = jsonData.obj.getString("dymsg_num");
					atmsg_num = jsonData.obj.getString("atmsg_num");

					if (Global.getResultFromJson(json)) {
						JSONArray data = jsonData.ArrayData();
						mDatas = new ArrayList<MsgListListItem>();
						// Cleared on each successful reload, so ids do not pile up when the list
						// is fetched again after a child screen closes.
						groupIdList.clear();
						for (int i = 0; i < data.length(); i++) {
							mDatas.add(new MsgListListItem(data
									.getJSONObject(i).getString("action_id"),
									data.getJSONObject(i).getString("action_name"),
									data.getJSONObject(i).getString("action_note"),
									data.getJSONObject(i).getString("lead_image"),
									data.getJSONObject(i).getString("group_id"),
									data.getJSONObject(i).getString("start_time")
									));
							String groupId = data.getJSONObject(i).getString("group_id");
							// Appended in the same order as mDatas, which keeps the two lists
							// aligned by position.
							groupIdList.add(groupId);
						}
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								YueDongApplication.Toast(Global.getMessageFromJson(json),Toast.LENGTH_SHORT);
							}
						});
					}
					/**
					 * 拿到信息
					 */
					if (mDatas!=null){
						// The counts and rows go to the UI thread together, because intData sets
						// text and binds the list.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								intData(mDatas, dy_message_num, atmsg_num);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initView() {
		dy_dot = (TextView) findViewById(R.id.dy_dot);
		action_dot = (TextView) findViewById(R.id.action_dot);
		fansBack = (ImageView) findViewById(R.id.iv_fans_back);
		tv_fans_tittle = (TextView) findViewById(R.id.tv_fans_tittle);
		tv_fans_tittle.setOnClickListener(this);
		fansBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_fans_tittle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MsgListActivity.this, YueDongMsgList.class);
				// All three child screens use Global.MESSAGELISTACTIVITY, so onActivityResult
				// cannot tell which one returned.
				startActivityForResult(intent, Global.MESSAGELISTACTIVITY);
			}
		});
		dy_message_list = (LinearLayout) findViewById(R.id.dy_message_list);
		dy_message_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MsgListActivity.this, DynamicListActivity.class);
				startActivityForResult(intent,Global.MESSAGELISTACTIVITY);
			}
		});
		action_message_list = (LinearLayout) findViewById(R.id.action_message_list);
		action_message_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MsgListActivity.this, ActionListActivity.class);
				startActivityForResult(intent, Global.MESSAGELISTACTIVITY);
			}
		});
		dynamic_num = (TextView) findViewById(R.id.dynamic_message_num);
		action_num = (TextView) findViewById(R.id.action_message_num);

	}

	private void intData(List<MsgListListItem> mData, String dy_num, String ac_num) {
		// A dot is hidden only when its count is exactly the string "0"; for "3" the dot keeps its
		// current visibility and the text reads 您有3条动态消息.
		if (dy_num.equals("0")){
			dy_dot.setVisibility(View.GONE);
		}
		if (ac_num.equals("0")){
			action_dot.setVisibility(View.GONE);
		}
		dynamic_num.setText("您有"+dy_num+"条动态消息");
		action_num.setText("您有"+ac_num+"条活动消息");
		// The list view is found and a new adapter is made on every load, so a reload replaces the
		// earlier adapter.
		mListView = (LeftDeleteList) findViewById(R.id.id_listview);
		mAdapter = new MsgListAdapter(MsgListActivity.this, mDatas);
		mListView.setAdapter(mAdapter);

		/**
		 * 删除按钮的监听
		 */
		mListView.setDelButtonClickListener(new LeftDeleteList.DelButtonClickListener() {

			@Override
			public void clickHappend(final int position) {
				// The row and its group id leave together at once, on the UI thread, so later
				// positions stay aligned while the leave-group request is under way.
				mAdapter.remove(position);
				YueDongHttpPost.outGroup(groupIdList.remove(position), new YueDongHttpPostCallback() {
					@Override
					public void callBack(String json) {
					}
				});
			}
		});
		/**
		 * ListView Item点击监听
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's group id opens that group's chat through Global.toChat.
				Global.toChat(MsgListActivity.this,groupIdList.get(position));
			}
		});

	}
	/**
	 * 取消黑点的页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, cancel included, triggers a reload; initView finds the views and sets
		// the listeners again before the new fetch.
		if (requestCode == Global.MESSAGELISTACTIVITY) {
			initView();
			getData();
		}
	}

	/**
	 * Only logs the text form of each received message; it changes nothing on screen.
	 */
	public void onEvent(MessageEvent event) {
		Message msg = event.getMessage();
		Log.d("JMessage", "收到消息：msg = " + msg.toString());
	}
}
