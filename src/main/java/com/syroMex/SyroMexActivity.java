/*
 * Lists a team's activity records, fetched for the team_id from the launching intent, in a
 * swipe-to-delete list whose rows open the matching group chat. getData fills mDatas and
 * groupIdList in the same order, so one position indexes both, and hands the rows to initData on
 * the UI thread. initData rebuilds the adapter and binds the delete and tap listeners each time it
 * runs. The back button first sends a read-message request and finishes only once that request
 * answers.
 */
package com.syroMex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylebex.customView.LeftDeleteList;

import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.SylebexBaseActivity;
import com.sylebex.yuedong.R;

import io.jchat.android.activity.ChatActivity;
import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;

public class SyroMexActivity extends SylebexBaseActivity{

    private LeftDeleteList mListView;
    private List<ActionListItem> mDatas;
    private ActionListAdapter mAdapter;
    private ImageView left_back;
    private String team_id;
    /**
     * Group ids in row order; a list position picks both the displayed record and the chat to open
     * or delete.
     */
    private List<String> groupIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_action_list);
        // Requires a "team_id" extra; without any extras getExtras() returns null and onCreate
        // throws.
        team_id = getIntent().getExtras().getString("team_id");
        groupIdList = new ArrayList<>();
        initView();
        getData();
    }

    /**
     * Four outcomes: a non-empty array fills the rows; an empty or null array shows the "no
     * records" hint; a refused reply shows the server's message; and malformed JSON shows the same
     * hint as an empty list.
     */
    private void getData(){
        YueDongHttpPost.getTeamActions(team_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    com.sylebex.yuedong.ntool.ServerAnswer jsonData = new com.sylebex.yuedong.ntool.ServerAnswer(json);
                    if (tool.Global.getResultFromJson(json)) {
                        JSONArray data = jsonData.ArrayData();
                        // A missing array is treated the same as an empty one.
                        if(data!=null) {
                            if (data.length() > 0 ) {
                                mDatas = new ArrayList<ActionListItem>();
                                for (int i = 0; i < data.length(); i++) {
                                    mDatas.add(new ActionListItem(data.getJSONObject(i).getString("name"),
                                            data.getJSONObject(i).getString("address"), data.getJSONObject(i).getString("img_user"),
                                            data.getJSONObject(i).getString("created")));
                                    // Appended in the same loop as the row, which keeps position i
                                    // of both lists on the same record.
                                    groupIdList.add(data.getJSONObject(i).getString("group_id"));
                                }
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SyroMexActivity.this, "暂无活动记录，快去发布吧", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SyroMexActivity.this, "暂无活动记录，快去发布吧", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }else {
                        (SyroMexActivity.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                YueDongApplication.Toast(tool.Global.getMessageFromJson(json),Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    // mDatas stays null until a non-empty load, so an empty first reply leaves the
                    // list view without an adapter.
                    if(mDatas != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData(mDatas);
                            }
                        });
                    }
                }catch (JSONException e){
                    // A reply that fails to parse shows the same hint as a load with no records.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SyroMexActivity.this, "暂无活动记录，快去发布吧", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    /**
     * Runs on the UI thread; each call creates a new adapter and binds the listeners again on the
     * same list view.
     */
    public void initData(List<ActionListItem> mDatas){
        mListView = (LeftDeleteList) findViewById(R.id.id_listview);
        // The activity is passed as both the Context and the Activity argument.
        mAdapter = new ActionListAdapter(this,this,mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setDelButtonClickListener(new LeftDeleteList.DelButtonClickListener() {
            @Override
            public void clickHappend(final int position) {
                // The row and its group id leave together at once, on the UI thread, so later
                // positions stay aligned while the request is under way.
                mAdapter.remove(position);
                // The reply is not examined, so the row stays removed whatever the server answers;
                // the group id sent is the one taken out at this position.
                YueDongHttpPost.clearDylistItem(groupIdList.remove(position), new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                    }

                });
            }
        });
        Log.i("bind","bind");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Long.parseLong throws NumberFormatException for a non-numeric id; "1024" gives
                // 1024L. The chat receives the id both as a long (groupID) and as the original
                // string (targetID).
                String groupID = groupIdList.get(position);
                long groupId = Long.parseLong(groupID);
                Intent intent = new Intent();
                intent.putExtra("isGroup", true);
                intent.putExtra("fromGroup", true);
                intent.putExtra("memberCount",1);
                intent.putExtra("is_join", true);
                intent.putExtra("groupID", groupId);
                intent.putExtra("targetID", groupID);
                intent.setClass(SyroMexActivity.this, ChatActivity.class);
                // Opens the chat for the tapped row's group, passing the group flags and both
                // forms of the id.
                startActivityForResult(intent, Global.CHATACTIVITY);
            }
        });
    }

    @Override
    public void initView() {
        left_back = (ImageView) findViewById(R.id.left_back);
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs inside the callback, so the screen closes only after this request
                // answers.
                YueDongHttpPost.read_message("2", new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // Returns Global.ACTIONACTIVITY as the result code, with an empty
                                // intent.
                                setResult(Global.ACTIONACTIVITY, intent);
                                finish();
                            }
                        });
                    }
                });

            }
        });
    }
}
