/*
 * Lets the user search teams by keyword, tick some of the results and send them an invitation.
 * onCreate keeps the "flag", "team_id" and "micro_id" extras. The search button calls searchTeam,
 * whose callback refills souDataList on the main thread and, through mHandler's MSG_CHANGE_DATA2,
 * binds a SouAddAdapter to the result list. A row tap toggles that SousouAddInfo's selected state.
 * The log_out view gathers the selected ids and calls sendInvitationTeam when flag is "1" or
 * micro_request_team when it is "0". On success a MyDialogFragment is shown with this activity as
 * its callback, and callBack then opens the next screen chosen by the same flag.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.SouAddAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.SousouAddInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitingTheActivity extends BaseFragmentActivity implements View.OnClickListener,MyDialogFragment.CallBack{
    private TextView search_cancel;
    private TextView search_sousou;
    private EditText search_edit;
    private TextView show_text;
    private SouAddAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private String center;
    private SousouAddInfo sousouAddInfo;
    /**
     * Shared with SouAddAdapter; each entry's selected state is the only record of which teams are
     * ticked.
     */
    private ArrayList<SousouAddInfo> souDataList=new ArrayList<SousouAddInfo>();
    private String team_id;
    private TextView log_out;
    private String flag;
    private static final int NOHASRECORD=4132;
    private String micro_id;
    /**
     * Rebuilt from scratch on every log_out click.
     */
    private List<String> select_team_id=new ArrayList<String>();
    private AutoHeightListView cts_list_place2;
    private AutoHeightListView cts_list_place;
    private String micro_team_id;
    private String event_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviting_the_war);
        // Each field is set only when its extra is present; otherwise it stays null.
        if(getIntent().getStringExtra("flag")!=null){
            flag=getIntent().getStringExtra("flag");
        }
        if(getIntent().getStringExtra("team_id")!=null){
            team_id=getIntent().getStringExtra("team_id");
        }
        if(getIntent().getStringExtra("micro_id")!=null){
            micro_id=getIntent().getStringExtra("micro_id");
        }
        intView();
    }
    public void intView() {
        ((TextView) findViewById(R.id.nav_title)).setText(" 搜索战队");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        search_cancel=(TextView)findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        search_sousou=(TextView) findViewById(R.id.search_sousou);
        search_sousou.setOnClickListener(this);
        search_edit=(EditText)findViewById(R.id.search_edit);
        show_text=(TextView)findViewById(R.id.show_text);
        log_out=(TextView)findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
        // Toggles between the search and cancel buttons as the text changes; afterTextChanged runs
        // last and decides the final state.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_sousou.setVisibility(View.VISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed test: typing "a" shows search and hides cancel, while text of only
                // spaces or nothing shows cancel and hides search.
                if (!search_edit.getText().toString().trim().equals("")){
                    search_sousou.setVisibility(View.VISIBLE);
                    search_cancel.setVisibility(View.GONE);
                }
                else {
                    search_sousou.setVisibility(View.GONE);
                    search_cancel.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shown for the length of the edit only; afterTextChanged then hides it again when
                // the text is not blank.
                search_cancel.setVisibility(View.VISIBLE);

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_sousou:
                // The check below is on the untrimmed text, but the watcher already hides this
                // button whenever the trimmed text is empty.
                center=search_edit.getText().toString();
                if(!center.equals("")){
                    searchTeam(center);
                }
                break;
            case R.id.log_out:
                // Cleared so ids from an earlier submit are not sent again.
                select_team_id.clear();
                List<SousouAddInfo> selectArr = new ArrayList<SousouAddInfo>();
                // Two passes: rows A (ticked), B, C (ticked) give selectArr [A, C] and then
                // select_team_id [A.id, C.id], in list order.
                for (int i = 0; i < souDataList.size(); i++) {
                    if (souDataList.get(i).isSelected()) {
                        selectArr.add(souDataList.get(i));
                    }
                }
                for (int n = 0; n < selectArr.size(); n++) {
                    select_team_id.add(selectArr.get(n).getId());
                }
                    // A flag other than "1" or "0" sends nothing.
                    if(flag.equals("1")) {
                        sendInvitationTeam(micro_id,select_team_id);
                    }else if(flag.equals("0")) {
                        micro_request_team(team_id,select_team_id,micro_id);
                    }
                break;
            default:
                break;
        }
    }
    /**
     * The ids are joined with commas, e.g. ["7","9"] becomes "7,9". Result 1 shows the success
     * dialog; a message equal to the "select a team" text toasts that prompt; any other failure
     * toasts the "already invited" text. Toasts go through runOnUiThread.
     */
    private void micro_request_team(String team_id,List<String> userIds,String micro_id){
        String userIdsStr = listToString(userIds,',');
        YueDongHttpPost.micro_request_team(team_id, userIdsStr, micro_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json){
                try{
                        ServerAnswer sJson=new ServerAnswer(json);
                        if(sJson.result==1){
                            MyDialogFragment  dialogFragment2 =new MyDialogFragment();
                            // setCallBack wires the dialog back to this activity's callBack, which
                            // picks the next screen.
                            dialogFragment2.show(getSupportFragmentManager(), "send_invitation");
                            dialogFragment2.setCallBack(InvitingTheActivity.this);
                        }else if(sJson.msg.equals("请选择您需邀请的战队")){
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AppContext.toast("请选择您需邀请的战队！");
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AppContext.toast("您邀请的队伍都已被邀请！");
                                }
                            });
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        });
    }
    /**
     * souDataList is cleared before result is checked. A failed search therefore also empties the
     * rows of the current adapter, which shares the list and is told so.
     */
    public void searchTeam(String center) {
        YueDongHttpPost.searchTeam(center, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // souDataList is the list's data and show_text a view: both change on the main thread
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            souDataList.clear();
                            if (answer.result == 1) {
                                JSONArray data = answer.getDataArray();
                                // show_text is hidden only when the search succeeds.
                                show_text.setVisibility(View.GONE);
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    sousouAddInfo = new SousouAddInfo();
                                    sousouAddInfo.setWatchword(obj.getString("watchword"));
                                    sousouAddInfo.setName(obj.getString("name"));
                                    sousouAddInfo.setImg(obj.getString("img"));
                                    sousouAddInfo.setId(obj.getString("id"));
                                    souDataList.add(sousouAddInfo);
                                }
                                // Triggers initMemberCommentPage, so every successful search
                                // builds a new adapter over the refilled list; the new
                                // SousouAddInfo objects start with whatever selected value that
                                // class gives by default.
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a failed search or a JSON error, so an adapter already
                        // bound shows the cleared or partly filled list.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes the bound adapter and closes the refresh indicator.
                case MSG_CHANGE_DATA:
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                    break;
                case MSG_CHANGE_DATA2:
                    initMemberCommentPage();
                    break;
                // MSG_ERROR_SERVER and MSG_NO_DATA only toast a fixed text each.
                case MSG_ERROR_SERVER:
                    Toast.makeText(InvitingTheActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(InvitingTheActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;

    private void initMemberCommentPage(){
        cts_list_place2 = (AutoHeightListView) findViewById(R.id.cts_list_place2);
        // The adapter also gets the list view, which updateItem below uses to redraw a single row.
        adapter = new SouAddAdapter(this,cts_list_place2,souDataList);
        cts_list_place2.setAdapter(adapter);
        cts_list_place2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the row's selected state, e.g. an unticked team becomes ticked and a
                // second tap unticks it.
                if (souDataList.get(position).isSelected()) {
                    souDataList.get(position).setSelected(false);
                } else {
                    souDataList.get(position).setSelected(true);
                }
                // Redraws only the tapped row instead of the whole list.
                adapter.updateItem(position);
            }
        });
    }
    /**
     * Same reply handling as micro_request_team, but posts the event id, the joined team ids and
     * Global.ID.
     */
    private void sendInvitationTeam(String micro_id, List<String> userIds){
        String userIdsStr = listToString(userIds,',');
        YueDongHttpPost.sendInvitationTeam(micro_id, userIdsStr, Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json){
                try{
                    ServerAnswer sJson=new ServerAnswer(json);
                    if(sJson.result==1){
                        MyDialogFragment  dialogFragment2 =new MyDialogFragment();
                        dialogFragment2.show(getSupportFragmentManager(), "send_invitation");
                        dialogFragment2.setCallBack(InvitingTheActivity.this);
                    }else if(sJson.msg.equals("请选择您需邀请的战队")){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AppContext.toast("请选择您需邀请的战队！");
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AppContext.toast("您邀请的队伍都已被邀请！");
                            }
                        });
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Appends every element followed by the separator, then cuts the last character: ["7","9"]
     * builds "7,9," and returns "7,9". An empty list returns "" without cutting.
     */
    private String listToString(List list,char separator){
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<list.size();i++){
            sb.append(list.get(i)).append(separator);
        }
        return list.size() == 0 ? "" : sb.toString().substring(0,sb.toString().length()-1);
    }

    /**
     * Invoked by the dialog after a successful invitation; the tag is not used. Flag "0" opens
     * WeiSaiSignActivity with micro_id and flag "2", and flag "1" opens AutsActivity with micro_id
     * sent as "event_id".
     */
    @Override
    public void callBack(String tag) {
        if(flag.equals("0")){
            Intent intent= new Intent();
            intent.putExtra("micro_id",micro_id);
            intent.putExtra("flag","2");
            intent.setClass(InvitingTheActivity.this, WeiSaiSignActivity.class);
            startActivity(intent);
        }else if(flag.equals("1")){
            Intent intent= new Intent();
            intent.putExtra("event_id",micro_id);
            intent.setClass(InvitingTheActivity.this, AutsActivity.class);
            startActivity(intent);
        }
    }
}
