/*
 * Shows a user's past match results as a list. onCreate reads the "user_id" extra and passes it to
 * loadData, whose server callback rebuilds HisData from the returned JSON array and posts
 * DATALOADFINISH to mHandler. The handler then either shows the empty-state layout or binds a
 * HistoryAdapter over HisData. Tapping a row opens GameSwitchingActivity with that row's event_id
 * and flag "0". Pull-to-refresh and load-more only close their indicators after 300 ms; they do
 * not fetch anything.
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

import com.sylebex.yuedong.Adapter.HistoryAdapter;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.HistoryInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryScoreActivity extends BaseActivity implements View.OnClickListener{
    private HistoryAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private static final int CHANGECURRENTUSERID =40000000;
    private static final int DATALOADFINISH =50000000;
    /**
     * Filled by the loadData callback and handed by reference to HistoryAdapter, so the adapter
     * and the click handler both read this same list.
     */
    private ArrayList<HistoryInfo>HisData =new ArrayList<HistoryInfo>();
    /**
     * Reassigned for every parsed row, so after a load it holds the last row of the array.
     */
    private HistoryInfo historyInfo;
    private String flag;
    private String user_id;
    private LinearLayout history_bg;
    /**
     * Has the same value as DATALOADFINISH, so a message sent with either code lands in the
     * DATALOADFINISH case.
     */
    private static final int DATALOADFINISH2 = 50000000;
    private static final int TIRENSUCCESS = 60000000;
    private LinearLayout history_score;
    private AutoHeightListView cts_list_place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_score);
        intView();
        // Read after intView, so the views exist before any load result arrives; a missing extra
        // leaves user_id null and it is passed to the request as is.
        user_id = getIntent().getStringExtra("user_id");
        loadData(user_id);
    }

    private void intView() {
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        ((TextView) findViewById(R.id.nav_title)).setText("历史成绩");
        history_bg=(LinearLayout)findViewById(R.id.history_bg);
        pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.activity_list);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Handler built on the calling thread; the 300 ms delay only keeps the refresh
                // indicator visible briefly before finishRefresh closes it.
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
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 300);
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
    /**
     * Rows are parsed only when the server result is 1; any other result leaves HisData and the
     * screen unchanged and sends no message. A missing key throws JSONException, which stops
     * parsing with the rows read so far kept in HisData and DATALOADFINISH never sent.
     */
    public void loadData(String user_id) {
        YueDongHttpPost.userHistoryPkList(user_id,new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer answer = new ServerAnswer(json);
                    if (answer.result == 1) {
                        final JSONArray data = answer.getDataArray();
                        // Cleared first so a reload replaces the rows instead of appending to
                        // them.
                        HisData.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            historyInfo = new HistoryInfo();
                            historyInfo.setEvent_id(obj.getString("event_id"));
                            historyInfo.setTeam_id(obj.getString("team_id"));
                            historyInfo.setCode(obj.getString("code"));
                            historyInfo.setCreated(obj.getString("created"));
                            historyInfo.setFoul_hit(obj.getString("foul_hit"));
                            historyInfo.setFoul_mobile(obj.getString("foul_mobile"));
                            historyInfo.setFoul_num(obj.getString("foul_num"));
                            historyInfo.setFoul_pull(obj.getString("foul_pull"));
                            historyInfo.setFoul_pushing(obj.getString("foul_pushing"));
                            historyInfo.setFoul_stop(obj.getString("foul_stop"));
                            historyInfo.setFoul_thugs(obj.getString("foul_thugs"));
                            historyInfo.setId(obj.getString("id"));
                            historyInfo.setFoul_mobile(obj.getString("foul_mobile"));
                            historyInfo.setIs_lose(obj.getString("is_lose"));
                            historyInfo.setIs_win(obj.getString("is_win"));
                            historyInfo.setLong_shots(obj.getString("long_shots"));
                            historyInfo.setLose_team(obj.getString("lose_team"));
                            historyInfo.setPenalty(obj.getString("penalty"));
                            historyInfo.setPk_assists(obj.getString("pk_assists"));
                            historyInfo.setRebounds(obj.getString("rebounds"));
                            historyInfo.setScore(obj.getString("score"));
                            historyInfo.setWin_team(obj.getString("win_team"));
                            historyInfo.setWin_team_score(obj.getString("win_team_score"));
                            historyInfo.setLose_team_score(obj.getString("lose_team_score"));
                            HisData.add(historyInfo);
                        }

                        // The view work is left to mHandler rather than done here in the callback.
                        mHandler.sendEmptyMessage(DATALOADFINISH);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DATALOADFINISH:
                    // An empty array, e.g. a user with no matches, shows history_bg and binds no
                    // adapter.
                    if(HisData.size()==0){
                        history_bg.setVisibility(View.VISIBLE);
                    }else{
                        history_bg.setVisibility(View.GONE);
                        // Each non-empty load builds a fresh adapter over the same HisData list.
                        initMemberCommentPage();
                    }
                    break;

                // Reloads for the stored user_id and closes the refresh indicator right away,
                // before the new data has arrived.
                case MSG_CHANGE_DATA:
                    loadData(user_id);
                    pullToRefreshLayout.finishRefresh();
                    break;
            }
            // Returning false means the Handler's own handleMessage also runs after this callback.
            return false;
        }
    });
    /**
     * A compile-time constant, so the switch above can use it even though it is declared
     * afterwards.
     */
    private static final int MSG_CHANGE_DATA = 70000000;
    private void initMemberCommentPage(){
        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        adapter = new HistoryAdapter(HistoryScoreActivity.this,HisData);
        cts_list_place.setAdapter(adapter);
        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(HisData!=null){
                    // position indexes HisData directly, because the adapter was built over this
                    // same list in the same order.
                    HistoryInfo  itemData =HisData.get(position);
                    openDynamicDetail(itemData.getEvent_id());
                }
            }
        });
    }
    /**
     * The detail screen gets the event id and a fixed flag of "0".
     */
    private void openDynamicDetail(String id){
        Intent intent= new Intent();
        intent.putExtra("event_id",id);
        intent.putExtra("flag","0");
        intent.setClass(HistoryScoreActivity.this, GameSwitchingActivity.class);
        startActivity(intent);
    }
}
