/*
 * Lets a user pick members to invite into a team, and move on to player details once the team is
 * done. onCreate reads the flag and team_id extras and loads the candidate list only when team_id
 * is set and flag is "0" or "1". The loaded rows go into addData, and MSG_CHANGE_DATA2 has
 * mHandler attach an AddListAdapter. A row's send_btn calls teamInvite. The search bar opens
 * AddInviterActivity for the same team. MyDialogFragment reports back through callBack with a tag,
 * which decides whether to open PlayerDetailsActivity or only show a hint.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.AddListAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.AddMemberInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.customView.CustomProgressBar;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberActivity extends BaseFragmentActivity implements View.OnClickListener, MyDialogFragment.CallBack {
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private static final int NOHASRECORD = 4132;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView log_out;
    private LinearLayout sousou;
    private String flag;
    private String team_id;
    /**
     * Filled only by loadData and indexed by row position in the button handler. It is never
     * cleared, so each load appends after the rows already there.
     */
    private ArrayList<AddMemberInfo> addData = new ArrayList<AddMemberInfo>();
    private AddListAdapter adapter;
    private AddMemberInfo addMemberInfo;
    private AutoHeightListView cts_list_place;
    private CustomProgressBar progressBar;
    private String save_user_id;
    private TextView send_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_member);
        // Registers this screen with AppManager, which keeps its own list of open activities.
        AppManager.addActivity(this);
        flag = getIntent().getStringExtra("flag");
        team_id = getIntent().getStringExtra("team_id");
        intView();
        // With flag "0" the list loads and the next button (log_out) is hidden. With "1" it loads
        // and the button stays visible. Any other flag loads nothing.
        if(team_id!=null&&flag.equals("0")){
            loadData();
            log_out.setVisibility(View.GONE);
        }
        if(flag.equals("1")&&team_id!=null) {
            loadData();
        }
    }

    public void intView() {
        log_out = (TextView) findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
        sousou = (LinearLayout) findViewById(R.id.sousou);
        sousou.setOnClickListener(this);

        ((TextView) findViewById(R.id.nav_title)).setText("添加成员");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        progressBar = (CustomProgressBar) findViewById(R.id.progress);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        // Both pull gestures only end their animation after 500 ms; no data is fetched.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pullToRefreshLayout.finishRefresh();
                    }
                }, 500);
            }

            @Override
            public void loadMore() {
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
     * The shared intent is used only by the search case.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.nav_left_region:
                // The nav back region does not finish this screen. It opens AvigationOrActivity
                // for a result with request code Global.UPDATADATA.
                Intent intent1 = new Intent(AddMemberActivity.this, AvigationOrActivity.class);
                startActivityForResult(intent1, Global.UPDATADATA);
                break;
            case R.id.log_out:
                // Shows 创建中... for 3000 ms, then shows a dialog created with "0". Tag "0" in
                // callBack then opens PlayerDetailsActivity.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setContent("创建中...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        MyDialogFragment dialogFragment=MyDialogFragment.newInstance("0");
                        dialogFragment.show(getSupportFragmentManager(), "赛事已生成");
                        dialogFragment.setCallBack(AddMemberActivity.this);

                    }
                }, 3000);

                break;
            case R.id.sousou:
                // Passes only team_id, so AddInviterActivity's "1" extra is absent and its search
                // button stays enabled.
                intent.setClass(this, AddInviterActivity.class);
                intent.putExtra("team_id",team_id);
                startActivity(intent);
                break;

        }
    }


    /**
     * The tags checked here, "0" and "邀请成功", are the same strings this class passes to
     * MyDialogFragment.newInstance.
     */
    @Override
    public void callBack(String tag) {
        if (tag.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(this, PlayerDetailsActivity.class);
            intent.putExtra("flag", "0");
            intent.putExtra("team_id",team_id);
            startActivity(intent);
        } else if (tag.equals("邀请成功")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppContext.toast("你可以继续邀请队伍哦，退出邀请请按下一步!");
                }
            });
        }
    }
    /**
     * Fetches the candidate list and appends each entry's id, img_user and jpush_name to addData.
     * If an entry lacks a field, getString throws and the loop stops, keeping the earlier rows and
     * sending no MSG_CHANGE_DATA2.
     */
    public void loadData(){
        YueDongHttpPost.teamInviteByuser(new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer answer = new ServerAnswer(json);
                    if(answer.result == 1){
                        JSONArray data = answer.getDataArray();
                        for(int i=0;i<data.length();i++) {
                            JSONObject da = data.getJSONObject(i);
                            addMemberInfo = new AddMemberInfo();
                            addMemberInfo.setId(da.getString("id"));
                            addMemberInfo.setImg_user(da.getString("img_user"));
                            addMemberInfo.setJpush_name(da.getString("jpush_name"));
                            addData.add(addMemberInfo);
                        }
                        // The message is handled on the main thread, where initMemberCommentPage
                        // builds the adapter.
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                    }else{
                        Toast.makeText(AddMemberActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Created during field initialisation on the main thread, so it handles messages there.
     * Returning false also lets the Handler's own handleMessage run.
     */
    private android.os.Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DATA:
                    loadData();
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(AddMemberActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(AddMemberActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case  MSG_CHANGE_DATA2:
                    initMemberCommentPage();
                    break;

            }
            return false;
        }
    });

    /**
     * Called after each successful load. It sets a new AddListAdapter over addData on the list and
     * attaches the row button listener.
     */
    private void initMemberCommentPage() {

        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        adapter = new AddListAdapter(this, addData);
        cts_list_place.setAdapter(adapter);
        adapter.setOnItemButtonClickListener(new AddListAdapter.InviteMembersSelectAdapterHandle() {
            @Override
            public void btnClick(int position, View button) {
                int viewId= button.getId();
                if(viewId == R.id.send_btn)
                {
                    // A row whose id equals Global.ID is skipped, so no invite is sent for it.
                    if((addData!=null)
                            &&(!addData.get(position).getId().equals(Global.ID))){
                        AddMemberInfo memberInfo = addData.get(position);
                        save_user_id = memberInfo.getId();
                        teamInvite(save_user_id);
                    }
                }
            }
        });

    }
    private void teamInvite(String save_user_id) {

        // Invites the chosen user into team_id from the extras.
        YueDongHttpPost.teamInvite(save_user_id,team_id,new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    final ServerAnswer sJson = new ServerAnswer(json);
                    if(sJson.result==1){
                        // On result 1 a dialog made with 邀请成功 is shown, and callBack answers it
                        // with a hint to keep inviting. On other results the server's msg is
                        // toasted on the main thread.
                        MyDialogFragment dialogFragments=MyDialogFragment.newInstance("邀请成功");
                        dialogFragments.show(getSupportFragmentManager(), "邀请成功");
                        dialogFragments.setCallBack(AddMemberActivity.this);

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast(sJson.msg);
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
     * Only the first back press (repeat count 0) opens AvigationOrActivity for a result with
     * Global.UPDATADATA.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(AddMemberActivity.this, AvigationOrActivity.class);
            startActivityForResult(intent, Global.UPDATADATA);
        }
        // The event still goes on to super, so the default back handling is not suppressed.
        return super.onKeyDown(keyCode, event);
    }
}
