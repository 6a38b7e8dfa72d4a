/*
 * Shows one match: the event id passed in through newInstance is sent to the server by loadData,
 * whose reply fills the event object and the team list. A message to mHandler then runs initData,
 * which writes the venue, time, stats and avatars of up to two sides into the bound views.
 * onCreateView must bind the views in initListView before the request starts, because the reply
 * path writes to them. onClick reads the same shared state, so the sign-up button, the rounds
 * screen and the two team panels depend on what the last reply loaded. Sign-up runs a second
 * request, checkTeam, before opening the player selection screen.
 */
package com.sylebex.yuedong.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Activity.GameSwitchingActivity;
import com.sylebex.yuedong.Activity.PlayerDetailsActivity;
import com.sylebex.yuedong.Activity.SelectionPlayersActivity;
import com.sylebex.yuedong.Activity.SouSouActivity;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.AutsInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customDialog.CommonAlterDialogTow;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:比赛状况页面
 */
public class AutsFragment extends Fragment implements View.OnClickListener, MyDialogFragment.CallBack {
    /**
     * Bundle key under which newInstance stores the event id; loadData and the select_of click
     * both read it back from getArguments.
     */
    private static final String ARG_PARAM = "arg";
    private View view;
    // 比赛盘数
    private TextView select_of;
    // 状态
    private TextView log_out;
    // 比赛地址
    private TextView address_name;
    private TextView address;
    // 比赛时间
    private TextView match_time;
    private TextView scoreA;
    private TextView scoreB;
    private TextView penaltyA;
    private TextView penaltyB;
    private TextView teamAscore;
    private TextView teamBscore;
    private TextView sent_emptyA;
    private TextView sent_emptyB;
    private TextView reboundsA;
    private TextView reboundsB;
    private TextView pk_assistsA;
    private TextView pk_assistsB;
    // 犯规
    private TextView foul_numB;
    private TextView foul_numA;
    private TextView usernameA;
    private TextView usernameB;
    private TextView team_nameB;
    private TextView team_nameA;
    private ImageView user_imageA;
    private ImageView user_imageB;
    private TextView man_numB;
    private LinearLayout teamBs;
    private LinearLayout teamAs;
    private LinearLayout team_A;
    private LinearLayout team_B;
    private CommonAlterDialogTow bindDialog = null;
    private CommonAlterDialogTow updateDialog;
    private CommonAlterDialogTow ensureDialog;
    private AutsInfo autsInfo;
    private AutsInfo auts = null;
    private ArrayList<AutsInfo> Teams = new ArrayList<>();           //战队信息
    private String id;
    private String fee;                                     // 报名需要金额
    private String flag;

    private static final int MSG_CHANGE_DATA = 174012;//刷新界面
    private static final int MSG_ERROR_SERVER = 133001;//服务器返回错误
    private static final int REFRESH_LAST_PAGE = 0x01023;
    private static final int NOHASRECORD = 0x01024;
    private static final int MSG_NO_DATA = 174011;//没有数据

    /**
     * Only loadData's success path sends this message, and the handler answers it by calling
     * initData.
     */
    private static final int MSG_CHANGE_DATA2 = 174013;//刷新战队信息界面
    /**
     * 主线程Handler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only three of the declared message codes have a case here; any other code falls to
            // default and is ignored.
            switch (msg.what) {
                case MSG_ERROR_SERVER:
                    Toast.makeText(getActivity(), "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHANGE_DATA2:
                    initData();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also pass the message to its own handleMessage,
            // which is not overridden here.
            return false;

        }
    });


    /**
     * The framework re-creates fragments through a public no-argument constructor, so the event id
     * must travel in the arguments Bundle rather than in constructor parameters.
     */
    public AutsFragment() {
// Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.competition_condition, container, false);
        // The views are bound before loadData starts the request, since the reply ends in
        // initData, which writes to these fields.
        initListView();
        loadData();
        return view;
    }

    /**
     * Stores the event id under ARG_PARAM and the price under "money" in the fragment's arguments.
     */
    public static AutsFragment newInstance(String id, String money) {
        AutsFragment fragment = new AutsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM, id);
        args.putString("money", money);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Satisfies MyDialogFragment.CallBack; the body does nothing with the flag it receives.
     */
    @Override
    public void callBack(final String flag) {

    }

    /**
     * Looks up every view from the inflated layout. Click listeners go on log_out, select_of,
     * team_A, team_B and both avatars, but onClick has cases only for the first four, so avatar
     * taps do nothing.
     */
    private void initListView() {
        log_out = (TextView) view.findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
        select_of = (TextView) view.findViewById(R.id.select_of);
        select_of.setOnClickListener(this);
        address_name = (TextView) view.findViewById(R.id.address_name);
        match_time = (TextView) view.findViewById(R.id.match_time);
        scoreA = (TextView) view.findViewById(R.id.scoreA);
        scoreB = (TextView) view.findViewById(R.id.scoreB);
        penaltyA = (TextView) view.findViewById(R.id.penaltyA);
        penaltyB = (TextView) view.findViewById(R.id.penaltyB);
        teamAscore = (TextView) view.findViewById(R.id.teamAscore);
        teamBscore = (TextView) view.findViewById(R.id.teamBscore);
        sent_emptyA = (TextView) view.findViewById(R.id.sent_emptyA);
        sent_emptyB = (TextView) view.findViewById(R.id.sent_emptyB);
        reboundsA = (TextView) view.findViewById(R.id.reboundsA);
        reboundsB = (TextView) view.findViewById(R.id.reboundsB);
        pk_assistsA = (TextView) view.findViewById(R.id.pk_assistsA);
        pk_assistsB = (TextView) view.findViewById(R.id.pk_assistsB);
        foul_numB = (TextView) view.findViewById(R.id.foul_numB);
        foul_numA = (TextView) view.findViewById(R.id.foul_numA);
        usernameA = (TextView) view.findViewById(R.id.usernameA);
        usernameB = (TextView) view.findViewById(R.id.usernameB);
        team_nameB = (TextView) view.findViewById(R.id.team_nameB);
        team_nameA = (TextView) view.findViewById(R.id.team_nameA);
        man_numB = (TextView) view.findViewById(R.id.man_numB);
        teamBs = (LinearLayout) view.findViewById(R.id.teamBs);
        teamAs = (LinearLayout) view.findViewById(R.id.teamAs);
        team_A = (LinearLayout) view.findViewById(R.id.team_A);
        team_A.setOnClickListener(this);
        team_B = (LinearLayout) view.findViewById(R.id.team_B);
        team_B.setOnClickListener(this);
        user_imageA = (ImageView) view.findViewById(R.id.user_imageA);
        user_imageA.setOnClickListener(this);
        user_imageB = (ImageView) view.findViewById(R.id.user_imageB);
        user_imageB.setOnClickListener(this);
        address = (TextView) view.findViewById(R.id.address);
    }

    /**
     * Teams is cleared before it is refilled, so a load for a re-created view replaces the teams.
     * initData and onClick only ever read indexes 0 and 1.
     */
    public void loadData() {
        // Assumes the fragment was built by newInstance; otherwise getArguments returns null and
        // this line throws.
        String id = getArguments().getString(ARG_PARAM);
        YueDongHttpPost.qualifyingTeamInfo(id, new YueDongHttpPostCallback() {

            @Override
            public void callBack(final String response) {
                try {
                    ServerAnswer autsAnswer = new ServerAnswer(response);
                    // A result of 1 counts as success, and only the first object of the data array
                    // is read as the event.
                    if (autsAnswer.result == 1) {
                        JSONObject obj = autsAnswer.getDataArray().getJSONObject(0);
                        // The field is replaced before any key is read, so a JSONException from a
                        // later key leaves a partly filled event in place and skips
                        // MSG_CHANGE_DATA2.
                        autsInfo = new AutsInfo();
                        autsInfo.setId(obj.getString("id"));
                        autsInfo.setAddress_id(obj.getString("address_id"));
                        autsInfo.setReferee_id(obj.getString("referee_id"));
                        autsInfo.setStart_time(obj.getString("start_time"));
                        autsInfo.setEnd_time(obj.getString("end_time"));
                        autsInfo.setType(obj.getString("type"));
                        autsInfo.setCreated(obj.getString("created"));
                        autsInfo.setAddress_name(obj.getString("address_name"));
                        autsInfo.setLatitude(obj.getString("latitude"));
                        autsInfo.setLongitude(obj.getString("longitude"));
                        autsInfo.setIs_invitation(obj.getString("is_invitation"));
                        // The server's "money" value becomes the fee that checkTeam later passes
                        // to the selection screen.
                        autsInfo.setFee(obj.getString("money"));
                        JSONArray team = obj.getJSONArray("team");
                        Teams.clear();
                        // Teams keeps the server's order, and index 0 and index 1 become the A and
                        // B sides in initData and onClick.
                        for (int i = 0; i < team.length(); i++) {
                            JSONObject teamInfo = team.getJSONObject(i);
                            // This local shadows the event field; each pass builds a separate
                            // object for one team.
                            AutsInfo autsInfo = new AutsInfo();
                            autsInfo.setName(teamInfo.getString("name"));
                            autsInfo.setImg(teamInfo.getString("img"));
                            autsInfo.setTeam_score(teamInfo.getString("team_score"));
                            autsInfo.setScore(teamInfo.getString("score"));
                            autsInfo.setTeam_id(teamInfo.getString("team_id"));
                            autsInfo.setFoul_num(teamInfo.getString("foul_num"));
                            autsInfo.setSent_empty(teamInfo.getString("sent_empty"));
                            autsInfo.setIs_over(teamInfo.getString("is_over"));
                            autsInfo.setPenalty(teamInfo.getString("penalty"));
                            autsInfo.setLongitude(teamInfo.getString("long_shots"));
                            autsInfo.setPk_assists(teamInfo.getString("pk_assists"));
                            autsInfo.setRebounds(teamInfo.getString("rebounds"));
                            autsInfo.setScore(teamInfo.getString("score"));
                            Teams.add(autsInfo);
                        }
                        // The views are updated by posting to mHandler instead of calling initData
                        // from inside the network callback.
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                    } else {
                        Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Any missing key or wrong type lands here, so the user sees nothing and the
                    // views keep their old values.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks the server about the current user's team (Global.ID). It opens player selection only
     * when the reply is successful and reports at least three members.
     */
    private void checkTeam() {
        YueDongHttpPost.checkTeam(Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if (result == 1) {
                        // This fixed text marks the opening-hours notice. When data holds it, the
                        // getInt call below cannot parse the text and throws, so the catch ends
                        // the call after the toast.
                        if (jsonObject.getString("data").equals("比赛开放时间:周一至周五20:00~22：00分")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.toast("比赛开放时间:周一至周五20:00~22：00分~");
                                }
                            });
                        }
                        // data 人数不足
                        if (jsonObject.getInt("data") < 3) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.toast("战队队员数量不足，报名失败!");
                                }
                            });

                        } else {
                            // The screen receives the user's own team id, flag "0", and the event
                            // id and fee loaded earlier. checkTeam is only reached from onClick
                            // after autsInfo has been checked for null.
                            Intent intent = new Intent();
                            intent.putExtra("team_id", Global.MYTEAMID);
                            intent.putExtra("flag", "0");
                            intent.putExtra("event_id", autsInfo.getId());
                            intent.putExtra("fee", autsInfo.getFee());
                            intent.setClass(getActivity(), SelectionPlayersActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Any result other than 1 is read as the user not belonging to a team.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast("你还没有加入战队哦，先去加入再来报名吧!");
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
     * An event that came back with an empty team array shows only its own fields.
     */
    private void initData() {
        address_name.setText(autsInfo.getAddress_name());
        match_time.setText(autsInfo.getStart_time());
        address.setText(autsInfo.getAddress());
        // Type "1" shows the two team score views and hides the teamAs and teamBs blocks; any
        // other type, such as "2", does the reverse.
        if (autsInfo.getType().equals("1")) {
            // 显示积分
            teamAscore.setVisibility(View.VISIBLE);
            teamBscore.setVisibility(View.VISIBLE);

            teamBs.setVisibility(View.GONE);
            teamAs.setVisibility(View.GONE);
        } else {
            teamBs.setVisibility(View.VISIBLE);
            teamAs.setVisibility(View.VISIBLE);
            teamAscore.setVisibility(View.GONE);
            teamBscore.setVisibility(View.GONE);
        }
        // An is_invitation value outside "0" to "2" leaves the button as the layout defines it.
        if (autsInfo.getIs_invitation().equals("0")) {
            log_out.setVisibility(View.GONE);
        } else if (autsInfo.getIs_invitation().equals("1")) {
            log_out.setText("立即报名");
        } else if (autsInfo.getIs_invitation().equals("2")) {
            log_out.setText("邀请");
        }
        if (Teams.isEmpty()) {
            return;
        }
        AutsInfo autsInfoA = Teams.get(0);
        //比分
        scoreA.setText(autsInfoA.getScore());
        penaltyA.setText(autsInfoA.getPenalty());
        sent_emptyA.setText(autsInfoA.getSent_empty());
        //篮板
        reboundsA.setText(autsInfoA.getRebounds());
        pk_assistsA.setText(autsInfoA.getPk_assists());
        // 犯规数
        foul_numA.setText(autsInfoA.getFoul_num());
        // The B side count is first set to "0人" and becomes "3人" only when a second team follows.
        // One team therefore shows 0, and two teams show 3.
        man_numB.setText(0 + "人");
        team_nameA.setText(autsInfoA.getName());
        usernameA.setText(autsInfoA.getName());
        // The image is taken from the same first element as autsInfoA.
        AutsInfo auts = Teams.get(0);
        // Glide loads the team image from its URL and crops it to a circle before placing it in
        // the A avatar.
        Glide.with(getActivity()).load(auts.getImg()).bitmapTransform(new CropCircleTransformation(getActivity())).into(user_imageA);



        // Teams past the second are never shown; a lone team leaves every B view at its layout or
        // earlier value.
        if (Teams.size() >= 2) {
            AutsInfo autsInfoB = Teams.get(1);
            //比分
            scoreB.setText(autsInfoB.getScore());
            man_numB.setText(3 + "人");
            penaltyB.setText(autsInfoB.getPenalty());
            sent_emptyB.setText(autsInfoB.getSent_empty());
            //篮板
            reboundsB.setText(autsInfoB.getRebounds());
            pk_assistsB.setText(autsInfoB.getPk_assists());
            // 犯规数
            foul_numB.setText(autsInfoB.getFoul_num());
            team_nameB.setText(autsInfoB.getName());
            usernameB.setText(autsInfoB.getName());
            Glide.with(getActivity()).load(autsInfoB.getImg()).bitmapTransform(new CropCircleTransformation(getActivity())).into(user_imageB);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_out:
                // A stored team id of "0" stops this button with a toast, before the event's state
                // is even checked.
                if(Global.MYTEAMID.equals("0")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.toast("你还没加入战队，不能报名!");
                        }
                    });
                    return;
                }
                // Nothing to act on until the event has been loaded.
                if (autsInfo == null) {
                    break;
                }
                // For "0" initData has already hidden the button, and this branch hides it again.
                if (autsInfo.getIs_invitation().equals("0")) {
                    log_out.setVisibility(View.GONE);
                } else if (autsInfo.getIs_invitation().equals("1")) {
                    checkTeam(); // 立即报名
                } else if (autsInfo.getIs_invitation().equals("2")) {
                    // Opens the search screen for inviting, tagged with flag "1" and the event id;
                    // checkTeam uses flag "0" for the sign-up path.
                    Intent intent1 = new Intent();
                    intent1.putExtra("event_id", autsInfo.getId());
                    intent1.putExtra("flag", "1");
                    intent1.setClass(getActivity(), SouSouActivity.class);
                    startActivity(intent1);
                }
                break;
            // 比赛盘数
            case R.id.select_of:
                // The event id comes from the arguments, not from the loaded reply, so this screen
                // opens even before loadData has answered.
                String id = getArguments().getString(ARG_PARAM);
                Intent intent = new Intent();
                intent.putExtra("event_id", id);
                intent.setClass(getActivity(), GameSwitchingActivity.class);
                startActivity(intent);
                break;
            case R.id.team_A:
                // Nothing opens until a team has been loaded.
                if (Teams.isEmpty()) {
                    break;
                }
                // Opens the player details for the first team, the same team shown on the A side.
                AutsInfo autsinfo = Teams.get(0);
                Intent intent2 = new Intent();
                intent2.putExtra("team_id", autsinfo.getTeam_id());
                intent2.setClass(getActivity(), PlayerDetailsActivity.class);
                startActivity(intent2);
                break;
            case R.id.team_B:
                // Details open only when exactly two teams are loaded. With one team the toast is
                // shown instead.
                if (Teams.size() == 2) {
                    AutsInfo autsinfo2 = Teams.get(1);
                    Intent intent3 = new Intent();
                    intent3.putExtra("team_id", autsinfo2.getTeam_id());
                    intent3.setClass(getActivity(), PlayerDetailsActivity.class);
                    startActivity(intent3);
                    break;
                } else {
                    Toast.makeText(getActivity(), "暂无加入战队!", Toast.LENGTH_SHORT).show();
                    break;
                }

        }
    }

}
