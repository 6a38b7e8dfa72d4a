/*
 * Lists users who can be invited to a team and sends an invite when a row's button is tapped.
 * onCreate reads the extras and calls loadData() for the starting list. The search button calls
 * loadData(center) instead. Both loaders rebuild the shared addInData on the main thread and post
 * MSG_CHANGE_DATA2, and mHandler answers that by building a fresh adapter over addInData. A row's
 * send_btn passes that row's id and the team_id extra to teamInvite.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.AddInviterAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.AddInviterInfo;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddInviterActivity extends BaseFragmentActivity implements  View.OnClickListener, MyDialogFragment.CallBack {

    /**
     * Holds the "1" extra; when it equals "1", the search button does nothing. AddMemberActivity
     * opens this screen without it, so there it is null and search works.
     */
    private String flag;
    private EditText search_edit;
    private TextView search_cancel;
    private TextView search_sousou;
    private TextView send_btn;
    /**
     * Message codes for mHandler; the refresh listener and the loaders send only MSG_CHANGE_DATA
     * and MSG_CHANGE_DATA2.
     */
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private static final int NOHASRECORD = 4132;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    /**
     * The one list the adapter shows: both loaders clear and refill it in place, and row clicks
     * index into it by position.
     */
    private ArrayList<AddInviterInfo> addInData = new ArrayList<AddInviterInfo>();
    private AutoHeightListView cts_list_place;
    private AddInviterAdapter adapter;
    private AddInviterInfo addInfo;
    private PullToRefreshLayout pullToRefreshLayout;
    private String center;
    private String user_id;
    private String team_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_inviter);
        // team_id stays null unless the extra is present, and teamInvite sends it as given.
        flag = getIntent().getStringExtra("1");
        if (getIntent().getStringExtra("team_id") != null) {
            team_id = getIntent().getStringExtra("team_id");
        }
        intView();
        loadData();

    }

    private void intView() {

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setOnClickListener(this);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        search_sousou = (TextView) findViewById(R.id.search_sousou);
        search_sousou.setOnClickListener(this);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);

        // Pull-to-refresh does not reload anything. After 2000 ms it posts MSG_CHANGE_DATA, which
        // only ends the refresh animation, and load-more ends at once.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {

                pullToRefreshLayout.finishLoadMore();

            }

        });

        // The callbacks fire in the order before, on, after, so afterTextChanged has the last
        // word. Non-blank text shows the search button and hides cancel. Text that trims to empty,
        // such as "  ", hides search and shows cancel.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                search_sousou.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!search_edit.getText().toString().trim().equals("")) {
                    /* 控制显隐藏 */

                    search_sousou.setVisibility(View.VISIBLE);
                    search_cancel.setVisibility(View.GONE);

                } else {

                    search_sousou.setVisibility(View.GONE);
                    search_cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                search_cancel.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_sousou:
                // A null flag counts as not "1" here, because the literal is the receiver of
                // equals.
                if(!"1".equals(flag)) {
                    center = search_edit.getText().toString();
                    // The text is checked untrimmed, so only a truly empty field is skipped.
                    if (!center.equals("")) {
                        loadData(center);
                    }
                }
                break;
        }
    }
    public void loadData(String center){
        // Searches users by the typed text, then runs the same parse-and-fill steps as loadData(),
        // with a different failure toast.
        YueDongHttpPost.usersSearch(center, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // addInData is the list's data: it is refilled on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            addInData.clear();

                            // Only result 1 counts as success. On any other value the list stays
                            // empty and no new adapter is built.
                            if(answer.result == 1){
                                JSONArray data = answer.getDataArray();
                                // getString throws JSONException when a field is missing. The
                                // catch then stops the loop, the rows added so far stay in
                                // addInData, and MSG_CHANGE_DATA2 is not sent.
                                for(int i=0;i<data.length();i++) {
                                    JSONObject obj = data.getJSONObject(i);

                                    addInfo = new AddInviterInfo();
                                    addInfo.setId(obj.getString("id"));
                                    addInfo.setImg_user(obj.getString("img_user"));
                                    addInfo.setJpush_name(obj.getString("jpush_name"));
                                    addInData.add(addInfo);
                                }
                                // This already runs on the main thread, where runOnUiThread runs
                                // the action at once. The message is queued, so
                                // initMemberCommentPage runs after the notifyDataSetChanged call
                                // below.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                                    }
                                });
                            }else{
                                Toast.makeText(AddInviterActivity.this, "没有搜索结果", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // the adapter shows addInData, which a failed answer left emptied
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    public void loadData(){
        // Loads the starting candidate list with no search term. It runs from onCreate before any
        // adapter exists, so the null check below skips the notify until MSG_CHANGE_DATA2 builds
        // one.
        YueDongHttpPost.teamInviteByuser(new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // addInData is the list's data: it is refilled on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            addInData.clear();

                            if(answer.result == 1){
                                JSONArray data = answer.getDataArray();
                                for(int i=0;i<data.length();i++) {
                                    JSONObject da = data.getJSONObject(i);
                                    addInfo = new AddInviterInfo();
                                    addInfo.setId(da.getString("id"));
                                    addInfo.setImg_user(da.getString("img_user"));
                                    addInfo.setJpush_name(da.getString("jpush_name"));
                                    addInData.add(addInfo);
                                }
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                            }else{
                                Toast.makeText(AddInviterActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // the adapter shows addInData, which a failed answer left emptied
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    /**
     * Built during field initialisation, which happens on the main thread, so messages are handled
     * there. Returning false leaves the message to the Handler's own handleMessage as well.
     */
    private android.os.Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DATA:
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(AddInviterActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case  MSG_CHANGE_DATA2:
                    initMemberCommentPage();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(AddInviterActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;

            }
            return false;
        }
    });

    /**
     * Called after every successful load. It creates a new adapter over the same addInData and
     * sets it on the list again, so the button listener is attached afresh each time.
     */
    private void initMemberCommentPage() {

        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        adapter = new AddInviterAdapter(this, addInData);
        cts_list_place.setAdapter(adapter);
        adapter.setOnItemButtonClickListener(new AddInviterAdapter.InviteMembersSelectAdapterHandle() {
            @Override
            public void btnClick(int position, View button) {
                int viewId= button.getId();
                // Only the send button reacts. The position indexes addInData as it stands when
                // the click arrives.
                if(viewId == R.id.send_btn)
                {
                    user_id = addInData.get(position).getId();
                    teamInvite(user_id);
                }
            }
        });
    }

    /**
     * MyDialogFragment reports here after the invite dialog; this screen takes no action on it.
     */
    @Override
    public void callBack(String tag) {
    }

    private void teamInvite(String user_id) {
        // Sends the chosen user id together with the team_id extra.
        YueDongHttpPost.teamInvite(user_id,team_id,new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    final ServerAnswer sJson = new ServerAnswer(json);
                    // On result 1 a dialog tagged 邀请成功 is shown. Otherwise the server's msg text
                    // is toasted on the main thread.
                    if(sJson.result==1){
                        MyDialogFragment dialogFragment2=new MyDialogFragment();
                        dialogFragment2.show(getSupportFragmentManager(), "邀请成功");
                        dialogFragment2.setCallBack(AddInviterActivity.this);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast(sJson.msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
