/*
 * Shows the match results fetched for the "mocrid" id given in the launching intent. loadData
 * posts getInfoByWheel, parses each entry into a CompetInfo in comList and sends MSG_CHANGE_DATA2
 * to mHandler. The handler shows result_bg when the list is empty, hides it otherwise, and binds a
 * new ResultOfAdapter to the list view. The back button closes the screen.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.ResultOfAdapter;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.CompetInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultOfTheGameActivity extends BaseActivity implements View.OnClickListener {
    private AutoHeightListView cts_list_place;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int NOHASRECORD = 4132;
    private ResultOfAdapter adapter;
    /**
     * Filled by the network callback and read by the adapter built in initMemberCommentPage; the
     * adapter receives this same list instance.
     */
    private ArrayList<CompetInfo> comList = new ArrayList<CompetInfo>();
    private LinearLayout result_bg;
    private LinearLayout number_team;
    private CompetInfo competInfo;
    private String mocrid;
    private TextView rounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_of_the_game);
        // mocrid is null when the extra is absent and is passed as is to getInfoByWheel.
        mocrid = getIntent().getStringExtra("mocrid");
        intView();
        loadData();
    }

    private void intView() {
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("比赛结果");

        rounds = (TextView) findViewById(R.id.rounds);

        // result_bg is the view shown in place of results when the server returns no entries.
        result_bg = (LinearLayout) findViewById(R.id.result_bg);
    }

    /**
     * Runs once from onCreate; there is no refresh, so the screen shows one server answer.
     */
    public void loadData() {
        YueDongHttpPost.getInfoByWheel(mocrid, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer Myjson = new ServerAnswer(json);
                    if (Myjson.result == 1) {
                        JSONArray msgJason = Myjson.getDataArray();
                        // The list is cleared only after a result of 1, so a failed answer keeps
                        // any earlier entries.
                        comList.clear();
                        // A missing key makes getString throw, which ends parsing; entries already
                        // added stay in comList, but MSG_CHANGE_DATA2 is not sent, so nothing is
                        // shown.
                        for (int i = 0; i < msgJason.length(); i++) {
                            JSONObject da = msgJason.getJSONObject(i);
                            competInfo = new CompetInfo();
                            competInfo.setWheel(da.getString("wheel"));
                            competInfo.setGame_type(da.getString("game_type"));
                            competInfo.setGame_id(da.getString("game_id"));
                            competInfo.setTeam_b_img(da.getString("team_b_img"));
                            competInfo.setStart_time(da.getString("start_time"));
                            competInfo.setTeam_a_id(da.getString("team_a_id"));
                            competInfo.setTeam_b_id(da.getString("team_b_id"));
                            competInfo.setTeam_a_img(da.getString("team_a_img"));
                            competInfo.setTeam_a_score(da.getString("team_a_score"));
                            competInfo.setTeam_a_name(da.getString("team_a_name"));
                            competInfo.setEnd_time(da.getString("end_time"));
                            competInfo.setTeam_b_name(da.getString("team_b_name"));
                            competInfo.setTeam_b_score(da.getString("team_b_score"));
                            competInfo.setIs_over(da.getString("is_over"));
                            competInfo.setWheel_first(da.getString("wheel_first"));
                            competInfo.setType(da.getString("type"));
                            comList.add(competInfo);
                        }
                        // The view work is posted to mHandler instead of done here in the
                        // callback.
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                    } else {
                        Toast.makeText(ResultOfTheGameActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built at field initialization, so its messages are handled on the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case (MSG_ERROR_SERVER): {
                    Toast.makeText(ResultOfTheGameActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                case (MSG_NO_DATA): {
                    Toast.makeText(ResultOfTheGameActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                case (MSG_CHANGE_DATA2): {
                    // For example, a data array of length 0 leaves comList empty, so result_bg
                    // becomes VISIBLE; with two matches it is GONE and both rows show.
                    if (comList.size() == 0) {
                        result_bg.setVisibility(View.VISIBLE);
                    } else {
                        result_bg.setVisibility(View.GONE);
                    }
                    initMemberCommentPage();
                    break;
                }
            }
            return false;
        }
    });

    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) this.findViewById(R.id.cts_list_place);
        // Unlike RemoveAdapter, this adapter also receives the list view itself along with the
        // data.
        adapter = new ResultOfAdapter(this, cts_list_place, comList);
        cts_list_place.setAdapter(adapter);
        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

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
        }
    }

}
