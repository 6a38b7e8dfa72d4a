/*
 * Shows a team's members in a swipe-to-delete list, loaded from the server for the team_id passed
 * in the launching intent. onCreate binds the views before the first load, so the list view
 * already exists when the reply arrives. getData rebuilds mDatas and the parallel teamMemberIdList
 * from each successful reply, and then a new adapter replaces the old one. Deleting drops a row
 * locally and sends the request, reloading only when the server refuses it. Tapping a row opens
 * that member's profile and the add button opens the member picker; on return from either,
 * onActivityResult reloads the list.
 */
package com.norriTra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylebex.customView.LeftDeleteList;

import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.SylebexBaseActivity;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.TeamMemberSelectList;
import com.sylebex.yuedong.YdqMyActivity;

import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class TeamMemberListActivity extends SylebexBaseActivity {

    private LeftDeleteList mListView;
    private List<DyListListItem> mDatas;
    private TeamMemberListAdapter mAdapter;
    private ImageView iv_back;
    private String team_id;
    private Button addMember;
    /**
     * Member ids in the same order as the adapter rows, so one list position indexes both lists;
     * the delete and tap handlers rely on this.
     */
    private List<String> teamMemberIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teammember_list);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a "team_id" extra or onCreate throws.
        team_id = getIntent().getExtras().getString("team_id");
        teamMemberIdList = new ArrayList<>();
        initView();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whatever the request or result code, so the list reflects
        // whatever the picker or profile screen changed.
        getData();
    }

    private void getData(){
        YueDongHttpPost.getTeamMemberList(team_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                // The callback parses the reply, builds the rows on success or toasts the server's
                // message on failure, and posts all view work to the UI thread.
                try {
                    ServerAnswer jsonData = new ServerAnswer(json);
                    if (Global.getResultFromJson(json)) {
                        JSONArray data = jsonData.ArrayData();
                        // A fresh list on each load, so the new adapter gets its own rows and the
                        // old list is left untouched.
                        mDatas = new ArrayList<DyListListItem>();
                        // ids must line up with the freshly loaded rows
                        teamMemberIdList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            // A "sign" of the literal text "null" is shown as blank: "null"
                            // becomes "", while "hi" stays "hi". A missing key throws
                            // JSONException, which jumps to the catch and skips the adapter
                            // update.
                            mDatas.add(new DyListListItem(data.getJSONObject(i).getString("id"),
                                    data.getJSONObject(i).getString("nickname"), "null".equals(data.getJSONObject(i).getString("sign"))?
                                    "" :data.getJSONObject(i).getString("sign"), data.getJSONObject(i).getString("img_user")));
                            teamMemberIdList.add(data.getJSONObject(i).getString("id"));
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                YueDongApplication.Toast(Global.getMessageFromJson(json),Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    // mDatas is null only before the first successful load; after a refused load
                    // it still holds the earlier rows, so the adapter is rebuilt from those.
                    if(mDatas != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Built inside runOnUiThread because setAdapter changes the view,
                                // which must happen on the UI thread.
                                mAdapter = new TeamMemberListAdapter(TeamMemberListActivity.this,mDatas);
                                mListView.setAdapter(mAdapter);
                            }
                        });
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView() {

        // Assigned before getData runs, because the load's callback sets the adapter on this view.
        mListView = (LeftDeleteList) findViewById(R.id.id_listview);
        addMember = (Button) findViewById(R.id.addMember);
        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("team_id", team_id);
                intent.setClass(TeamMemberListActivity.this, TeamMemberSelectList.class);
                // The request code is not checked in onActivityResult; any return triggers a
                // reload.
                startActivityForResult(intent, Global.TEAMMENBERLISTACTIVITY);
            }
        });
        mListView.setDelButtonClickListener(new LeftDeleteList.DelButtonClickListener() {
            @Override
            public void clickHappend(final int position) {
                // The row and its id leave together at once; the reply is shown on the UI thread,
                // and a refused delete reloads the list so the member's row comes back.
                mAdapter.remove(position);
                // remove(position) returns the id it takes out, and that id is what the request
                // sends. For rows [a, b, c], deleting position 1 sends b and leaves [a, c], still
                // aligned with the adapter.
                YueDongHttpPost.teamDeleteMember(team_id, teamMemberIdList.remove(position), new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(final String json) {
                        TeamMemberListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Global.getResultFromJson(json)) {
                                    YueDongApplication.Toast("删除成功",Toast.LENGTH_SHORT);
                                } else {
                                    YueDongApplication.Toast(Global.getMessageFromJson(json),Toast.LENGTH_SHORT);
                                    getData();
                                }
                            }
                        });
                    }
                });
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Intent intent = new Intent();
                intent.setClass(TeamMemberListActivity.this, YdqMyActivity.class);
                // The position maps straight to an id because rows and ids are appended in the
                // same loop.
                intent.putExtra("user_id",teamMemberIdList.get(position));
                startActivityForResult(intent,Global.TEAMMENBERLISTACTIVITY);
            }
        });

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends the shared constant as the result code, with an empty intent.
                setResult(Global.TEAMMENBERLISTACTIVITY, intent);
                finish();
            }
        });
    }
}
