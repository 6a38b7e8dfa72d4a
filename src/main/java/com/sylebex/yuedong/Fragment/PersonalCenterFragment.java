/*
 * Shows the current user's profile page. The page includes a five-value radar chart, rank badge,
 * statistics, avatar and buttons that open related screens. loadData runs from onCreateView and
 * from every onResume, so the first display sends two requests. Each successful answer replaces
 * corpsInfo; the chart is then redrawn at once, and MSG_CHANGE_DATA makes mHandler call initData
 * to fill the text fields, badge and avatar. corpsInfo is the shared state. initData and the
 * onClick branches that need the user's id or team read it, and it stays null until the first
 * successful load.
 */
package com.sylebex.yuedong.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Activity.AboutCompanyActivity;
import com.sylebex.yuedong.Activity.DanBgActivity;
import com.sylebex.yuedong.Activity.HistoryScoreActivity;
import com.sylebex.yuedong.Activity.MessageCenterActivity;
import com.sylebex.yuedong.Activity.PersonalSettingActivity;
import com.sylebex.yuedong.Activity.PlayerDetailsActivity;
import com.sylebex.yuedong.Activity.RecruitmentHallActivity;
import com.sylebex.yuedong.Activity.UserSettingActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.CorpsInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.DrawGeometryView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：PersonalCenterFragment
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Only MSG_CHANGE_DATA is sent and handled in this class.
     */
    private static final int MSG_CHANGE_DATA = 70000000;
    private static final int DATALOADFINISH = 50000000;
    private static final int DATALOADFINISH2 = 50000000;
    private static final int TIRENSUCCESS = 60000000;
    private static final int CHANGECURRENTUSERID = 40000000;

    private View view;

    private ImageView nav_right_img_btn, user_image, level_img, ask_d;
    private LinearLayout setting, about_yuedong, check_dan, historical_achievement, my_war_team;
    /**
     * Result of the last successful load, or null before one. It is read by loadData's drawing
     * step, initData and onClick.
     */
    private CorpsInfo corpsInfo;
    private CorpsInfo itemData;
    private TextView jpush_name, level_name, odds, all_score, professional_name, team_name, screenings;


    //星星图片资源
    int[] bronzeImgs = {R.drawable.bronze_lb,R.drawable.bronze_lb1,R.drawable.bronze_lb2,R.drawable.bronze_lb3};//青铜
    /**
     * With bronzeImgs above, each array holds the star images for one rank: ranks "1" to "6" use
     * arrays of 4, 4, 5, 5, 6 and 1 entries. initData uses level_num as the index. For example
     * level "3" with level_num "2" shows gold_2, while level "6" accepts only level_num "0".
     */
    int[] silverImgs = {R.drawable.silver_0,R.drawable.silver_1,R.drawable.silver_2,R.drawable.silver_3};//白银
    int[] goldImgs = {R.drawable.gold,R.drawable.gold_1,R.drawable.gold_2,R.drawable.gold_3,R.drawable.gold_4};//黄金
    int[] platinumImgs = {R.drawable.platinum,R.drawable.platinum_1,R.drawable.platinum_2,R.drawable.platinum_3,R.drawable.platinum_4};//铂金
    int[] diamondsImgs = {R.drawable.diamonds,R.drawable.diamonds_1,R.drawable.diamonds_2,R.drawable.diamonds_3,R.drawable.diamonds_4,R.drawable.diamonds_5};//砖石
    int[] kingImgs = {R.drawable.king_a};//巅峰王者

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personal_center, container, false);
        intView();
        loadData();
        return view;
    }

    //初始化雷达图
    public void setUpRadio(float[] intData) {
        // The chart view gets the five values as given, is as wide as its parent and 220 dp tall,
        // converted to pixels by Global.dip2px.
        DrawGeometryView radio = new DrawGeometryView(getActivity(), intData);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                Global.dip2px(getActivity(), 220));
        radio.setLayoutParams(params);//设置布局
        // Each load draws the chart anew, in place of the one drawn before.
        ((RelativeLayout) view.findViewById(R.id.radio_contain)).removeAllViews();
        ((RelativeLayout) view.findViewById(R.id.radio_contain)).addView(radio);
    }

    /**
     * Caches the child views that initData fills and registers this fragment as the click listener
     * of the tappable ones, so every tap goes through onClick.
     */
    private void intView() {
        ((TextView) view.findViewById(R.id.nav_title)).setText("我");
        view.findViewById(R.id.nav_left_region).setVisibility(View.GONE);
        nav_right_img_btn = (ImageView) view
                .findViewById(R.id.nav_right_img_btn);
        nav_right_img_btn.setImageResource(R.drawable.news_a);
        nav_right_img_btn.setVisibility(View.VISIBLE);
        nav_right_img_btn.setOnClickListener(this);
        setting = (LinearLayout) view
                .findViewById(R.id.setting);
        setting.setOnClickListener(this);
        about_yuedong = (LinearLayout) view
                .findViewById(R.id.about_yuedong);
        about_yuedong.setOnClickListener(this);
        historical_achievement = (LinearLayout) view
                .findViewById(R.id.historical_achievement);
        historical_achievement.setOnClickListener(this);
        my_war_team = (LinearLayout) view
                .findViewById(R.id.my_war_team);
        my_war_team.setOnClickListener(this);
        user_image = (ImageView) view
                .findViewById(R.id.user_image);
        user_image.setOnClickListener(this);


        ask_d = (ImageView) view
                .findViewById(R.id.ask_d);
        ask_d.setOnClickListener(this);

        jpush_name = (TextView) view
                .findViewById(R.id.jpush_name);
        level_img = (ImageView) view
                .findViewById(R.id.level_img);
        level_name = (TextView) view
                .findViewById(R.id.level_name);
        screenings = (TextView) view
                .findViewById(R.id.screenings);
        all_score = (TextView) view
                .findViewById(R.id.all_score);
        odds = (TextView) view
                .findViewById(R.id.odds);
        professional_name = (TextView) view
                .findViewById(R.id.professional_name);
        team_name = (TextView) view
                .findViewById(R.id.team_name);
        check_dan = (LinearLayout) view
                .findViewById(R.id.check_dan);
        check_dan.setOnClickListener(this);
    }

    /**
     * 加载默认数据
     */
    public void loadData() {
        // Asks for the details of the user in Global.ID with an empty first argument. The callback
        // parses the answer on the UI thread only while the fragment is attached.
        YueDongHttpPost.userDetails("", Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // 页面已脱离时不再处理结果
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            // The chart and the later UI update read corpsInfo whether or not this
                            // answer succeeded. They use whatever the last successful load stored;
                            // until one has, nothing is drawn.
                            if (answer.result == 1) {
                                // Every field is read as a string; a missing key throws
                                // JSONException, which is printed below and skips the drawing and
                                // UI update for this answer.
                                JSONObject data = answer.getDataObject();
                                corpsInfo = new CorpsInfo();
                                corpsInfo.setOdds(data.getString("odds"));
                                corpsInfo.setId(data.getString("id"));
                                corpsInfo.setLong_shots(data.getString("long_shots"));
                                corpsInfo.setRebounds(data.getString("rebounds"));
                                corpsInfo.setPenalty(data.getString("penalty"));
                                corpsInfo.setPk_assists(data.getString("pk_assists"));
                                corpsInfo.setAttack(data.getString("attack"));
                                corpsInfo.setComprehensive(data.getString("comprehensive"));
                                corpsInfo.setScore(data.getString("score"));
                                corpsInfo.setProfessional_name(data.getString("professional_name"));
                                corpsInfo.setTeam_name(data.getString("team_name"));
                                corpsInfo.setTeam_id(data.getString("team_id"));
                                corpsInfo.setImg_user(data.getString("img_user"));
                                corpsInfo.setJpush_name(data.getString("jpush_name"));
                                corpsInfo.setLevel_name(data.getString("level_name"));
                                corpsInfo.setLevel(data.getString("level"));
                                corpsInfo.setSum(data.getString("sum"));
                                corpsInfo.setLevel_num(data.getString("level_num"));
                            }
                            if (corpsInfo == null) {
                                return;
                            }
                            // These five strings must parse as floats for the chart to be drawn.
                            float rebounds = Float.valueOf(corpsInfo.getRebounds());
                            float assists = Float.valueOf(corpsInfo.getPk_assists());
                            float long_shot = Float.valueOf(corpsInfo.getLong_shots());
                            float penalty = Float.valueOf(corpsInfo.getPenalty());
                            float attack = Float.valueOf(corpsInfo.getAttack());
                            // Each share is scaled by 100 in the fixed order rebounds, assists,
                            // long shots, penalty, attack; e.g. a rebounds value of "0.45" becomes
                            // 45.
                            float[] intData = new float[]{rebounds * 100, assists * 100, long_shot * 100, penalty * 100, attack * 100};
                            setUpRadio(intData);
                            // The chart is drawn now, but the text fields are filled later, when
                            // mHandler takes this message off the queue and calls initData.
                            mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reached only through MSG_CHANGE_DATA, which is sent only after the null check on corpsInfo,
     * so corpsInfo is set here.
     */
    private void initData() {
        jpush_name.setText(corpsInfo.getJpush_name());
        level_name.setText(corpsInfo.getLevel_name());
        odds.setText(corpsInfo.getOdds() + "%");
        all_score.setText(corpsInfo.getComprehensive());
        professional_name.setText(corpsInfo.getProfessional_name());
        team_name.setText(corpsInfo.getTeam_name());
        screenings.setText(corpsInfo.getSum());
        // Stores the user's team id in the shared static Global.MYTEAMID, so every load overwrites
        // it with the latest value.
        Global.MYTEAMID = corpsInfo.getTeam_id();

        //显示会员等级及星星
        int StartNum = Integer.parseInt(corpsInfo.getLevel_num());//几颗星
        // Any level other than "1" to "6" leaves the badge image unchanged.
        switch (corpsInfo.getLevel()){
            case "1":
                level_img.setImageResource(bronzeImgs[StartNum]);
                break;
            case "2":
                level_img.setImageResource(silverImgs[StartNum]);
                break;
            case "3":
                level_img.setImageResource(goldImgs[StartNum]);
                break;
            case "4":
                level_img.setImageResource(platinumImgs[StartNum]);
                break;
            case "5":
                level_img.setImageResource(diamondsImgs[StartNum]);
                break;
            case "6":
                level_img.setImageResource(kingImgs[StartNum]);
                break;
            default:
                break;
        }

        //显示用户头像
        Glide.with(getActivity())
                .load(corpsInfo.getImg_user())
                .bitmapTransform(new CropCircleTransformation(getActivity())).into(user_image);
    }

    /**
     * Returning true marks the message as consumed; codes other than MSG_CHANGE_DATA are ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DATA:
                    initData();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * The branches that read corpsInfo do nothing until a load has completed.
     */
    @Override
    public void onClick(View v) {
        // One Intent is prepared and each branch sets its target class and extras before starting
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.setting:
                intent.setClass(getContext(), UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_right_img_btn:
                if (corpsInfo == null) {
                    break;
                }
                // Opened for a result with request code 1, carrying the loaded user's id.
                intent.putExtra("user_id", corpsInfo.getId());
                intent.setClass(getActivity(), MessageCenterActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ask_d:
                intent.setClass(getContext(), DanBgActivity.class);
                startActivity(intent);
                break;
            case R.id.about_yuedong:
                intent.setClass(getContext(), AboutCompanyActivity.class);
                startActivity(intent);
                break;
            case R.id.my_war_team:
                if (corpsInfo == null) {
                    break;
                }
                // A team_id of "0" opens RecruitmentHallActivity with the user's id; any other
                // value opens PlayerDetailsActivity for that team.
                if (!corpsInfo.getTeam_id().equals("0")) {
                    intent.setClass(getActivity(), PlayerDetailsActivity.class);
                    intent.putExtra("team_id", corpsInfo.getTeam_id());
                } else {
                    intent.putExtra("user_id", corpsInfo.getId());
                    intent.setClass(getActivity(), RecruitmentHallActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.user_image:
                intent.setClass(getActivity(), PersonalSettingActivity.class);
                // Uses Global.ID rather than corpsInfo, so this works before any load has
                // completed.
                intent.putExtra("user_id", Global.ID);
                startActivity(intent);
                break;
            case R.id.historical_achievement:
                if (corpsInfo == null) {
                    break;
                }
                // Like the message center, opened for a result with request code 1 and the loaded
                // user's id.
                intent.putExtra("user_id", corpsInfo.getId());
                intent.setClass(getActivity(), HistoryScoreActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made in the screens opened from
        // onClick show up without recreating the view.
        loadData();
    }
}
