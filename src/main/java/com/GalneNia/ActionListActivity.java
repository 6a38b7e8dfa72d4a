/*
 * Shows the user's activity messages in a swipe-to-delete list loaded from the server, and marks
 * them read before closing. onCreate wires the back button, then getData requests the messages.
 * Its callback parses them into mDatas and a parallel IdList of server ids, then hands mDatas to
 * initData on the UI thread. The adapter built there keeps that same list, so deleting a row drops
 * the item and its id at one position and asks the server to clear that id. The back button clears
 * the list only after the read request answers, then posts an update event, sets a result and
 * finishes.
 */
package com.GalneNia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylebex.customView.LeftDeleteList;

import cn.jpush.im.android.eventbus.EventBus;

import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.eventBus.updatePage;
import com.sylebex.yuedong.SylebexBaseActivity;
import com.sylebex.yuedong.R;

import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class ActionListActivity extends SylebexBaseActivity{

    private ImageView left_back;
    private LeftDeleteList mListView;
    private ActionListAdapter mAdapter;
    private List<ActionListItem> mDatas;
    /**
     * Server ids in the same order as mDatas; index i of both lists describes one row, which the
     * delete handler relies on.
     */
    private List<String> IdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        IdList = new ArrayList<>();
        initView();
        getData();
    }

    /**
     * The callback may run off the main thread, so every UI step inside it is posted with
     * runOnUiThread.
     */
    private void getData(){
        YueDongHttpPost.getMyActions(new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                try {
                    ServerAnswer jsonData = new ServerAnswer(json);
                    if (Global.getResultFromJson(json)) {
                        JSONArray data = jsonData.ArrayData();
                        // mDatas stays null unless the answer reports success, which is how the
                        // null check below skips building the list on failure.
                        mDatas = new ArrayList<>();
                        for(int i=0;i<data.length();i++){
                            mDatas.add(new ActionListItem(
                                    data.getJSONObject(i).getString("from_user"),
                                    data.getJSONObject(i).getString("message"),
                                    data.getJSONObject(i).getString("head_img"),
                                    data.getJSONObject(i).getString("created")
                                    )
                            );
                            // Added in the same loop pass as its item, keeping IdList
                            // index-aligned with mDatas.
                            IdList.add(data.getJSONObject(i).getString("id"));
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                YueDongApplication.Toast(Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    // Runs on success even when the array is empty, so an empty list still gets an
                    // adapter; a JSONException thrown in the loop skips this and leaves the screen
                    // without one.
                    if (mDatas != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData(mDatas);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData(List<ActionListItem> mDatas){

        // The adapter is created here, not in onCreate, so mAdapter stays null until the first
        // successful load.
        mListView=(LeftDeleteList)findViewById(R.id.id_listview);
        // ActionListAdapter keeps this list itself rather than a copy, so its remove and removeAll
        // also change mDatas.
        mAdapter = new ActionListAdapter(this, this, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setDelButtonClickListener(new LeftDeleteList.DelButtonClickListener() {
            @Override
            public void clickHappend(final int position) {
                // The row and its server id leave together at once, so later positions stay
                // aligned while the request is under way.
                mAdapter.remove(position);
                //清空服务器存留记录
                YueDongHttpPost.clearDylistItem(IdList.remove(position), new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                    }
                });

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void initView() {
        left_back=(ImageView)findViewById(R.id.left_back);
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the messages read on the server first; the screen closes only from inside
                // this callback.
                YueDongHttpPost.read_message("2", new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // the adapter only exists once the list has been loaded
                                if (mAdapter != null) {
                                    mAdapter.removeAll();
                                }
                                // Posts an updatePage event so any subscriber can refresh before
                                // this screen goes away.
                                EventBus.getDefault().post(new updatePage("updata"));
                                Intent intent = new Intent();
                                // Global.ACTIONACTIVITY is passed as the result code, which the
                                // calling activity receives in onActivityResult.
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
