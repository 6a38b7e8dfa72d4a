/*
 * Lists the user's match entries, each with an address, event id, type and title. loadData posts
 * Global.ID and the optional "even_id" extra to userPkList and fills myData. It then sends
 * DATALOADFINISH through runOnUiThread, and mHandler toggles the tis_user placeholder and attaches
 * a new MyAdapter. Pull-to-refresh and load-more only stop their spinners after 300 ms, without
 * fetching data. The back button starts AvigationOrActivity with FLAG_ACTIVITY_NEW_TASK and does
 * not finish this screen.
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

import com.sylebex.yuedong.Adapter.MyAdapter;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.MyIntvInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntvtityActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout tis_user;
	private PullToRefreshLayout pullToRefreshLayout;
	private AutoHeightListView cts_list_place;
	private MyIntvInfo myIntvInfo;
	/**
	 * Filled by loadData and shown by the adapter built in initMemberCommentPage.
	 */
	private ArrayList<MyIntvInfo> myData = new ArrayList<MyIntvInfo>();
	private MyAdapter adapter;
	private static final int DATALOADFINISH = 50000000;
	private static final int DATALOADFINISH2 = 50000000;
	private static final int CHANGECURRENTUSERID = 40000000;
	private static final int TIRENSUCCESS = 60000000;
	private static final int MSG_CHANGE_DATA = 70000000;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The placeholder shows when the list is empty, but the adapter is rebuilt in both
			// cases.
			case DATALOADFINISH:
				if (myData.size() == 0) {
					tis_user.setVisibility(View.VISIBLE);
				} else {
					tis_user.setVisibility(View.GONE);
				}
				initMemberCommentPage();
				break;
			// Reloads, notifies the current adapter and ends the refresh spinner; adapter is only
			// set after a first DATALOADFINISH, so this case needs one to have run.
			case MSG_CHANGE_DATA:
				loadData();
				adapter.notifyDataSetChanged();
				pullToRefreshLayout.finishRefresh();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_intvity);
		intView();
		loadData();
	}

	private void intView() {
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		TextView nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText("个人比赛切换");
		tis_user = (LinearLayout) findViewById(R.id.tis_user);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
		// Neither callback fetches anything; each only stops its spinner after 300 ms.
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.finishRefresh();
					}
				}, 300);
			}

			@Override
			public void loadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 加载数据结束后需要调用.否则会一直有个圆形图标一直在转
							pullToRefreshLayout.finishLoadMore();
							}
				}, 300);
			}
		});
	}

	public void loadData() {
		String cur_even_id= "";
		// Without the extra an empty string is sent as the event id.
		if (getIntent().getStringExtra("even_id")!=null) {
			cur_even_id=getIntent().getStringExtra("even_id");
		}
		YueDongHttpPost.userPkList(Global.ID, cur_even_id,new YueDongHttpPostCallback() {

					@Override
					public void callBack(String json) {
						try {
							ServerAnswer answer = new ServerAnswer(json);
							// Only result 1 clears and refills myData. Other results keep the
							// earlier entries and show a toast.
							if (answer.result == 1) {
								myData.clear();
								JSONArray data = answer.getDataArray();
								// A missing key throws JSONException, which leaves a partly filled
								// list and skips DATALOADFINISH.
								for (int i = 0; i < data.length(); i++) {
									JSONObject obj = data.getJSONObject(i);
									myIntvInfo = new MyIntvInfo();
									myIntvInfo.setAddress(obj.getString("address_name"));
									myIntvInfo.setEvent_id(obj.getString("event_id"));
									myIntvInfo.setType(obj.getString("type"));
									myIntvInfo.setTitle(obj.getString("title"));									
									myData.add(myIntvInfo);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Sends DATALOADFINISH to mHandler so its callback toggles
										// the placeholder and attaches the adapter.
										mHandler.sendEmptyMessage(DATALOADFINISH);
									}
								});
							} else {
								Toast.makeText(MyIntvtityActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Each call makes a new adapter over myData, replacing the one from the previous load.
	 */
	private void initMemberCommentPage() {
		cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
		adapter = new MyAdapter(MyIntvtityActivity.this,myData);
		cts_list_place.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			Intent in=new Intent();
			// Starts the target screen in a new task, and this activity stays open because finish
			// is not called.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.setClass(MyIntvtityActivity.this, AvigationOrActivity.class); 
			startActivity(in);
			break;
		default:
			break;
		}
	  }
}
