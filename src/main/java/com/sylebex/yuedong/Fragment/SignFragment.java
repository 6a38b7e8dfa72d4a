/*
 * Shows one event's details and the teams signed up for it, and lets the user sign their team up
 * or invite other teams, depending on flag. The caller sets id, flag, team_num and the address
 * text before the view is built. onCreateView then looks up the views and calls loadData, whose
 * network callback parses the event and its teams and posts them to mHandler. mHandler copies them
 * into signData and signDataList, fills the text views and rebuilds the team list, whose rows open
 * a team's details. The action button runs a full-room check and then the sign-up request, and a
 * successful sign-up reloads the event.
 */
package com.sylebex.yuedong.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Activity.PlayerDetailsActivity;
import com.sylebex.yuedong.Activity.SouSouActivity;
import com.sylebex.yuedong.Adapter.SignAdapter;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.SignInfo;
import com.sylebex.yuedong.Model.SignListInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignFragment extends Fragment implements View.OnClickListener, MyDialogFragment.CallBack {
    private static final String ARG_PARAM = "arg";
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_NO_DATA = 174011;
    private static final int NOHASRECORD = 4132;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private PullToRefreshLayout pullToRefreshLayout;
    private android.content.Context mContext;
    private TextView log_out;
    private TextView address;
    private TextView describe;
    private TextView created;
    private LinearLayout address_name;
    private TextView sign_up;
    private View view;
    private String id;
    private String flag;
    private String team_num;
    /**
     * The last event parsed by loadData. It is replaced as soon as parsing starts, before every
     * key has been read. onClick reads it as the sign that event data has arrived, and teamInvite
     * reads its micro_type.
     */
    private SignInfo signInfo;
    /**
     * A scratch slot for the team being parsed. Only the rows list handed to mHandler keeps the
     * results.
     */
    private SignListInfo signListInfo;
    private String my_address;
    /**
     * Holds at most one entry, the event from the last good load. intUiData walks it to fill the
     * text views.
     */
    private ArrayList<SignInfo> signData = new ArrayList<>();
    private ArrayList<SignListInfo> signDataList = new ArrayList<>();//用于存放報名的隊伍
    private AutoHeightListView cts_list_place;
    private SignAdapter adapter;
    private String aName;


    /**
     * Stores id under ARG_PARAM, where infoId keeps it too; onCreateView reads id, flag and
     * team_num back from the arguments, so they outlive a re-created fragment.
     */
    public static SignFragment newInstance(String id) {
        SignFragment fragment = new SignFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, id);
        fragment.setArguments(args);
        return fragment;
    }

    public SignFragment() {
        // Gives every instance a Bundle up front, so the setters can write into getArguments()
        // without a null check. newInstance then swaps in its own Bundle, and the empty one it
        // replaces held nothing.
        setArguments(new Bundle());
    }

    /**
     * All four setters must be called before onCreateView: intView reads flag and my_address, and
     * loadData reads id. The first three also keep their value in the arguments.
     */
    public void infoId(String id) {
        this.id = id;
        getArguments().putString(ARG_PARAM, id);
    }
    public void flags(String flag) {
        this.flag = flag;
        getArguments().putString("flag", flag);
    }
    public void team_num(String team_num) {
        this.team_num = team_num;
        getArguments().putString("team_num", team_num);
    }
    public void address(  String my_address) {
        // Unlike the other setters, this one does not keep its value in the arguments. A
        // re-created fragment therefore shows no address until a load fills the field from the
        // server.
        this.my_address = my_address;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weisai_sign_page, container, false);
        // These reads restore the values when the fragment is re-created. If neither newInstance
        // nor the setters ran, all three are null.
        id = getArguments().getString(ARG_PARAM);
        flag = getArguments().getString("flag");
        team_num = getArguments().getString("team_num");
        mContext = getContext();
        // intView must come before loadData, because the handler that receives the load result
        // uses the views that intView looks up.
        intView();
        loadData();
        return view;
    }

    private void intView() {
        // flag "1" shows the sign-up button and "0" or "2" shows invite. Any other value, or no
        // flag (a screen opened without one), leaves log_out unset.
        if ("1".equals(flag)) {
            log_out = (TextView) view.findViewById(R.id.log_out);
            log_out.setOnClickListener(this);
            log_out.setText("立即报名");
        } else if ("0".equals(flag)) {
            log_out = (TextView) view.findViewById(R.id.log_out);
            log_out.setOnClickListener(this);
            log_out.setText("邀请");
        }else if ("2".equals(flag)) {
            log_out = (TextView) view.findViewById(R.id.log_out);
            log_out.setOnClickListener(this);
            log_out.setText("邀请");
        }
        address = (TextView) view.findViewById(R.id.address);
        describe = (TextView) view.findViewById(R.id.describe);
        created = (TextView) view.findViewById(R.id.created);
        address_name = (LinearLayout) view.findViewById(R.id.address_name);
        address_name.setOnClickListener(this);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.activity_list);
        sign_up = (TextView) view.findViewById(R.id.sign_up);
        address.setText(my_address);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A pull does not fetch from the server. After 2 s it sends an empty
                // MSG_CHANGE_DATA2, which redraws from the current lists and ends the refresh
                // indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                // There is no paging here, so a load-more gesture is closed at once.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Fetches the event by id and hands its teams over to rebuild signData and signDataList on the
     * main thread. The UI is only updated when result is 1 and every key parses.
     */
    public void loadData() {
        YueDongHttpPost.getInfoOfMicro(id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer answer = new ServerAnswer(json);
                    // Any result other than 1 is dropped without sending a message, so the lists
                    // and the views keep their old content and a running refresh indicator is not
                    // ended by this load.
                    if (answer.result == 1) {
                        // The teams are parsed into rows of their own. A missing key throws
                        // JSONException, which leaves the lists as they were and sends no redraw
                        // message.
                        ArrayList<SignListInfo> rows = new ArrayList<SignListInfo>();
                        JSONObject data = answer.getDataObject();
                        signInfo = new SignInfo();
                        signInfo.setPk_type(data.getString("pk_type"));
                        signInfo.setHadteamNum(data.getString("hadTeamNum"));
                        signInfo.setPk_system(data.getString("pk_system"));
                        signInfo.setPk_name(data.getString("pk_name"));
                        signInfo.setCreated(data.getString("created"));
                        signInfo.setAddress(data.getString("address"));
                        signInfo.setDescribe(data.getString("describe"));
                        signInfo.setId(data.getString("id"));
                        signInfo.setOpen_id(data.getString("open_id"));
                        signInfo.setIs_host(data.getString("is_host"));
                        signInfo.setMicro_type(data.getString("micro_type"));
                        signInfo.setSign_up_end_time(data.getString("sign_up_end_time"));
                        signInfo.setTeam_num(data.getString("team_num"));
                        signInfo.setWheel(data.getString("wheel"));

                        JSONArray teams = data.getJSONArray("sign_up_teams");
                        for (int i = 0; i < teams.length(); i++) {
                            JSONObject team = teams.getJSONObject(i);
                            signListInfo = new SignListInfo();

                            signListInfo.setId(team.getString("id"));
                            signListInfo.setCreated(team.getString("created"));
                            signListInfo.setCity(team.getString("city"));
                            signListInfo.setGroup_id(team.getString("group_id"));
                            signListInfo.setLead_id(team.getString("lead_id"));
                            signListInfo.setImg(team.getString("img"));
                            signListInfo.setLink(team.getString("link"));
                            signListInfo.setName(team.getString("name"));
                            signListInfo.setSport_type(team.getString("sport_type"));
                            signListInfo.setIntro(team.getString("intro"));
                            signListInfo.setQualifying_integral(team.getString("qualifying_integral"));
                            signListInfo.setWatchword(team.getString("watchword"));
                            rows.add(signListInfo);
                        }
                        // The rows travel inside the message, so only the handler touches the
                        // shared lists. signInfo is passed through its field instead.
                        mHandler.obtainMessage(MSG_CHANGE_DATA2, rows).sendToTarget();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_CHANGE_DATA2:
                    // A load hands its teams over (a pull sends none and only redraws). The lists
                    // that the views and the adapter read are refilled here, on the main thread;
                    // signData only ever holds the single event entry.
                    if (message.obj != null) {
                        signData.clear();
                        signData.add(signInfo);
                        signDataList.clear();
                        signDataList.addAll((ArrayList<SignListInfo>) message.obj);
                    }
                    // The text views and the list are rebuilt on every MSG_CHANGE_DATA2, including
                    // a pull that brings no new data.
                    intUiData();
                    initMemberCommentPage();
                    // This is the only place in this class that ends the pull-to-refresh
                    // indicator.
                    pullToRefreshLayout.finishRefresh();
                    break;
                case REFRESH_LAST_PAGE:
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case NOHASRECORD:
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(getActivity(), "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    private void intUiData() {
        // signData holds zero or one entry, so the views are filled at most once per call. An
        // empty list leaves them as they were.
        if (signData != null) {
            for (int i = 0; i < signData.size(); i++) {
                SignInfo si = signData.get(i);
                address.setText(si.getAddress());
                describe.setText(si.getDescribe());
                created.setText(si.getCreated());
                // With hadTeamNum "3" and team_num "8", the label reads 已报名队伍(3/8 ).
                sign_up.setText("已报名队伍(" + si.getHadteamNum() + "/" + si.getTeam_num() + " )");
                // The screen's own team_num, taken from its arguments, is compared as a string
                // with the server's signed-up count. When they are equal, for example both "8",
                // the action button is hidden, and nothing in this class shows it again.
                if (team_num != null && team_num.equals(si.getHadteamNum())) {
                    log_out.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) view.findViewById(R.id.cts_list_place);
        // A new adapter is set on each redraw. It reads signDataList, the same list object that
        // the handler refills.
        adapter = new SignAdapter(getActivity(), signDataList);
        cts_list_place.setAdapter(adapter);
        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (signDataList != null) {
                    // The click position indexes signDataList directly.
                    SignListInfo itemData = signDataList.get(i);
                    openDynamicDetail(itemData.getId());
                }
            }
        });

    }

    private void openDynamicDetail(String id) {
        Intent intent = new Intent();
        // The team's id is passed to PlayerDetailsActivity under the team_id extra.
        intent.putExtra("team_id", id);
        intent.setClass(getActivity(), PlayerDetailsActivity.class);
        startActivity(intent);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // intView sets this listener only when flag is "0", "1" or "2", so flag is non-null
            // whenever this case runs.
            case R.id.log_out:
                // A Global.MYTEAMID of "0" means the user has no team. In that case the else
                // branch shows a prompt and reloads the event, and no request is sent.
                if (!Global.MYTEAMID.equals("0")){
                // Invite mode passes the user's team as team_id (the inviter) and this event's id
                // as event_id.
                if (flag.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("team_id", Global.MYTEAMID);
                    intent.putExtra("event_id", id);
                    intent.putExtra("flag", "0");
                    intent.setClass(getActivity(), SouSouActivity.class);
                    startActivity(intent);
                } else {
                    // Sign-up mode, once the room's data is in, checks the room first (result 1
                    // means full), then calls teamInvite. flag "2" matches neither branch, so it
                    // starts nothing.
                    if (flag.equals("1") && signInfo != null) {
                        YueDongHttpPost.checkRoomIsFull(id, new YueDongHttpPostCallback() {
                            @Override
                            public void callBack(String json) {
                                // 页面已脱离时不再处理结果
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    final ServerAnswer sJson = new ServerAnswer(json);
                                    // Any result other than 1 counts as "not full". This includes
                                    // results that carry only a message.
                                    if (sJson.result != 1) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // MYTEAMID is read again when the response arrives.
                                                // If the team has gone by then, the server's message
                                                // is shown instead of signing up.
                                                if (!Global.MYTEAMID.equals("0")) {
                                                    teamInvite();
                                                } else {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppContext.toast(sJson.msg);

                                                        }
                                                    });
                                                }
                                            }
                                        });

                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppContext.toast("房间人数已满,无法报名！");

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
                }else {
                    // The prompt tells the user to create a team first, and the event is then
                    // reloaded from the server.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.toast("你还没有战队哦，赶紧去创建吧~");
                            loadData();
                        }
                    });
                }
                break;
            case R.id.address_name:
                // A tap on the address row is received but takes no action.
                break;
        }
    }

    //微赛报名
    private void teamInvite() {
        // Signs the user's team, Global.MYTEAMID, up for this event with the micro_type from
        // signInfo. onClick only calls this once signInfo is set.
        YueDongHttpPost.signUpMicro(signInfo.getMicro_type(), Global.MYTEAMID, id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                // 页面已脱离时不再处理结果
                if (getActivity() == null) {
                    return;
                }
                try {
                    final ServerAnswer sJson = new ServerAnswer(json);
                    // On result 1 the event is reloaded, so the team count, the list and the
                    // button's visibility reflect the new sign-up. On result 0 the server's
                    // message is shown. Any other result is silent.
                    if (sJson.result == 1) {
                        loadData();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast(sJson.msg);
                                loadData();
                            }
                        });
                    }
                    if (sJson.result == 0) {
                        getActivity().runOnUiThread(new Runnable() {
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

    /**
     * The dialog callback needs no action on this screen.
     */
    @Override
    public void callBack(String tag) {

    }
}
