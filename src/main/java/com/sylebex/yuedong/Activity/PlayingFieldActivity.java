/*
 * Lists the playing fields from the stadiumList request and lets the user pick at most one, then
 * continues toward a match from the log_out button. loadData parses the reply on the main thread
 * into playerData and rebuilds the list adapter. Row taps arrive through onClickOrigin, which
 * keeps the single selection and records the row in cur_p and its id in currentId. The button
 * calls checkSigningUpQualifyingTeam. A type "1" answer creates a team at the chosen field through
 * createTeam; otherwise a selected field plus a non-"0" Global.MYTEAMID opens
 * SelectionPlayersActivity with that field's id and fee.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.PlayingAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.PlayingInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛场地
 */
public class PlayingFieldActivity extends FragmentActivity implements View.OnClickListener,PlayingAdapter.ItemActionListener{
    private AutoHeightListView cts_list_place;
    /**
     * Fields from the last successful load; the adapter, the selection logic and the button
     * handler all index into it.
     */
    private ArrayList<PlayingInfo> playerData = new ArrayList<PlayingInfo>();
    private PlayingInfo playingInfo;
    private PlayingAdapter playingAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView log_out;


    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;

    /*
    * 返回数据处理 true 表示消耗事件
    */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // MSG_CHANGE_DATA starts a reload and notifies the current adapter at once, before the
            // asynchronous reply arrives; MSG_CHANGE_DATA2 only rebuilds the adapter over the
            // current list.
            switch (msg.what) {
                case MSG_NO_DATA:
                    Toast.makeText(PlayingFieldActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(PlayingFieldActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHANGE_DATA:
                    loadData();
                    playingAdapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_CHANGE_DATA2:
                    initMemberCommentPage();
                    break;
            }
            return false;
        }
    });

    /**
     * Id of the field last tapped, whether selected or not; it is sent as the field id to
     * createTeam and SelectionPlayersActivity.
     */
    private String currentId;
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.playing_field);
        // team_id is null if the Intent has no such extra; this screen only passes it on to
        // SelectionPlayersActivity.
        team_id = getIntent().getStringExtra("team_id");
        intView();
        loadData();
    }

    /**
     * 初始化界面控件
     */
    public void intView() {
        TextView nav_title_= (TextView) findViewById(R.id.nav_title);
        nav_title_.setText("比赛场地");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        log_out = (TextView) findViewById(R.id.log_out);
        log_out.setOnClickListener(this);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        // Both pull actions only close their indicator after 300 ms; neither one reloads data.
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
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 300);

            }
        });
    }
    public void loadData() {
        YueDongHttpPost.stadiumList(new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // The reply is parsed inside runOnUiThread, so initMemberCommentPage and the
                // toasts run on the main thread.
                PlayingFieldActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            if (answer.result == 1) {
                                // The list is cleared only after a result of 1, so a failed
                                // request keeps the fields already shown.
                                playerData.clear();
                                JSONArray data = answer.getDataArray();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    playingInfo = new PlayingInfo();
                                    playingInfo.setImg(obj.getString("img"));
                                    playingInfo.setAddress(obj.getString("address"));
                                    playingInfo.setName(obj.getString("name"));
                                    playingInfo.setDistance(obj.getString("distance"));
                                    playingInfo.setId(obj.getString("id"));
                                    playingInfo.setLongitude(obj.getString("longitude"));
                                    playingInfo.setLatitude(obj.getString("latitude"));
                                    playingInfo.setLat(obj.getString("lat"));
                                    playingInfo.setLng(obj.getString("lng"));
                                    // The server's money value is stored as the field's fee, which
                                    // is later forwarded to SelectionPlayersActivity.
                                    playingInfo.setFee(obj.getString("money"));
                                    playerData.add(playingInfo);
                                }
                                initMemberCommentPage();
                            } else {
                                Toast.makeText(PlayingFieldActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key stops the parse part-way: playerData keeps only the
                            // rows parsed so far, and no new adapter is built.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Rebuilds the adapter over playerData and registers this activity for row taps, which arrive
     * in onClickOrigin.
     */
    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        playingAdapter = new PlayingAdapter(this,cts_list_place,playerData);
        cts_list_place.setAdapter(playingAdapter);
        playingAdapter.setItemActionListener(this);
    }
    /**
     * 事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.log_out:
                // The empty string is sent as the second argument; the reply decides between
                // creating a team and choosing players.
                YueDongHttpPost.checkSigningUpQualifyingTeam(Global.ID, "", new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(final String json) {
                        PlayingFieldActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ServerAnswer sJson = new ServerAnswer(json);
                                    // result is checked first, so getDataObject is read only on a
                                    // success; a success without type throws JSONException, which
                                    // is only logged.
                                    if (sJson.result == 1 && sJson.getDataObject().getString("type").equals("1")) {
                                        createTeam(new ArrayList<String>(), null, null,currentId);
                                    } else if (checkHadSelect()&&!Global.MYTEAMID.equals("0")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("currentId", currentId);
                                        intent.putExtra("team_id",team_id);
                                        intent.putExtra("flag", "1");
                                        intent.putExtra("fee",playerData.get(cur_p).getFee());
                                        intent.setClass(PlayingFieldActivity.this,SelectionPlayersActivity.class);
                                        startActivity(intent);
                                    }else if(Global.MYTEAMID.equals("0")){
                                            AppContext.toast("你还没选择比赛场地哦！");

                                    }
                                    else if(!checkHadSelect()){
                                        AppContext.toast("你还没选择比赛场地哦！");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
                break;
        }
    }

    @Override
    public void onClickOrigin(int position, View view) {
        // cur_p and currentId are updated before the toggle, so a deselect still leaves them
        // pointing at this row.
        cur_p = position;
        currentId = playerData.get(position).getId();
        // Tapping the selected row clears it; tapping any other row clears every row and selects
        // that one, so at most one row is selected. Example: tapping rows 0 and then 2 leaves only
        // row 2 selected.
        if (playerData.get(position).isSelected()) {
            playerData.get(position).setSelected(false);
            ((ImageView) view.findViewById(R.id.select)).setImageResource(R.drawable.choice_b);
            playingAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < playerData.size(); i++) {
                playerData.get(i).setSelected(false);
            }
            ((ImageView) view.findViewById(R.id.select)).setImageResource(R.drawable.hook_b1);
            playerData.get(position).setSelected(true);
            playingAdapter.notifyDataSetChanged();
        }
    }

    private int cur_p ;

    /**
     * True if any row is selected; an empty list gives false.
     */
    private boolean checkHadSelect(){
        for (int i = 0; i < playerData.size(); i++) {
            if (playerData.get(i).isSelected()){
                return true;
            }
        }
        return false;
    }
    /**
     * Left empty: PlayingAdapter.ItemActionListener requires it, but this screen reacts only to
     * whole-row taps through the two-argument onClickOrigin.
     */
    @Override
    public void onClickOrigin(int position, int flag, View view, String user_id) {

    }

    @Override
    public void onClickChild(int positon, int flag, int imgIndex) {
    }
    /**
     * Joins the items with separator and drops the trailing one: ["3","7"] with ',' gives "3,7",
     * and an empty list gives "".
     */
    private String  listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(String.valueOf(list.get(i))).append(separator);
        }
        return list.size() == 0 ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }
    /**
     * Sends the create request with the joined member ids. Success opens AvigationOrActivity, and
     * failure shows the server's msg. The button handler calls it with no members and with null
     * order and team ids.
     */
    private void createTeam(List<String>selectJoinMem, String order_id, String team_id,String field_id) {
        String userIdsStr = listToString(selectJoinMem, ',');
        YueDongHttpPost.createTeam(Global.ID, userIdsStr,order_id, team_id,field_id,
                new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(final String json) {
                        PlayingFieldActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ServerAnswer sJson = new ServerAnswer(json);
                                    if (sJson.result == 1) {
                                        Intent intent = new Intent();
                                        intent.setClass(PlayingFieldActivity.this, AvigationOrActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Global.showToast(PlayingFieldActivity.this, sJson.msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                });
    }


}
