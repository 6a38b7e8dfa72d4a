/*
 * Shows the current team's matches in a pull-to-refresh list and opens a match's sign-up screen
 * when a row is tapped. loadData posts Global.MYTEAMID to the server. Its callback moves to the
 * main thread, refills weiSaiData from the answer and sends MSG_CHANGE_DATA to mHandler, which
 * toggles the empty placeholder and builds the adapter over that same list. A pull-down reruns
 * loadData after a delay, and pulling up only closes the spinner. The list and the adapter are
 * touched only on the main thread.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.WeiSaiAdapter;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.WeiSaiInfo;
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

public class MyWeiSaiActivity extends BaseActivity implements View.OnClickListener{


    /**
     * The three codes are the what values mHandler switches on, and each one selects a branch
     * there.
     */
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_CHANGE_DATA = 174012;
    private AutoHeightListView cts_list_place;//比赛列表
    private WeiSaiAdapter adapter;

    private ArrayList<WeiSaiInfo> weiSaiData = new ArrayList<WeiSaiInfo>();//比赛数据集合
    /**
     * Holds only the item parsed last. Each pass of the parse loop replaces it with a new object,
     * so rows never share an instance.
     */
    private WeiSaiInfo weiSaiInfo;
    private PullToRefreshLayout pullToRefreshLayout;
    private ImageView add_weisai;
    private LinearLayout weisai_bg;
    private TextView my_bisai;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_weisai_list);
        // Views must be found before loadData runs, because its callback uses pullToRefreshLayout
        // and weisai_bg.
        intView();
        loadData();
    }

    private void intView() {
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        ((TextView)findViewById(R.id.nav_title)).setText("我的比赛");
         pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.activity_list);
        weisai_bg =(LinearLayout)findViewById(R.id.weisai_bg);

//设置下拉刷新和上拉加载更多的监听
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Reloads after a 2 s delay. The spinner is closed once the answer has been
                // handled, whatever it was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                // There is no paging: the whole list comes from one request, so a pull-up just
                // closes its indicator at once.
                pullToRefreshLayout.finishLoadMore();
            }
        });

    }



    public void loadData(){
        YueDongHttpPost.getMicroList(Global.MYTEAMID, new YueDongHttpPostCallback() {

            @Override
            public void callBack(final String json) {
                // weiSaiData is the list's data: it is refilled on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer1 = new ServerAnswer(json);

                            if (answer1.result == 1) {
                                // Clearing happens only on result 1, so a failed answer keeps the
                                // old rows on screen. Every field is read with getString, which
                                // throws if a key is absent. The loop then stops with the rows
                                // parsed so far, and MSG_CHANGE_DATA is not sent.
                                weiSaiData.clear();
                                JSONArray data = answer1.getDataArray();
                                for(int i = 0;i<data.length();i++){
                                    JSONObject obj = data.getJSONObject(i);
                                    weiSaiInfo = new WeiSaiInfo();
                                    weiSaiInfo.setId(obj.getString("id"));
                                    weiSaiInfo.setAddress(obj.getString("address"));
                                    weiSaiInfo.setCreated(obj.getString("created"));
                                    weiSaiInfo.setDescribe(obj.getString("describe"));
                                    weiSaiInfo.setHadTeamNum(obj.getString("hadTeamNum"));
                                    weiSaiInfo.setOpen_id(obj.getString("open_id"));
                                    weiSaiInfo.setPk_name(obj.getString("pk_name"));
                                    weiSaiInfo.setPk_system(obj.getString("pk_system"));

                                    weiSaiInfo.setSign_up_end_time(obj.getString("sign_up_end_time"));
                                    weiSaiInfo.setPk_type(obj.getString("pk_type"));
                                    weiSaiInfo.setTeam_num(obj.getString("team_num"));
                                    weiSaiInfo.setWheel(obj.getString("wheel"));
                                    weiSaiData.add(weiSaiInfo);

                                }

                                // The list view is rebuilt in mHandler.
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA);

                            } else {
                                Toast.makeText(MyWeiSaiActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // whatever the answer, the spinner closes and the adapter learns of the list
                        pullToRefreshLayout.finishRefresh();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }


    /**
     * Built without a Looper argument while the activity is constructed on the main thread, so its
     * messages run there. Returning false lets the Handler's own handleMessage run afterwards, and
     * the base version does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DATA:
                    // An empty result shows the weisai_bg placeholder over the emptied list.
                    if(weiSaiData.size() == 0){
                        weisai_bg.setVisibility(View.VISIBLE);
                    }else{
                        weisai_bg.setVisibility(View.GONE);
                        // Only a non-empty result builds the adapter, so if the first load returns
                        // nothing, adapter stays null and loadData skips its notify step. After an
                        // earlier non-empty load the existing adapter stays in place and is
                        // notified over the now-empty list.
                        initMemberCommentPage();
                    }

                    // loadData also closes the spinner after posting this message, so on success
                    // it is closed twice.
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(MyWeiSaiActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(MyWeiSaiActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
            }

            return false;
        }

    });


    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        // A new adapter and click listener replace the old ones on each non-empty load, and each
        // is built over the weiSaiData list object.
        adapter = new WeiSaiAdapter(MyWeiSaiActivity.this, weiSaiData);
        cts_list_place.setAdapter(adapter);



        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {//比赛列表的item项监听器


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//跳转比赛报名页面
                if (weiSaiData != null) {
                    // position indexes weiSaiData directly, so the rows must stay in the order
                    // they were added.
                    WeiSaiInfo itemData = weiSaiData.get(position);



                    openDynamicDetail(itemData.getId(),itemData.getTeam_num(),itemData.getPk_system());

                }
            }
        });

    }

    //跳到比赛报名页面
    private void openDynamicDetail(String id, String team_num, String pk_system) {

        Intent intent = new Intent();
        intent.putExtra("micro_id",id);
        intent.putExtra("team_num",team_num);
        intent.putExtra("flag","0");
        intent.setClass(MyWeiSaiActivity.this, WeiSaiSignActivity.class);
        startActivity(intent);

    }
    /**
     * Only the back region registers this listener; any other id falls through to default.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.nav_left_region:
                finish();
                break;
            default:
                break;
        }
    }
}
