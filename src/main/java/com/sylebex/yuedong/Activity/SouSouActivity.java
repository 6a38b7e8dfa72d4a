/*
 * Shows a list of recommended teams from which the user ticks several and sends them one
 * invitation request, in one of two modes picked by the "flag" extra. loadData fetches the teams
 * and drops the one whose id equals Global.ID. It then posts to mHandler, which rebuilds the
 * adapter over souSouList. Row taps flip each item's selected state, and the log_out button
 * gathers the selected ids. With flag "1" those ids go to sendInvitationTeam; with flag "0" they
 * go to micro_request_team. On success a MyDialogFragment is shown, and its callBack into this
 * activity opens the next screen for that same flag.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.SouSouAdapter;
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

public class SouSouActivity extends BaseFragmentActivity implements
		View.OnClickListener, MyDialogFragment.CallBack {
	private static final int MSG_ERROR_SERVER = 133001;
	private static final int MSG_NO_DATA = 174011;
	private static final int MSG_CHANGE_DATA = 174012;
	/**
	 * The only code that loadData posts after a successful parse. The handler answers it by
	 * building a fresh adapter in initMemberCommentPage.
	 */
	private static final int MSG_CHANGE_DATA2 = 174013;
	private static final int REFRESH_LAST_PAGE = 4131;
	private static final int NOHASRECORD = 4132;
	private LinearLayout sousou_dialog;
	private TextView add_team;
	private TextView log_out;
	private AutoHeightListView cts_list_place;
	private SouSouAdapter adapter;
	/**
	 * The list that the adapter, the row-click toggle and the log_out selection scan all share.
	 * loadData clears and refills it, and each SouSouInfo carries its own selected state.
	 */
	private ArrayList<SouSouInfo> souSouList = new ArrayList<SouSouInfo>();
	private SouSouInfo souSouInfo;
	private PullToRefreshLayout pullToRefreshLayout;
	private String event_id;
	private String flag;
	/**
	 * Rebuilt from the selected rows on every log_out click, then joined into one comma-separated
	 * string for the request.
	 */
	private List<String> select_team_id = new ArrayList<String>();;
	private String team_id;
	protected  void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousou);
		// event_id and team_id are only assigned when the extra is present. flag is read without a
		// check and steers onClick and callBack: "1" means inviting teams to an event, "0" means a
		// team's micro request, and any other value makes those branches do nothing.
		if(getIntent().getStringExtra("event_id")!= null)
			event_id = getIntent().getStringExtra("event_id");

		if(getIntent().getStringExtra("team_id")!= null)
			team_id = getIntent().getStringExtra("team_id");
		flag = getIntent().getStringExtra("flag");
		intView();
		loadData();
	}
	public void intView() {
		((TextView)findViewById(R.id.nav_title)).setText("邀请战队");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		log_out = (TextView)findViewById(R.id.log_out);
		log_out.setOnClickListener(this);
		sousou_dialog = (LinearLayout)findViewById(R.id.sousou_dialog);
		sousou_dialog.setOnClickListener(this);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
		// Pull-to-refresh and load-more only close their indicators after 300 ms; neither calls
		// loadData, so the list is not re-fetched here.
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// 模拟刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.finishRefresh();
					}
				}, 300);
			}

			@Override
			public void loadMore() {
				// 模拟加载
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.finishLoadMore();
					}
				}, 300);
			}
		});
	}
	/**
	 * Created while the activity is constructed, so it runs on that thread's looper. The network
	 * callback in loadData sends MSG_CHANGE_DATA2 here so that the adapter and view work in
	 * initMemberCommentPage happens on this handler's thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ERROR_SERVER:
					Toast.makeText(SouSouActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
					break;
				case MSG_CHANGE_DATA:
					loadData();
					adapter.notifyDataSetChanged();
					pullToRefreshLayout.finishRefresh();
					break;
				case MSG_NO_DATA:
					Toast.makeText(SouSouActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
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
					// Cleared before the result is checked. A response with result other than 1
					// leaves the list empty, and a JSONException part-way through the loop leaves
					// only the rows parsed so far, with no message sent.
					souSouList.clear();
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
							// Filters out the current user's own team: if Global.ID is "7", a row
							// with id "7" is built but never added.
							if(!Global.ID.equals(jsonObject.getString("id"))){
								souSouList.add(souSouInfo);
							}
						}
						mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
					} else {
						Toast.makeText(SouSouActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
		});
	}
	private void initMemberCommentPage() {
		cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
		// A new adapter is made on each load and replaces the previous one. Since loadData also
		// creates new SouSouInfo objects, earlier selections do not carry over.
		adapter = new SouSouAdapter(this, cts_list_place, souSouList);
		cts_list_place.setAdapter(adapter);
		cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
				// Toggles the row's selection and asks the adapter to redraw only that position,
				// not the whole list.
				if (souSouList.get(position).isSelected()) {
					souSouList.get(position).setSelected(false);
				} else {
					souSouList.get(position).setSelected(true);
				}
				// 告诉适配器执行了刷新方法，根据position更新了数据的选中状态
				adapter.updateItem(position);
			}

		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sousou_dialog:
				if(flag.equals("1")){
					Intent intent = new Intent();
					intent.putExtra("flag", "1");
					intent.putExtra("micro_id", event_id);
					intent.setClass(SouSouActivity.this, InvitingTheActivity.class);
					startActivity(intent);
				}else if(flag.equals("0")){
					Intent intent = new Intent();
					intent.putExtra("flag", "0");
					intent.putExtra("team_id", team_id);
					intent.putExtra("micro_id", event_id);
					intent.setClass(SouSouActivity.this, InvitingTheActivity.class);
					startActivity(intent);
				}

			break;
			case R.id.log_out:
				// Two passes: first the selected SouSouInfo objects are collected, then their ids.
				// For example, with three rows and the first and third selected, select_team_id
				// becomes [id1, id3].
				List<SouSouInfo> selectArr = new ArrayList<SouSouInfo>();
				select_team_id.clear();
				for(int i = 0;i<souSouList.size();i++){
					if(souSouList.get(i).isSelected()){
						selectArr.add(souSouList.get(i));
					}
				}
				for(int i = 0;i<selectArr.size();i++){
					select_team_id.add(selectArr.get(i).getId());
				}
				if(flag.equals("1")){

					sendInvitationTeam(event_id,select_team_id);
				}else if(flag.equals("0")){
					micro_request_team(team_id,select_team_id,event_id);
				}
			break;
			case R.id.nav_left_region:
				finish();
			break;
	
		}
	}
	/**
	 * Joins the chosen ids with commas and sends them with team_id and event_id, the latter as the
	 * micro id. On success it shows the confirmation dialog. On failure it picks one of two toasts
	 * by comparing the server's msg with a fixed prompt text. Unlike sendInvitationTeam it does
	 * not reload the list.
	 */
	private void micro_request_team(String teamId,List<String> team_ids,String micro_id ) {
		String ids = listToString(team_ids,',');
		YueDongHttpPost.micro_request_team(teamId,ids,micro_id,new YueDongHttpPostCallback() {
			@Override
			public void callBack(String json) {
				ServerAnswer sJson;
				try {
					sJson = new ServerAnswer(json);
					if (sJson.result == 1) {
						MyDialogFragment dialogFragment = new MyDialogFragment();
						// The dialog is shown first and its callback wired next; the callback then
						// routes to callBack below.
						dialogFragment.show(SouSouActivity.this.getSupportFragmentManager(),
								"send_invitation");
						dialogFragment.setCallBack(SouSouActivity.this);
					}else{
						if(sJson.msg.equals("请选择您需邀请的战队")){
							// Toasts are posted through runOnUiThread because this runs inside the
							// HTTP callback.
							SouSouActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppContext.toast("请选择您需邀请的战队！");
								}
							});
						}else{
							SouSouActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppContext.toast("您邀请的队伍都已被邀请！");
								}
							});
						}
					}
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Invoked by MyDialogFragment after a successful request. Flag "1" opens AutsActivity with
	 * event_id; flag "0" opens WeiSaiSignActivity, passing event_id as micro_id and a flag of "2".
	 */
	@Override
	public void callBack(String string) {
		if(flag.equals("1")){
			Intent intent = new Intent();
			intent.putExtra("event_id", event_id);
			intent.setClass(SouSouActivity.this, AutsActivity.class);
			startActivity(intent);
		}else if(flag.equals("0")){
			Intent intent = new Intent();
			intent.putExtra("micro_id", event_id);
			intent.putExtra("flag","2");
			intent.setClass(SouSouActivity.this, WeiSaiSignActivity.class);
			startActivity(intent);
		}

	}
	/**
	 * Appends every element followed by the separator, then cuts off the last character. For
	 * example, ["3","9"] gives "3,9," which becomes "3,9". An empty list returns "" before any
	 * cut, so substring never gets a negative end.
	 */
	private String listToString(List list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)).append(separator);
		}
		if(list.size() == 0){
			return "";
		}else{
			return sb.toString().substring(0, sb.toString().length() - 1);
		}
	}
	/**
	 * Sends the joined team ids with the event id and Global.ID as the sender. Both outcomes call
	 * loadData, which rebuilds the list and so clears the ticks; success also shows the
	 * confirmation dialog.
	 */
	private void sendInvitationTeam(String eid,List<String> members) {
		String membersId = listToString(members,',');
		YueDongHttpPost.sendInvitationTeam(eid,membersId,Global.ID,new YueDongHttpPostCallback() {
			@Override
			public void callBack(String json) {
				ServerAnswer sJson;
				try {
					sJson = new ServerAnswer(json);
					if (sJson.result == 1) {
						loadData();
						MyDialogFragment dialogFragment = new MyDialogFragment();
						dialogFragment.show(SouSouActivity.this.getSupportFragmentManager(),
								"send_invitation");
						dialogFragment.setCallBack(SouSouActivity.this);
					}else{
						if(sJson.msg.equals("请选择您需邀请的战队")){
							SouSouActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppContext.toast("请选择您需邀请的战队！");
								}
							});
						}else{
							SouSouActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppContext.toast("您邀请的队伍都已被邀请！");
								}
							});
						}
						loadData();
					}
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
