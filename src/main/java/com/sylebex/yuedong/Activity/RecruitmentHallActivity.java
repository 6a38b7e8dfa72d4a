/*
 * Shows a hall of teams that are recruiting, loaded from the server and rendered by RecruiAdapter.
 * Each row's button saves that team's id and opens a confirmation dialog; the dialog's callback
 * then sends a join request for the current Global.ID. loadData parses on the UI thread and
 * signals mHandler, which dismisses the loading dialog and rebuilds the list. The refresh button
 * reloads and arms a 20 second timeout that hides the progress bar and shows a toast unless a
 * successful reply cancels it first. Back, by key or nav button, opens the navigation screen.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.RecruiAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.RecruitInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customDialog.LoadingDialog;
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

/**
 * 招募大厅
 */
public class RecruitmentHallActivity extends BaseFragmentActivity implements View.OnClickListener ,MyDialogFragment.CallBack{
    private ImageView create_team;
    /**
     * Team id of the row last tapped; the dialog callback reads it, so it must be set before the
     * dialog is shown.
     */
    private String save_team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruitment_hall);
        // The stack is initialised before this activity is added to it.
        AppManager.initStack();
        AppManager.addActivity(this);
        intView();
        loadData();
    }
    private AutoHeightListView cts_list_place;
    /**
     * Parsed teams; the adapter reads this same list, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<RecruitInfo> rIs=new ArrayList<>();
    private RecruitInfo recruitInfo;
    /**
     * Stays null until the first successful load, since only initMemberCommentPage assigns it.
     */
    private RecruiAdapter adapter;
    private ImageView refresh;
    /**
     * Reassigned on every server reply; the handler and the error paths dismiss whichever dialog
     * was created last.
     */
    private LoadingDialog dialog;
    private CustomProgressBar progressBar;
    private ImageView nav_right_img_btn;
    private PullToRefreshLayout pullToRefreshLayout;
    public void intView() {
        //导航栏右方按钮
        create_team=(ImageView)findViewById(R.id.create_team);
        create_team.setOnClickListener(this);
        ((TextView)findViewById(R.id.nav_title)).setText("战队招募大厅");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        progressBar=(CustomProgressBar)this.findViewById(R.id.progress);
        nav_right_img_btn=(ImageView)findViewById(R.id.nav_right_img_btn);
        nav_right_img_btn.setImageResource(R.mipmap.search_u3);
        nav_right_img_btn.setOnClickListener(this);
        nav_right_img_btn.setVisibility(View.VISIBLE);
        refresh=(ImageView)findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.activity_list) ;
        // Same as the ranking screen: both gestures only close their indicators after 500 ms and
        // do not reload.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener(){
            @Override
            public void refresh() {
                // 下拉刷新操作
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.finishRefresh();
                    }
                }, 500);
            }

            @Override
            public void loadMore() {
                // 加载操作
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();

        switch(v.getId()){
            case R.id.nav_left_region:
                intent=new Intent(this,AvigationOrActivity.class);
                // Starts the navigation screen with request code Global.UPDATADATA instead of
                // finishing.
                startActivityForResult(intent, Global.UPDATADATA);
                break;
            case R.id.nav_right_img_btn:
                intent.setClass(this,SouTeamActivity.class);
                startActivity(intent);
                break;
            case R.id.refresh:
                // The reload is queued through mHandler; the progress bar and the 20 s timeout are
                // set before the reply can arrive.
                mHandler.sendEmptyMessage(TIRENSUCCESS);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setContent("数据刷新中...");
                hiddenLoading(20000);
                break;
            case R.id.create_team:
                Intent intent1=new Intent(this,CreateWarTeamActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private Handler handler;
    private Runnable runnable;
    /**
     * Shows the progress bar, then after hideAfterMillis hides it and shows a timeout toast,
     * unless loadData cancels the posted runnable first.
     */
    public void hiddenLoading(long hideAfterMillis) {
        progressBar.setVisibility(View.VISIBLE);
        // handler and runnable are created lazily because onStop nulls them; the next call
        // rebuilds both.
        if (null == handler) {
            handler = new Handler();
        }
        if (null == runnable) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // Already on the main thread, since the handler was created there;
                    // runOnUiThread then runs the toast at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.toast("数据加载超时!");
                        }
                    });
                }
            };
        }
        // Repeated taps post the same runnable again; removeCallbacks(runnable) cancels every
        // pending post of it together.
        handler.postDelayed(runnable, hideAfterMillis);
    }

    @Override
    protected void onStop() {
        // Cancels a pending timeout so it cannot fire while the activity is stopped, then drops
        // both objects so hiddenLoading recreates them.
        if (null != handler) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        super.onStop();
    }

    public void loadData(){
        YueDongHttpPost.qualifyingRecruitingCenter(new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // The reply is handled on the UI thread, since it changes views, shows dialogs and
                // posts to mHandler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            ServerAnswer answer=new ServerAnswer(json);
                            // A loading dialog is created for every response. DATALOADFINISH
                            // dismisses it after a successful parse; a failure dismisses it here.
                            dialog= Global.loadPop(RecruitmentHallActivity.this);
                            if(answer.result==1){
                                progressBar.setVisibility(View.GONE);
                                // data arrived, so the pending timeout must not fire
                                if (null != handler) {
                                    handler.removeCallbacks(runnable);
                                }
                                // Cleared before parsing; a JSONException partway through leaves
                                // only the teams parsed before it.
                                rIs.clear();
                                JSONArray data=answer.getDataArray();
                                // Each array element must have name, img, id, user_num and
                                // watchword; any missing key aborts the whole loop.
                                for(int i=0;i<data.length();i++){
                                    JSONObject obj=data.getJSONObject(i);
                                    recruitInfo=new RecruitInfo();
                                    recruitInfo.setName(obj.getString("name"));
                                    recruitInfo.setImg(obj.getString("img"));
                                    recruitInfo.setId(obj.getString("id"));
                                    recruitInfo.setUser_num(obj.getString("user_num"));
                                    recruitInfo.setWatchword(obj.getString("watchword"));
                                    rIs.add(recruitInfo);
                                }
                                mHandler.sendEmptyMessage(DATALOADFINISH);
                            }else{
                                // Any result other than 1 closes the dialog and shows a toast,
                                // leaving the progress bar and timeout as they were.
                                dialog.dismiss();
                                Toast.makeText(RecruitmentHallActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            // The exception may come from ServerAnswer before this reply's dialog
                            // is created, so dialog can still be null here.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * Message codes for mHandler; loadData sends DATALOADFINISH and the refresh button sends
     * TIRENSUCCESS.
     */
    private static final int MSG_CHANGE_DATA=40000000;
    private static final int DATALOADFINISH=50000000;
    private static final int TIRENSUCCESS=60000000;
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case MSG_CHANGE_DATA:
                    // Needs adapter, which only exists after a successful load; the adapter
                    // refresh here shows the old list, because loadData replies later.
                    loadData();
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                    break;
                case DATALOADFINISH:
                    // Closes the loading dialog made for this reply, then rebuilds the list from
                    // the freshly filled rIs.
                    dialog.dismiss();
                    initMemberCommentPage();
                    break;
                case TIRENSUCCESS:
                    // Only starts a new request; the rest arrives through DATALOADFINISH.
                    loadData();
                    break;
            }
            return false;
        }
    });
    /**
     * Runs after every successful load, each time creating a new adapter over rIs and registering
     * the row button listener again.
     */
    private void initMemberCommentPage(){
        cts_list_place=(AutoHeightListView)findViewById(R.id.cts_list_place);
        adapter=new RecruiAdapter(this,rIs);
        cts_list_place.setAdapter(adapter);
        adapter.setOnItemButtonClickListener(new RecruiAdapter.InviteMembersSelectAdapterHandle() {
            @Override
            public void btnClick(int position, View v) {
                switch(v.getId()){
                    case R.id.log_out:
                        if(rIs!=null){
                            RecruitInfo itemData=rIs.get(position);
                            // The position indexes rIs directly, so the adapter's rows must be in
                            // the same order as that list.
                            save_team_id=itemData.getId();
                            MyDialogFragment dialogFragment2=new MyDialogFragment();
                            dialogFragment2.show(getSupportFragmentManager(),"确定要申请加入当前战队？");
                            dialogFragment2.setCallBack(RecruitmentHallActivity.this);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void callBack(String tag) {
        // The tag is ignored: any callback from the confirmation dialog sends the join request for
        // the saved team.
        selectFriend(save_team_id);
    }

    private void selectFriend(String save_team_id){
        // Sends the saved team id with the current Global.ID; the reply is shown on the UI thread.
        YueDongHttpPost.applyTeamJoin(save_team_id, Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            ServerAnswer sJson=new ServerAnswer(json);
                            // Both results show the server's msg text, so the outcome reaches the
                            // user only through that message.
                            if(sJson.result==1){
                                AppContext.toast(sJson.msg);
                            }else{
                                AppContext.toast(sJson.msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, not auto-repeats, opens the navigation screen for result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent=new Intent(this,AvigationOrActivity.class);
            startActivityForResult(intent, Global.UPDATADATA);
        }
        // super still runs, so the framework's normal back handling goes on after the navigation
        // screen is started.
        return super.onKeyDown(keyCode, event);
    }
}
