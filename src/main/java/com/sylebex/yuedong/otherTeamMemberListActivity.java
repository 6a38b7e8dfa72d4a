/*
 * Reads team_id from the opening intent, asks the server for that team's members, and fills the
 * list once the answer arrives. The add-member control is hidden, and the back button closes the
 * screen. The answer is parsed on the callback's thread, and only the toast and the adapter are
 * set inside runOnUiThread.
 */
package com.sylebex.yuedong;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.norriTra.DyListListItem;
import com.norriTra.TeamMemberListAdapter;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;

import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

/**
 * Lists the members of another team, read only (extra "team_id").
 */
public class otherTeamMemberListActivity extends SylebexBaseActivity {

    private ListView mListView;
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teammember_list);
        // getExtras must not be null: the screen has to be opened with the team_id extra.
        team_id = getIntent().getExtras().getString("team_id");
        // initView runs before getData, so mListView already exists when the answer sets its
        // adapter.
        initView();
        getData();
    }

    private void getData() {
        YueDongHttpPost.getTeamMemberList(team_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                try {
                    // A failed answer shows the server's message and leaves the list empty.
                    if (!Global.getResultFromJson(json)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                YueDongApplication.Toast(Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
                            }
                        });
                        return;
                    }
                    JSONArray data = new ServerAnswer(json).ArrayData();
                    final List<DyListListItem> mDatas = new ArrayList<DyListListItem>();
                    for (int i = 0; i < data.length(); i++) {
                        // Each member needs id, nickname, sign and img_user. One missing field
                        // throws JSONException, which is only logged, and then no member is shown
                        // at all.
                        mDatas.add(new DyListListItem(data.getJSONObject(i).getString("id"),
                                data.getJSONObject(i).getString("nickname"), data.getJSONObject(i).getString("sign"),
                                data.getJSONObject(i).getString("img_user")));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setAdapter(new TeamMemberListAdapter(otherTeamMemberListActivity.this, mDatas));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.id_listview);
        // The shared layout has an add-member control, which is hidden because this list is read
        // only.
        findViewById(R.id.addMember).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener here, so every click it receives closes the
        // screen.
        finish();
    }
}
