/*
 * Shows the current user's ranking header (avatar, level badge, level label, name) above a list of
 * other ranked entries, all loaded in one request for Global.ID. onCreate binds the views and the
 * list adapter first, then starts the request. The HTTP callback parses the reply into rankData
 * (header) and rankDataList (list), then posts MSG_DATA_LOADED to mHandler. The handler repaints
 * the header, refreshes the adapter and ends any pull-to-refresh state. Tapping a row opens
 * CorpsActivity for that row's id.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Adapter.RankListAdapter;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.CorpsInfo;
import com.sylebex.yuedong.Model.RankListInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingListActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_user;
    private TextView jpush_name;
    private ImageView level_img;
    private TextView level_name;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView title;//导航栏标题
    private AutoHeightListView cts_list_place;
    /**
     * Holds at most one entry after a successful load: the parsed "header" object, which
     * updateTopUI reads at index 0.
     */
    private ArrayList<RankListInfo> rankData=new ArrayList<>();
    /**
     * This same list instance is handed to RankListAdapter, so it is cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<CorpsInfo> rankDataList=new ArrayList<>();
    private RankListAdapter adapter;
    private RankListInfo rankListInfo;
    private CorpsInfo rankList2Info;
    /**
     * Badge per level, indexed by level minus one: level 1 gives bronze_a, level 6 gives king.
     */
    private int[] imgs={R.mipmap.bronze_a,R.mipmap.silver_a,R.mipmap.gold_a,R.mipmap.platinum_a,R.mipmap.diamonds_a,R.mipmap.king};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_list);
        // Views and the adapter must exist before loadData, because the reply's handler message
        // touches them.
        intView();
        loadData();
    }

    private void intView() {
        img_user=(ImageView) findViewById(R.id.img_user);
        jpush_name=(TextView)findViewById(R.id.jpush_name);
        level_img=(ImageView)findViewById(R.id.level_img);
        level_name=(TextView)findViewById(R.id.level_name);
        title=(TextView)findViewById(R.id.nav_title);
        title.setText("排行榜");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.activity_list) ;
        listViewAdapte();
        // Pull-down and pull-up only close the refresh or load-more indicator after 500 ms;
        // neither one fetches new data.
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

    public void loadData() {
        // Sends the ranking request for Global.ID; the callback parses the reply and hands UI work
        // to mHandler instead of touching views itself.
        YueDongHttpPost.userRankingList(Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                    try{
                        ServerAnswer answer=new ServerAnswer(json);
                        // Only result 1 is parsed; for any other result no message is sent, so the
                        // screen keeps its previous data and any refresh indicator stays open.
                        if(answer.result==1){
                            rankData.clear();
                            JSONObject data=answer.getDataObject();
                            JSONObject header=data.getJSONObject("header");
                            rankListInfo=new RankListInfo();
                            rankListInfo.setScore(header.getString("score"));
                            rankListInfo.setId(header.getString("id"));
                            rankListInfo.setImg_user(header.getString("img_user"));
                            rankListInfo.setJpush_name(header.getString("jpush_name"));
                            rankListInfo.setLevel(header.getString("level"));
                            rankListInfo.setLevel_num(header.getString("level_num"));
                            rankListInfo.setLevele_name(header.getString("level_name"));
                            rankListInfo.setTitle(header.getString("title"));
                            rankData.add(rankListInfo);
                            JSONArray list=data.getJSONArray("list");
                            // Cleared just before refilling, so a request that returns an empty
                            // "list" array leaves the list empty.
                            rankDataList.clear();
                            for(int i=0;i<list.length();i++){
                                JSONObject datas=list.getJSONObject(i);
                                rankList2Info=new CorpsInfo();
                                rankList2Info.setLevel(datas.getString("level"));
                                rankList2Info.setLevel_num(datas.getString("level_num"));
                                rankList2Info.setJpush_name(datas.getString("jpush_name"));
                                rankList2Info.setImg_user(datas.getString("img_user"));
                                rankList2Info.setScore(datas.getString("score"));
                                rankList2Info.setLevel_name(datas.getString("level_name"));
                                rankList2Info.setId(datas.getString("id"));
                                rankDataList.add(rankList2Info);
                            }
                            // View updates are deferred to mHandler, which was built on the main
                            // thread and so runs them there.
                            mHandler.sendEmptyMessage(MSG_DATA_LOADED);
                        }
                    }catch (JSONException e){
                        // A missing key or wrong type anywhere in the reply lands here; the lists
                        // may already be cleared or partly filled, and the handler only closes the
                        // indicators and shows a toast.
                        mHandler.sendEmptyMessage(MSG_DATA_HANDLE_ERROR);
                        e.printStackTrace();

                    }
            }
        });

    }
    private void updateTopUI() {
            RankListInfo ranInfo=rankData.get(0);
            // The level arrives as a string and is parsed as an int; it must be between 1 and 6 to
            // index imgs, e.g. "3" selects imgs[2], the gold badge.
            int num=Integer.valueOf(ranInfo.getLevel());
            level_img.setImageResource(imgs[num-1]);
                // Glide loads the avatar URL and crops it into a circle before placing it in
                // img_user.
                Glide.with(this)
                    .load(ranInfo.getImg_user())
                    .bitmapTransform(new CropCircleTransformation(this)).into(img_user);
        // Label is the level name, then the level number, then "星" (star); for level_num "2" it
        // reads as the name followed by "2星".
        level_name.setText(ranInfo.getLevele_name()+ranInfo.getLevel_num()+"星");
        jpush_name.setText(ranInfo.getJpush_name());
    }


    private void listViewAdapte(){
        cts_list_place=(AutoHeightListView)findViewById(R.id.cts_list_place);
        adapter=new RankListAdapter(this,rankDataList);
        cts_list_place.setAdapter(adapter);
        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes rankDataList directly, so the adapter's rows must be
                // in the same order as that list.
                if(rankDataList!=null){
                    CorpsInfo itemData=rankDataList.get(i);
                    openDynamicDetail(itemData.getId());
                }
            }
        });
    }

    private void openDynamicDetail(String id){
        Intent intent=new Intent();
        // The target screen reads the id under the "user_id" key.
        intent.putExtra("user_id",id);
        intent.setClass(this,CorpsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_left_region:
                Intent intent=new Intent();
                // Opens the navigation screen as a new task without finishing this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, AvigationOrActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Message codes for mHandler; only MSG_DATA_LOADED and MSG_DATA_HANDLE_ERROR are sent in this
     * class.
     */
    private static final int MSG_SERVER_ERROR=10001;//服务器错误
    private static final int MSG_NO_DATA=10002;//没数据
    private static final  int MSG_DATA_LOADED=10003;//通知UI刷新
    private static final int MSG_DATA_HANDLE_ERROR=10004;//数据处理错误
    private static final int REFRESH_LAST_PAGE=10005;//刷新界面
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case REFRESH_LAST_PAGE:
                    // loadData is asynchronous, so the adapter refresh here shows the current
                    // list; fresh data arrives later through MSG_DATA_LOADED.
                    loadData();
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_DATA_HANDLE_ERROR:
                    pullToRefreshLayout.finishLoadMore();
                    pullToRefreshLayout.finishRefresh();
                    Toast.makeText(RankingListActivity.this,"JSON数据处理出错!",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DATA_LOADED:
                        // The header is repainted before the adapter is told the list changed;
                        // both read lists the callback has already filled.
                        updateTopUI();
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishLoadMore();
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_SERVER_ERROR:
                    Toast.makeText(RankingListActivity.this,"服务器错误",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(RankingListActivity.this,"没有相关数据",Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too after this callback.
            return false;
        }
    });
}
