/*
 * Shows the user's dynamic-message list from the server, lets rows be deleted one at a time or all
 * at once, and marks messages read when the user leaves. onCreate finds the views, then getData
 * requests the list. A successful answer fills two parallel lists, rows and ids, and initData
 * binds the adapter and the delete and clear listeners on the UI thread. IdList and the adapter's
 * rows share one order, so a single position indexes both. The back button clears the rows, sends
 * the read request, then posts an updatePage event and finishes with a result.
 */
package com.cyriLix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.customView.LeftDeleteList;

import cn.jpush.im.android.eventbus.EventBus;

import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.eventBus.updatePage;
import com.sylebex.yuedong.SylebexBaseActivity;
import com.sylebex.yuedong.R;
import com.norriTra.TeamMemberListActivity;

import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class DynamicListActivity extends SylebexBaseActivity {

	private ImageView fansBack;
	private LinearLayout dy_message_list;

	private LeftDeleteList mListView;
	private DynamicListAdapter mAdapter;
	private TextView list_clear;
	/**
	 * Stays null until an answer succeeds, and the bind step checks for that null.
	 */
	private List<DynamicListListItem> mDatas;
	/**
	 * Ids in row order: the id at index i belongs to the row at position i.
	 */
	private List<String> IdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_list);
		// Created before getData so the network callback can append to it.
		IdList = new ArrayList<>();
		initView();
		getData();
	}


	private void getData() {
		YueDongHttpPost.getMyDynamicList(new YueDongHttpPostCallback() {
			@Override
			public void callBack(final String json) {
				try {
					ServerAnswer jsonData = new ServerAnswer(json);
					// On failure the server's message is toasted and mDatas keeps its old value,
					// so a first failed load binds nothing.
					if (Global.getResultFromJson(json)) {
						JSONArray data = jsonData.ArrayData();
						// A new row list for each successful answer; a data array of three objects
						// gives three rows and three ids appended.
						mDatas = new ArrayList<DynamicListListItem>();
						for (int i = 0; i < data.length(); i++) {
							mDatas.add(new DynamicListListItem(data
									.getJSONObject(i).getString("from_user"),
									data.getJSONObject(i).getString("message"),
									data.getJSONObject(i).getString("head_img"),
									data.getJSONObject(i).getString("created")));
							String id = data.getJSONObject(i).getString("id");
							IdList.add(id);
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
						// Binding touches views, so it is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initData(mDatas);
							}
						});
					}
				} catch (JSONException e) {
					// A missing field stops the parse partway, and the bind step is skipped for
					// that answer.
					e.printStackTrace();
				}
			}
		});
	}

	public void initData(List<DynamicListListItem> mDatas) {
		// The list view is looked up here rather than in initView, and each call builds a new
		// adapter over the given rows.
		mListView = (LeftDeleteList) findViewById(R.id.id_listview);
		mAdapter = new DynamicListAdapter(DynamicListActivity.this, mDatas);
		mListView.setAdapter(mAdapter);

		/**
		 * 删除按钮的监听
		 */
		mListView.setDelButtonClickListener(new LeftDeleteList.DelButtonClickListener() {

			@Override
			public void clickHappend(final int position) {

				// The row and its id leave together at once, so the request names the tapped
				// row and later positions stay aligned while it is under way.
				mAdapter.remove(position);
				YueDongHttpPost.clearDylistItem(IdList.remove(position), new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String json) {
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
			}
		});
		list_clear = (TextView) findViewById(R.id.tv_list_clear);
    	list_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Rows are cleared locally before the server answers; on success the screen
				// closes, on failure it stays open with an empty list.
				mAdapter.removeAll();
				YueDongHttpPost.clearDyList(new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String json) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The server's message is toasted in both branches; only success
								// finishes the activity.
								if (Global.getResultFromJson(json)){
									YueDongApplication.Toast(Global.getMessageFromJson(json),Toast.LENGTH_SHORT);
									finish();
								}else {
									YueDongApplication.Toast(Global.getMessageFromJson(json),Toast.LENGTH_SHORT);
								}
							}
						});
				
					}
				});
			}
		});

	}

	@Override
	public void initView() {
		fansBack = (ImageView) findViewById(R.id.iv_fans_back);
		fansBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 清空列表并标记消息已读
				if (mAdapter != null) {
					// mAdapter is null until the first successful load binds it.
					mAdapter.removeAll();
				}
				// The event and finish wait for the read request's reply, whatever it contains.
				YueDongHttpPost.read_message("1", new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String json) {
						// Subscribers on the default EventBus receive an updatePage carrying
						// "updata".
						EventBus.getDefault().post(new updatePage("updata"));
						Intent intent = new Intent();
						// MsgListActivity reloads on its request code and does not check this
						// result code.
						setResult(Global.DYNAMICLISTACTIVITY, intent);
						finish();
					}
				});
			}
		});
		dy_message_list = (LinearLayout) findViewById(R.id.dy_message_list);
		dy_message_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DynamicListActivity.this, TeamMemberListActivity.class);
			}
		});
	}
}
