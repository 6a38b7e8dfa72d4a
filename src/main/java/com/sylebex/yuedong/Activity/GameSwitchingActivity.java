/*
 * Shows the detail page of a two-team match, identified by the "event_id" intent extra, and lets
 * the user pull down to reload it. loadData posts the id through YueDongHttpPost.pkDetails and
 * parses the reply on the main thread into team summaries (gameData) and two player rosters
 * (gameData2, gameData3). When parsing finishes it sends DATALOADFINISH to mHandler, which fills
 * the score header and builds a fresh adapter for each roster list. Tapping a player opens a
 * FoulDialog with that player's foul text. A pull-to-refresh waits two seconds, then sends
 * MSG_CHANGE_DATA, which repeats the same request.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Adapter.GameAdapter;
import com.sylebex.yuedong.Adapter.GameAdapter2;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.GameSwitInfo;
import com.sylebex.yuedong.Model.GameSwitInfo2;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customDialog.FoulDialog;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.CleanCacheUtil;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛
 */
public class GameSwitchingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView LeftImg;
    private ImageView RightImg;
    /**
     * Header views for the score board; initData fills the left-hand ones from the first team in
     * gameData and the right-hand ones from the second.
     */
    private TextView address_name, cts_left_score, cts_right_score, created, cts_left_name, cts_right_name, cts_state;

    private TextView team_name, team_nameB;
    private TextView nav_title;
    private AutoHeightListView cts_list_place, cts_list_place2;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * A new adapter is created on every DATALOADFINISH, so this always refers to the latest one,
     * bound to gameData2.
     */
    private GameAdapter adapter;
    private GameAdapter2 adapter2;
    private GameSwitInfo gameSwitInfo;
    private GameSwitInfo2 gameSwitInfo2;
    private ImageView imgA, imgB;
    private FoulDialog updateDialog;
    private FoulDialog bindDialog = null;
    /**
     * Rebuilt by intDialog on each roster tap, just before the click handler shows it.
     */
    private FoulDialog ensureDialog;


    private String flag;
    private TextView start_time;
    /**
     * Message codes for mHandler; its switch handles only DATALOADFINISH and MSG_CHANGE_DATA.
     */
    private static final int CHANGECURRENTUSERID = 40000000;
    private static final int DATALOADFINISH = 50000000;
    /**
     * Holds the same value as DATALOADFINISH, so a message sent with it would take the
     * DATALOADFINISH branch.
     */
    private static final int DATALOADFINISH2 = 50000000;
    private static final int TIRENSUCCESS = 60000000;
    private static final int MSG_CHANGE_DATA = 70000000;

    /**
     * Team summaries in response order: index 0 feeds the left side of the header, index 1 the
     * right.
     */
    private ArrayList<GameSwitInfo> gameData = new ArrayList<>();
    /**
     * Roster of the first team (response index 0), shown by cts_list_place.
     */
    private ArrayList<GameSwitInfo2> gameData2 = new ArrayList<>();
    /**
     * Roster of the second team (response index 1), shown by cts_list_place2.
     */
    private ArrayList<GameSwitInfo2> gameData3 = new ArrayList<>();


    /**
     * Kept from the launching intent so each pull-to-refresh can request the same match again.
     */
    private String event_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intView runs before loadData so the view fields are set before any response reaches
        // initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_switching);
        event_id = getIntent().getStringExtra("event_id");
        intView();
        loadData(event_id);
    }

    /**
     * Looks up the header views, hides the navigation title, wires the back button and installs
     * the pull-to-refresh listener; the roster lists are looked up later, in initMemberCommentPage
     * and initMemberCommentPage2.
     */
    public void intView() {

        LeftImg = (ImageView) findViewById(R.id.LeftImg);
        RightImg = (ImageView) findViewById(R.id.RightImg);
        cts_left_score = (TextView) findViewById(R.id.cts_left_score);
        cts_right_score = (TextView) findViewById(R.id.cts_right_score);
        created = (TextView) findViewById(R.id.created);
        cts_left_name = (TextView) findViewById(R.id.cts_left_name);
        cts_right_name = (TextView) findViewById(R.id.cts_right_name);
        cts_state = (TextView) findViewById(R.id.cts_state);

        nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setVisibility(View.GONE);
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        imgA = (ImageView) findViewById(R.id.imgA);
        imgB = (ImageView) findViewById(R.id.imgB);
        team_name = (TextView) findViewById(R.id.team_name);
        team_nameB = (TextView) findViewById(R.id.team_nameB);
        address_name = (TextView) findViewById(R.id.address_name);


        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        // The refresh callback only schedules a message; the reload itself runs in mHandler's
        // MSG_CHANGE_DATA branch, which also closes the spinner.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 延迟 2 秒后重新加载数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Routing through mHandler keeps the reload and the finishRefresh call on
                        // the same queue as DATALOADFINISH.
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                // No paging: a load-more gesture is closed at once without requesting anything.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 获取详情数据
     */
    public void loadData(String event_id) {
        // The request is asynchronous; the callback hands the raw reply to ServerAnswer, and
        // result == 1 is treated as success.
        YueDongHttpPost.pkDetails(event_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String result) {
                // the rosters are the lists' data: they are refilled on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer serverAnswer = new ServerAnswer(result);
                            // On any other result only a toast appears; none of the three lists is
                            // cleared, so the screen keeps its previous content.
                            if (serverAnswer.result == 1) {
                                JSONArray datas = serverAnswer.getDataArray();
                                // gameData is cleared once before the loop and each handled index
                                // adds one entry, so after a two-team reply it holds exactly
                                // [first team, second team].
                                gameData.clear();
                                for (int i = 0; i < datas.length(); i++) {
                                    JSONObject data = null;
                                    JSONArray Array;
                                    // Only indexes 0 and 1 are handled; any further entries in the
                                    // data array are skipped.
                                    if (i == 0) {
                                        data = datas.getJSONObject(i);
                                        // Each roster is cleared only when its own index is
                                        // present. For example, a reply with a single team refills
                                        // gameData2 but leaves the previous contents of gameData3.
                                        gameData2.clear();
                                        gameSwitInfo = new GameSwitInfo();
                                        gameSwitInfo.setImg(data.getString("img"));
                                        gameSwitInfo.setId(data.getString("id"));

                                        gameSwitInfo.setName(data.getString("name"));
                                        gameSwitInfo.setIs_over(data.getString("is_over"));
                                        gameSwitInfo.setAddress_id(data.getString("address_id"));
                                        gameSwitInfo.setColor(data.getString("color"));
                                        gameSwitInfo.setEnd_time(data.getString("end_time"));
                                        gameSwitInfo.setType(data.getString("type"));
                                        gameSwitInfo.setAddress_name(data.getString("address_name"));
                                        gameSwitInfo.setColor_id(data.getString("color_id"));
                                        gameSwitInfo.setLose_team(data.getString("lose_team"));
                                        gameSwitInfo.setReferee_id(data.getString("referee_id"));
                                        gameSwitInfo.setCreated(data.getString("created"));
                                        gameSwitInfo.setWin_team(data.getString("win_team"));
                                        gameSwitInfo.setStart_time(data.getString("start_time"));
                                        gameSwitInfo.setTeam_score(data.getString("team_score"));
                                        gameSwitInfo.setTeam_id(data.getString("team_id"));
                                        gameData.add(gameSwitInfo);

                                        // getString and getJSONArray throw JSONException when a
                                        // key is missing, so every listed field must be present on
                                        // every team and player object.
                                        Array = data.getJSONArray("team_users_details");
                                        for (int j = 0; j < Array.length(); j++) {
                                            JSONObject Object = Array.getJSONObject(j);
                                            gameSwitInfo2 = new GameSwitInfo2();
                                            gameSwitInfo2.setTeam_id(Object.getString("team_id"));
                                            gameSwitInfo2.setCode(Object.getString("code"));
                                            gameSwitInfo2.setEvent_id(Object.getString("event_id"));
                                            gameSwitInfo2.setFoul_hit(Object.getString("foul_hit"));
                                            gameSwitInfo2.setFoul_mobile(Object.getString("foul_mobile"));
                                            gameSwitInfo2.setFoul_num(Object.getString("foul_num"));
                                            gameSwitInfo2.setUser_id(Object.getString("user_id"));
                                            gameSwitInfo2.setScore(Object.getString("score"));
                                            gameSwitInfo2.setPk_assists(Object.getString("pk_assists"));
                                            gameSwitInfo2.setPenalty(Object.getString("penalty"));
                                            gameSwitInfo2.setLong_shots(Object.getString("long_shots"));
                                            gameSwitInfo2.setJpush_name(Object.getString("jpush_name"));
                                            gameSwitInfo2.setImg_user(Object.getString("img_user"));
                                            gameSwitInfo2.setSent_empty(Object.getString("sent_empty"));
                                            gameSwitInfo2.setFoul_thugs(Object.getString("foul_thugs"));
                                            gameSwitInfo2.setFoul_pushing(Object.getString("foul_pushing"));
                                            gameSwitInfo2.setId(Object.getString("id"));
                                            gameSwitInfo2.setFoul_msg(Object.getString("foul_msg"));
                                            gameSwitInfo2.setRebounds(Object.getString("rebounds"));
                                            gameSwitInfo2.setFoul_stop(Object.getString("foul_stop"));
                                            gameSwitInfo2.setFoul_pull(Object.getString("foul_pull"));
                                            gameData2.add(gameSwitInfo2);
                                        }
                                    }
                                    // Same mapping as index 0, but the players go to gameData3 for
                                    // the second list.
                                    if (i == 1) {
                                        data = datas.getJSONObject(i);
                                        gameData3.clear();
                                        gameSwitInfo = new GameSwitInfo();
                                        gameSwitInfo.setImg(data.getString("img"));
                                        gameSwitInfo.setId(data.getString("id"));

                                        gameSwitInfo.setAddress_id(data.getString("address_id"));
                                        gameSwitInfo.setColor(data.getString("color"));
                                        gameSwitInfo.setEnd_time(data.getString("end_time"));
                                        gameSwitInfo.setType(data.getString("type"));
                                        gameSwitInfo.setAddress_name(data.getString("address_name"));
                                        gameSwitInfo.setColor_id(data.getString("color_id"));
                                        gameSwitInfo.setLose_team(data.getString("lose_team"));
                                        gameSwitInfo.setReferee_id(data.getString("referee_id"));
                                        gameSwitInfo.setCreated(data.getString("created"));
                                        gameSwitInfo.setWin_team(data.getString("win_team"));
                                        gameSwitInfo.setStart_time(data.getString("start_time"));
                                        gameSwitInfo.setTeam_score(data.getString("team_score"));
                                        gameSwitInfo.setName(data.getString("name"));
                                        gameSwitInfo.setIs_over(data.getString("is_over"));
                                        gameSwitInfo.setTeam_id(data.getString("team_id"));

                                        gameData.add(gameSwitInfo);

                                        Array = data.getJSONArray("team_users_details");
                                        for (int j = 0; j < Array.length(); j++) {
                                            JSONObject Object = Array.getJSONObject(j);
                                            gameSwitInfo2 = new GameSwitInfo2();
                                            gameSwitInfo2.setTeam_id(Object.getString("team_id"));
                                            gameSwitInfo2.setCode(Object.getString("code"));
                                            gameSwitInfo2.setEvent_id(Object.getString("event_id"));
                                            gameSwitInfo2.setFoul_hit(Object.getString("foul_hit"));
                                            gameSwitInfo2.setFoul_mobile(Object.getString("foul_mobile"));
                                            gameSwitInfo2.setFoul_num(Object.getString("foul_num"));
                                            gameSwitInfo2.setUser_id(Object.getString("user_id"));
                                            gameSwitInfo2.setScore(Object.getString("score"));
                                            gameSwitInfo2.setPk_assists(Object.getString("pk_assists"));
                                            gameSwitInfo2.setPenalty(Object.getString("penalty"));
                                            gameSwitInfo2.setLong_shots(Object.getString("long_shots"));
                                            gameSwitInfo2.setJpush_name(Object.getString("jpush_name"));
                                            gameSwitInfo2.setImg_user(Object.getString("img_user"));
                                            gameSwitInfo2.setSent_empty(Object.getString("sent_empty"));
                                            gameSwitInfo2.setFoul_thugs(Object.getString("foul_thugs"));
                                            gameSwitInfo2.setFoul_pushing(Object.getString("foul_pushing"));
                                            gameSwitInfo2.setId(Object.getString("id"));
                                            gameSwitInfo2.setFoul_msg(Object.getString("foul_msg"));
                                            gameSwitInfo2.setRebounds(Object.getString("rebounds"));
                                            gameSwitInfo2.setFoul_stop(Object.getString("foul_stop"));
                                            gameSwitInfo2.setFoul_pull(Object.getString("foul_pull"));
                                            gameData3.add(gameSwitInfo2);
                                        }
                                    }
                                }
                                // The view update is queued rather than called directly, so it
                                // runs after this callback returns, as a separate message on
                                // mHandler.
                                mHandler.sendEmptyMessage(DATALOADFINISH);
                            } else {
                                Toast.makeText(GameSwitchingActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A JSONException ends parsing at the failing key and DATALOADFINISH
                            // is not sent. gameData may then hold fewer entries than the reply
                            // had, and the screen is not redrawn.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so this handler runs its
     * messages on the main looper. That includes the delayed MSG_CHANGE_DATA.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DATALOADFINISH:
                    // The handler already runs on the UI thread, so runOnUiThread executes the
                    // runnable at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The header is filled first; the two list pages then create new
                            // adapters over the freshly filled rosters.
                            initData();
                            initMemberCommentPage();
                            initMemberCommentPage2();
                        }
                    });
                    break;
                case MSG_CHANGE_DATA:
                    // Starts a new request with the stored id. Its reply comes back later through
                    // the loadData callback and DATALOADFINISH.
                    loadData(event_id);
                    // adapter exists only after one DATALOADFINISH has run initMemberCommentPage.
                    // The refresh spinner is closed as soon as the request is sent; the lists are
                    // redrawn later, when DATALOADFINISH arrives.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pullToRefreshLayout.finishRefresh();
                    break;
            }
            return false;
        }
    });

    /**
     * Binds the first roster list to a new GameAdapter over gameData2. It is called on every
     * successful load, so the adapter and click listener are replaced each time.
     */
    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        adapter = new GameAdapter(this, gameData2);
        cts_list_place.setAdapter(adapter);
        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes gameData2 directly; this relies on the adapter showing that
                // list in its own order.
                GameSwitInfo2 data = gameData2.get(position);
                intDialog(data.getFoul_msg());
                ensureDialog.show();
            }
        });
    }

    /**
     * Same as initMemberCommentPage, but for the second team's list, backed by gameData3.
     */
    private void initMemberCommentPage2() {
        cts_list_place2 = (AutoHeightListView) findViewById(R.id.cts_list_place2);
        adapter2 = new GameAdapter2(this, gameData3);
        cts_list_place2.setAdapter(adapter2);
        cts_list_place2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameSwitInfo2 data = gameData3.get(position);
                intDialog(data.getFoul_msg());
                ensureDialog.show();
            }
        });
    }

    /**
     * Builds a new FoulDialog for one player. An empty foul text is shown as the placeholder
     * "无犯规行为" (no foul); any other text is shown as it is.
     */
    private void intDialog(String par) {
        if (par.equals("")) {
            ensureDialog = new FoulDialog(GameSwitchingActivity.this);
            ensureDialog.setTitle("犯规行为：").setMessage("无犯规行为");
        } else {
            ensureDialog = new FoulDialog(GameSwitchingActivity.this);
            ensureDialog.setTitle("犯规行为：").setMessage(par);
        }

        // The cancel button only closes the dialog. The ensure button also clears the app's cache
        // through CleanCacheUtil before closing.
        ensureDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureDialog.dismiss();
            }
        }).setOnEnsureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanCacheUtil.clearAllCache(getApplicationContext());
                ensureDialog.dismiss();
            }
        });
    }

    /**
     * Copies the team summaries in gameData into the header: index 0 fills the left score, name,
     * venue, status and both left images; index 1 fills the right side.
     */
    private void initData() {
        // Both lists are created with the activity and never replaced, so this check passes even
        // when the lists are empty. In that case the loop does nothing.
        if (gameData != null || gameData2 != null) {
            for (int i = 0; i < gameData.size(); i++) {
                if (i == 0) {
                    GameSwitInfo data = gameData.get(i);
                    created.setText(data.getCreated());
                    cts_left_score.setText(data.getTeam_score());
                    team_name.setText(data.getName());
                    cts_left_name.setText(data.getName());
                    address_name.setText(data.getAddress_name());

                    // Maps the match type code to a status label: "0" sign-up, "1" not started,
                    // "3" in progress, "2" finished. Any other code leaves the previous label in
                    // cts_state.
                    if (data.getType().equals("1")) {
                        cts_state.setText("未开始");
                    } else if (data.getType().equals("3")) {
                        cts_state.setText("进行中");
                    } else if (data.getType().equals("2")) {
                        cts_state.setText("已结束");
                    } else if (data.getType().equals("0")) {
                        cts_state.setText("报名中");
                    }


                    // Glide crops each team image to a circle; the same image goes to both the
                    // small team badge and the large header picture.
                    Glide.with(this).load(data.getImg()).bitmapTransform(new CropCircleTransformation(this)).into(imgA);
                    Glide.with(this).load(data.getImg()).bitmapTransform(new CropCircleTransformation(this)).into(LeftImg);
                }
                if (i == 1) {
                    // Every entry in gameData overwrites the right side, so the last one wins.
                    // With [A, B], j = 0 writes A, then j = 1 replaces it with B. The right side
                    // ends up showing the second team.
                    for (int j = 0; j < gameData.size(); j++) {
                        GameSwitInfo datas = gameData.get(j);
                        cts_right_score.setText(datas.getTeam_score());
                        cts_right_name.setText(datas.getName());
                        team_nameB.setText(datas.getName());
                        Glide.with(this).load(datas.getImg()).bitmapTransform(new CropCircleTransformation(this)).into(imgB);
                        Glide.with(this).load(datas.getImg()).bitmapTransform(new CropCircleTransformation(this)).into(RightImg);
                    }
                }
            }
        }
    }

    /**
     * Only the navigation back region is registered with this listener; tapping it closes the
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_region://返回
                this.finish();
                break;

            default:
                break;

        }
    }

    private List<String> getMsg = new ArrayList<>();

}
