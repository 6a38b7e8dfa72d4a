/*
 * Lists the members of the team whose id arrives in the "team_id" extra, opens AddInviterActivity
 * to add members, and removes a member after a confirmation dialog. onCreate wires the views and
 * calls loadData, whose response refills removeData on the main thread and sends MSG_CHANGE_DATA2
 * to mHandler, which binds a new RemoveAdapter to that same list. Pull-to-refresh sends
 * MSG_CHANGE_DATA after a delay, which calls loadData again. An item's send_btn stores the member
 * id in save_user_id and shows MyDialogFragment; its callBack into this activity calls
 * selectFriend, which sends the delete request and reloads on success.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.RemoveAdapter;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.RemoveInfo;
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

public class RemoveInviterActivity extends BaseFragmentActivity implements View.OnClickListener,MyDialogFragment.CallBack {
    private static final int MSG_ERROR_SERVER = 133001;
    /**
     * The MSG_* values are only the what codes of messages to mHandler; MSG_CHANGE_DATA starts a
     * reload and MSG_CHANGE_DATA2 rebuilds the list adapter.
     */
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int NOHASRECORD = 4132;
    private AutoHeightListView cts_list_place;
    private RemoveAdapter adapter;
    /**
     * One list instance is shared by loadData, which clears and refills it, and every
     * RemoveAdapter built from it, so notifyDataSetChanged shows each refill without passing new
     * data.
     */
    private ArrayList<RemoveInfo> removeData = new ArrayList<RemoveInfo>();
    private RemoveInfo removeInfo;
    private TextView send_btn;
    private String team_id;
    private PullToRefreshLayout pullToRefreshLayout;
     /**
      * Holds the id of the member picked for removal between the item click and the dialog
      * callback, since callBack receives only a tag.
      */
     private String save_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remove);
        // getStringExtra gives null when the caller sets no "team_id"; that value is then sent
        // with the member request, the add screen and the delete request.
        team_id = getIntent().getStringExtra("team_id");
        intView();
        loadData();
    }

    private void intView(){
        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("成员管理");

        findViewById(R.id.nav_left_region).setOnClickListener(this);

        TextView send_btn = (TextView) findViewById(R.id.nav_right_text_btn);
        send_btn.setText("添加");

        // Both lookups return the same nav_right_text_btn view, so it gets the "添加" text, becomes
        // visible and routes clicks to onClick.
        TextView send_btn2 = (TextView) findViewById(R.id.nav_right_text_btn);
        send_btn2.setVisibility(View.VISIBLE);
        send_btn2.setOnClickListener(this);

        pullToRefreshLayout=((PullToRefreshLayout)findViewById(R.id.activity_list));
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After 2000 ms the message reaches mHandler, which reloads and ends the refresh
                // animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
               // No paging exists: the load-more gesture only ends its indicator, and the list
               // holds whatever one request returns.
               pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.nav_left_region): {
                finish();
                break;
            }
            case (R.id.nav_right_text_btn): {
                Intent intent = new Intent();
                intent.putExtra("team_id",team_id);
                intent.setClass(this, AddInviterActivity.class);
                // The add screen gets the same team_id and is started with request code 1.
                startActivityForResult(intent, 1);
                break;
            }
        }

    }

    /**
     * Asks the server for the members of team_id on behalf of Global.ID; the answer is handled in
     * the callback below, not when this method returns.
     */
    public void loadData() {
        YueDongHttpPost.team_members(team_id, Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // removeData is the list's data: it is refilled on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            removeData.clear();
                            ServerAnswer Myjson = new ServerAnswer(json);
                            // A result of 1 means success; any other value only shows a toast and
                            // leaves the list empty.
                            if (Myjson.result == 1) {

                                JSONArray msgJason = Myjson.getDataArray();
                                // getString throws JSONException when a key is missing, which ends
                                // the loop; members parsed before that stay in the list but
                                // MSG_CHANGE_DATA2 is not sent.
                                for (int i = 0; i < msgJason.length(); i++) {
                                    JSONObject da = msgJason.getJSONObject(i);
                                    // Each member gets its own RemoveInfo; the field is only a
                                    // temporary reference, so earlier list entries are not
                                    // overwritten.
                                    removeInfo = new RemoveInfo();
                                    removeInfo.setJpush_name(da.getString("jpush_name"));
                                    removeInfo.setImg_user(da.getString("img_user"));
                                    removeInfo.setId(da.getString("id"));
                                    removeInfo.setAge(da.getString("age"));
                                    removeInfo.setClient(da.getString("client"));
                                    removeInfo.setCurrent_city(da.getString("current_city"));
                                    removeInfo.setCreated(da.getString("created"));
                                    removeInfo.setEnergy(da.getString("energy"));
                                    removeInfo.setIdfa(da.getString("idfa"));
                                    removeInfo.setIs_care(da.getString("is_care"));
                                    removeInfo.setIsvalid(da.getString("isvalid"));
                                    removeInfo.setLast_login(da.getString("last_login"));
                                    removeInfo.setNickname(da.getString("nickname"));
                                    removeInfo.setYdq_bg(da.getString("ydq_bg"));
                                    removeInfo.setUser_weight(da.getString("user_weight"));
                                    removeInfo.setTelphone(da.getString("telphone"));
                                    removeInfo.setSex(da.getString("sex"));
                                    removeInfo.setSport_type(da.getString("sport_type"));
                                    removeInfo.setSession_id(da.getString("session_id"));
                                    removeInfo.setPlatform(da.getString("platform"));
                                    removeInfo.setSign(da.getString("sign"));
                                    removeData.add(removeInfo);
                                }
                                // Each successful load makes initMemberCommentPage build a fresh
                                // adapter over removeData.
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                            } else {
                               Toast.makeText(RemoveInviterActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // the adapter shows removeData, which a failed answer left emptied
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * The Handler is created when the activity is constructed, so its callback runs on the main
     * thread and may touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case (MSG_ERROR_SERVER): {
                    Toast.makeText(RemoveInviterActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                case (MSG_NO_DATA): {
                    Toast.makeText(RemoveInviterActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                case (MSG_CHANGE_DATA): {
                    // loadData only starts a request, so the notify and finishRefresh below act on
                    // the old data; the new rows appear when the response sends MSG_CHANGE_DATA2.
                    loadData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pullToRefreshLayout.finishRefresh();
                    break;
                }
                case (MSG_CHANGE_DATA2): {
                    initMemberCommentPage();
                    break;
                }
            }
            return false;
        }
    });

    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) this.findViewById(R.id.cts_list_place);
        // A new adapter is built on every load over the same removeData list, and the click
        // listener below is set again on it.
        adapter = new RemoveAdapter(this, removeData);
        cts_list_place.setAdapter(adapter);
        adapter.setOnItemButtonClickListener(new RemoveAdapter.InviteMembersSelectAdapterHandle() {
            @Override
            public void btnClick(int p, View v) {
                if (v.getId() == R.id.send_btn) {
                    if (removeData != null) {
                        // p is the row position the adapter reports, used to index removeData; the
                        // member's id is kept for the dialog callback.
                        RemoveInfo myData = removeData.get(p);
                        save_user_id = myData.getId();
                        MyDialogFragment mMyDialogFragment2 = new MyDialogFragment();
                        mMyDialogFragment2.show(getSupportFragmentManager(),"你确定要把当前成员移除出战队？");
                        mMyDialogFragment2.setCallBack(RemoveInviterActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void callBack(String tag) {
        // The tag is not read: whenever a dialog shown with this activity as its callback reports
        // back, the id in save_user_id is sent for deletion.
        selectFriend(save_user_id);
    }

    /**
     * Deletes the member from team_id. On result 1 it reloads the list and shows a dialog. Other results and JSON errors give no feedback.
     */
    private void selectFriend(String save_user_id){
        YueDongHttpPost.teamDeleteMember(team_id, save_user_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer sJson = new ServerAnswer(json);
                    if (sJson.result == 1) {
                        // Reloading fetches the member list again so the removed member
                        // disappears.
                        loadData();
                        MyDialogFragment mMyDialogFragment2 = new MyDialogFragment();
                        mMyDialogFragment2.show(getSupportFragmentManager(),"移除成功");
                        mMyDialogFragment2.setCallBack(RemoveInviterActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
