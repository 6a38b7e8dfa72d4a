/*
 * Shows one event that is looked up by the event_id passed in the Intent, with its two team slots,
 * a state label and a two-page ViewPager. onCreate sends a request whose reply is parsed on the UI
 * thread into the autsInfo field and the Teams list. A successful parse posts MSG_CHANGE_DATA2 to
 * mHandler, which fills the header and then builds the pager. autsInfo stays null until that first
 * success, and initViewPager reads its fee. Taps on the team icons open details, player selection
 * or search screens, depending on is_invitation. Leaving goes through a confirm dialog whose
 * callback posts the exit request.
 */
package com.sylebex.yuedong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Adapter.FragmentStatePagerAdapte;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.BaseActivity.BaseACAActivity;
import com.sylebex.yuedong.Fragment.AutsFragment;
import com.sylebex.yuedong.Fragment.ChatListOpeningFragment;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.AutsInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晋级赛
 */

public class AutsActivity extends BaseACAActivity implements View.OnClickListener,MyDialogFragment.CallBack{
    /**
     * Application context, used only to open the "config" preferences in initView.
     */
    private Context mContext;
    private View view;
    private TextView check_xiaoxi;
    private TextView friend_text, follow_text, start_time;
    private TextView friend_text_underline, follow_text_underline;
    private TextView cts_left_score, cts_left_name, cts_right_score, cts_right_name, cts_state;
    private ImageView cts_right_icon,ivRightIcon,ivLeftIcon,close;
    private LinearLayout friend_linear, follow_linear, chatlist, condition;
    private View cts_running_info;
    private ViewPager mViewPager;
    private TextView task_text, task_image, time_chain_text, time_chain_image;
    private ArrayList<Fragment> fragments;
    /**
     * One AutsInfo is appended for each successful load and nothing in this class removes it, so
     * repeated reloads make it grow.
     */
    private ArrayList<AutsInfo> teamData = new ArrayList<AutsInfo>();
    private AutsFragment dynamicFragment;
    private ChatListOpeningFragment abnormalFragment;
    //自定义适配器
    private FragmentStatePagerAdapte adapter;
    //    参赛队伍数据集合
    private ArrayList<AutsInfo> Teams = new ArrayList<AutsInfo>();
    /**
     * Message what codes. mHandler reacts to MSG_CHANGE_DATA2, MSG_ERROR_SERVER and MSG_NO_DATA,
     * and only MSG_CHANGE_DATA2 is sent from this class.
     */
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private SharedPreferences pref;
    /**
     * Taken from the "event_id" Intent extra. If the extra is absent it stays null, and loadData
     * is still called with null.
     */
    private String event_id;
    private TextView log_out;
    private String flag;
    private ImageView nav_right_img_btn;
    /**
     * Event-level record, replaced on every successful parse in loadData and null before the first
     * one. onClick's RightImg case checks for null before reading it.
     */
    private AutsInfo autsInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outs);
        mContext = getApplicationContext();
        // The request starts before initView runs. This order still works because the reply only
        // reaches initData through mHandler, which queues a message, so the views are looked up
        // before the handler runs.
        agrsConfig();
        initView();
        initNavBottom();
        // API 19 (KitKat) is the first level that has FLAG_TRANSLUCENT_STATUS, so older devices
        // keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    private void agrsConfig(){
        if(getIntent().getStringExtra("event_id") != null){
            event_id = getIntent().getStringExtra("event_id");
        }
        if(getIntent().getStringExtra("flag") != null){
            flag = getIntent().getStringExtra("flag");
        }
        loadData(event_id);
    }

    private void initView() {
        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setVisibility(View.GONE);
        start_time = (TextView) findViewById(R.id.created);
        ivRightIcon=(ImageView) findViewById(R.id.RightImg);
        ivRightIcon.setOnClickListener(this);
        ivLeftIcon=(ImageView) findViewById(R.id.LeftImg);
        ivLeftIcon.setOnClickListener(this);
        close=(ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);

        cts_left_score = (TextView) findViewById(R.id.cts_left_score);
        cts_right_score = (TextView) findViewById(R.id.cts_right_score);
        cts_right_score.setOnClickListener(this);
        cts_left_name = (TextView) findViewById(R.id.cts_left_name);
        cts_right_name = (TextView) findViewById(R.id.cts_right_name);
        cts_state = (TextView) findViewById(R.id.cts_state);
        nav_right_img_btn=(ImageView) findViewById(R.id.nav_right_img_btn);
        nav_right_img_btn.setImageResource(R.drawable.sign_out_ng);
        nav_right_img_btn.setOnClickListener(this);
        FrameLayout three_dot = (FrameLayout) findViewById(R.id.right_click_region_a);
        three_dot.setOnClickListener(this);
        View nav_left_region = findViewById(R.id.nav_left_region);
        nav_left_region.setOnClickListener(this);
        // First-run check. The "new_user" key is missing on the first launch, so the default true
        // applies, close stays visible and the key is written as false. On every later launch
        // close is hidden. commit writes synchronously, so the flag is stored before the method
        // returns.
        Boolean isFirstRun = false;
        pref = mContext.getSharedPreferences("config", MODE_PRIVATE);
        isFirstRun = pref.getBoolean("new_user", true);
        if (isFirstRun) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("new_user", false);
            editor.commit();
        } else {
            close.setVisibility(View.GONE);
        }
    }



    /**
     * The two tab rows get TextListener instances, 0 and 1, which move the pager. The locals
     * shadow the friend_linear and follow_linear fields, so those fields are not set here.
     */
    private void initNavBottom() {
        View friend_linear = findViewById(R.id.friend_linear);
        friend_linear.setOnClickListener(new TextListener(0));
        friend_text = (TextView) findViewById(R.id.friend_text);
        friend_text_underline = (TextView) findViewById(R.id.friend_text_underline);
        View follow_linear = findViewById(R.id.follow_linear);
        follow_linear.setOnClickListener(new TextListener(1));
        follow_text = (TextView) findViewById(R.id.follow_text);
        follow_text_underline = (TextView) findViewById(R.id.follow_text_underline);
    }
    /**
     * MyDialogFragment calls this through the callback registered in onClick. The tag is not read,
     * so any callback starts the exit request.
     */
    @Override
    public void callBack(String tag) {
        userQualifyingOut();
    }
    //初始化ViewPager及其页面
    private void initViewPager(){
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // There are just two pages, so a limit of 2 keeps both fragments alive while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<Fragment>();
        dynamicFragment = AutsFragment.newInstance(event_id,autsInfo.getFee() );
        abnormalFragment = ChatListOpeningFragment.newInstance(event_id);
        fragments.add(dynamicFragment);
        fragments.add(abnormalFragment);
        adapter = new FragmentStatePagerAdapte(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that call does not reach setColor. The
        // first tab's colours come from the layout.
        mViewPager.addOnPageChangeListener(new myOnPageChangeListener());
    }
    /**
     * Keeps the tab highlight in step with the page when the user swipes. Taps go through
     * TextListener, then setCurrentItem, and end up in this same onPageSelected.
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public myOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            setColor(arg0);
        }
    }

    /**
     * Index 0 selects page 0, and any other index selects page 1.
     */
    public class TextListener implements View.OnClickListener {
        private int index = 0;

        public TextListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            if (index == 0) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(1);
            }
        }
    }
    /**
     * Page 0 gives the first tab the highlight colour on its text and underline and resets the
     * second tab. Page 1 does the reverse. Any other index leaves both tabs unchanged.
     */
    private void setColor(int index) {
        if (index == 0) {
            friend_text.setTextColor(Color.parseColor("#e84848"));
            friend_text_underline.setBackgroundColor(Color.parseColor("#e84848"));
            follow_text.setTextColor(Color.parseColor("#434343"));
            follow_text_underline.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (index == 1) {
            friend_text.setTextColor(Color.parseColor("#434343"));
            friend_text_underline.setBackgroundColor(Color.parseColor("#FFFFFF"));
            follow_text.setTextColor(Color.parseColor("#e84848"));
            follow_text_underline.setBackgroundColor(Color.parseColor("#e84848"));
        }
    }

    /**
     * Looks views up in the view field rather than in the activity layout. The two tab rows are
     * bound to this activity's onClick, whose friend_linear and follow_linear cases switch
     * condition and chatlist, instead of to TextListener.
     */
    public void intView() {
        cts_running_info = view.findViewById(R.id.cts_running_info);
        cts_running_info.setOnClickListener(this);
        TextView nav_title = (TextView) view.findViewById(R.id.nav_title);
        nav_title.setVisibility(View.GONE);
        friend_linear = (LinearLayout) view.findViewById(R.id.friend_linear);
        friend_linear.setOnClickListener(this);
        friend_text = (TextView) view.findViewById(R.id.friend_text);
        friend_text_underline = (TextView) view.findViewById(R.id.friend_text_underline);
        follow_linear = (LinearLayout) view.findViewById(R.id.follow_linear);
        follow_linear.setOnClickListener(this);
        follow_text = (TextView) view.findViewById(R.id.follow_text);
        follow_text_underline = (TextView) view.findViewById(R.id.follow_text_underline);
        cts_right_icon = (ImageView) view.findViewById(R.id.cts_right_icon);
        cts_right_icon.setOnClickListener(this);
    }
    /**
     * The network callback hops onto the UI thread before touching fields. getString throws
     * JSONException for any missing key, and the catch only prints it, so a failed parse posts no
     * message and the screen keeps its previous contents.
     */
    public void loadData(String event_id) {
        YueDongHttpPost.qualifyingTeamInfo(event_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            // Any result other than 1 only shows a toast. No message is posted, so
                            // the header and pager stay as they were.
                            if (answer.result == 1) {
                                JSONArray data = answer.getDataArray();
                                // Only the first element of the data array is read, as the event.
                                JSONObject obj = data.getJSONObject(0);
                                // autsInfo is replaced before its fields are parsed. If a key is
                                // missing, the field keeps a partly filled object and
                                // MSG_CHANGE_DATA2 is not sent.
                                autsInfo=new AutsInfo();
                                autsInfo.setId(obj.getString("id"));
                                autsInfo.setAddress_id(obj.getString("address_id"));
                                autsInfo.setReferee_id(obj.getString("referee_id"));
                                autsInfo.setStart_time(obj.getString("start_time"));
                                autsInfo.setEnd_time(obj.getString("end_time"));
                                autsInfo.setType(obj.getString("type"));
                                autsInfo.setCreated(obj.getString("created"));
                                autsInfo.setAddress_name(obj.getString("address_name"));
                                autsInfo.setHomeowners(obj.getString("homeowners"));
                                autsInfo.setLatitude(obj.getString("latitude"));
                                autsInfo.setLongitude(obj.getString("longitude"));
                                autsInfo.setIs_invitation(obj.getString("is_invitation"));
                                autsInfo.setFee(obj.getString("money"));
                                teamData.add(autsInfo);
                                /**getJSONArray当组解析*/
                                JSONArray team = obj.getJSONArray("team");
                                // Clearing happens only after every event field has parsed, so an
                                // exception above leaves the old team list untouched. An exception
                                // inside the loop leaves Teams partly refilled.
                                Teams.clear();
                                for(int i = 0;i< team.length();i++){
                                    // The local teamData and autsInfo shadow the fields of the
                                    // same names, so the field autsInfo keeps the event object.
                                    // Each team goes into Teams in server order. For a two-element
                                    // team array, Teams[0] becomes the left slot and Teams[1] the
                                    // right slot in initData.
                                    JSONObject teamData= team.getJSONObject(i);
                                    AutsInfo autsInfo = new AutsInfo();
                                    autsInfo.setName(teamData.getString("name"));
                                    autsInfo.setImg(teamData.getString("img"));
                                    autsInfo.setTeam_score(teamData.getString("team_score"));
                                    autsInfo.setTeam_id(teamData.getString("team_id"));
                                    autsInfo.setIs_over(teamData.getString("is_over"));
                                    autsInfo.setFoul_num(teamData.getString("foul_num"));
                                    autsInfo.setSent_empty(teamData.getString("sent_empty"));
                                    autsInfo.setPenalty(teamData.getString("penalty"));
                                    autsInfo.setLongitude(teamData.getString("long_shots"));
                                    autsInfo.setPk_assists(teamData.getString("pk_assists"));
                                    autsInfo.setHomeowners(teamData.getString("homeowners"));
                                    autsInfo.setScore(teamData.getString("score"));
                                    autsInfo.setRebounds(teamData.getString("rebounds"));
                                    Teams.add(autsInfo);
                                }
                                // The header and pager are rebuilt through the handler queue, not
                                // inline, so the finishing and destroyed check in handleMessage
                                // runs first.
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                            } else {
                                Toast.makeText(AutsActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
    //    处理数据加载结果
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DATA2:
                    // 页面已关闭时不再处理结果 (left with Back, or destroyed as when the phone turns)
                    if (isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
                        break;
                    }
                    initData();
                    initViewPager();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(AutsActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(AutsActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets Handler.handleMessage also run. That method does nothing in the
            // base class.
            return false;
        }
    });
    /**
     * Reads autsInfo and Teams as loadData left them. Type codes "0" to "3" each map to one state
     * label, and any other code leaves cts_state unchanged.
     */
    private void initData(){
        start_time.setText(autsInfo.getStart_time());
        if (autsInfo.getType().equals("1")) {
            cts_state.setText("未开始");
        } else if (autsInfo.getType().equals("2")) {
            cts_state.setText("已结束");
        } else if (autsInfo.getType().equals("3")) {
            cts_state.setText("进行中");
        }else if(autsInfo.getType().equals("0")){
            cts_state.setText("报名中");
        }
        // An empty homeowners value leaves the exit button's visibility as it was. Otherwise the
        // button shows only when homeowners equals Global.MYTEAMID and Teams does not hold exactly
        // two entries. For example, a matching id with one team shows it, and a matching id with
        // two teams hides it.
        if(!autsInfo.getHomeowners().equals("")){
            if(autsInfo.getHomeowners().equals(Global.MYTEAMID)){
                nav_right_img_btn.setVisibility(View.VISIBLE);
                if(Teams.size() == 2){
                    nav_right_img_btn.setVisibility(View.GONE);
                }else{
                    nav_right_img_btn.setVisibility(View.VISIBLE);
                }
            }else{
                nav_right_img_btn.setVisibility(View.GONE);
            }
        }
        // Index 0 fills the left slot, and every later index writes the right slot. With three
        // teams, the third overwrites the second on the right. With zero teams, both slots keep
        // their layout contents. Glide crops each team image to a circle.
        for(int i = 0; i < Teams.size();i++){
            AutsInfo teamInfo=Teams.get(i);
            if(i==0){
                cts_left_score.setText(teamInfo.getTeam_score());
                cts_left_name.setText(teamInfo.getName());
                Glide.with(this)
                        .load(teamInfo.getImg())
                        .bitmapTransform(new CropCircleTransformation(this))
                        .into(ivLeftIcon);
            }else{
                cts_right_score.setText(teamInfo.getTeam_score());
                cts_right_name.setText(teamInfo.getName());
                Glide.with(this)
                        .load(teamInfo.getImg())
                        .bitmapTransform(new CropCircleTransformation(this))
                        .into(ivRightIcon);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A single Intent is created per click. The RightImg branches add extras and a target
        // class to this shared object.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.nav_left_region:
                intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is set on the Intent. This activity is not finished here.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setClass(this, AvigationOrActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_right_img_btn:
                MyDialogFragment dialogFragment = new MyDialogFragment();
                // The second argument is the fragment tag. show commits its transaction
                // asynchronously, so setCallBack on the next line takes effect before the dialog
                // can be interacted with.
                dialogFragment.show(getSupportFragmentManager(), "确定退出当前房间？");
                dialogFragment.setCallBack(this);
                break;
            case R.id.cts_running_info:
                intent = new Intent(this, PlayerDetailsActivity.class);
                startActivity(intent);
                break;
            // These two cases are reached only through the bindings made in intView. initNavBottom
            // routes the same rows to TextListener.
            case R.id.friend_linear:
                condition.setVisibility(View.VISIBLE);
                chatlist.setVisibility(View.GONE);
                break;
            case R.id.follow_linear:
                condition.setVisibility(View.GONE);
                chatlist.setVisibility(View.VISIBLE);
                break;
            case R.id.LeftImg:
                // Nothing opens until a team has been loaded; is_over "0" is the only value that
                // opens the team details.
                if(Teams.isEmpty()){
                    break;
                }
                if(Teams.get(0).getIs_over().equals("0")){
                    intent=new Intent();
                    intent.putExtra("team_id",Teams.get(0).getTeam_id());
                    intent.setClass(this, PlayerDetailsActivity.class);
                    startActivity(intent);
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.toast("该战队已解散!");
                        }
                    });
                }
                break;
            case R.id.RightImg:
                // Nothing to act on until the event has been loaded. At most one of the three
                // is_invitation branches runs per click, because they test different values. They
                // share the one Intent made at the top of onClick.
                if(autsInfo == null){
                    break;
                }
                if(autsInfo.getIs_invitation().equals("0")){
                    // With both teams present, the right icon opens the second team's details when
                    // its is_over is "0", and otherwise shows a toast.
                    if(Teams.size()==2){
                        if(Teams.get(1).getIs_over().equals("0")){
                            intent.putExtra("team_id",Teams.get(1).getTeam_id());
                            intent.setClass(this, PlayerDetailsActivity.class);
                            startActivity(intent);
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.toast("你还没加入战队，不能报名!");
                                }
                            });
                        }
                    }else if(!Teams.isEmpty()){
                        if(Global.MYTEAMID.equals(Teams.get(0).getTeam_id())){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.toast("你已参赛队伍成员,只有队长才能进行邀请操作!");
                                }
                            });
                        }
                    }

                }
                if(autsInfo.getIs_invitation().equals("1")){
                    // Player selection opens with flag "0" and the event fee. A MYTEAMID of "0"
                    // shows a toast instead.
                    if(!Global.MYTEAMID.equals("0")){
                        intent.putExtra("event_id",autsInfo.getId());
                        intent.putExtra("flag","0");
                        intent.putExtra("fee",autsInfo.getFee());
                        intent.setClass(this, SelectionPlayersActivity.class);
                        startActivity(intent);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast("你还没加入战队，不能报名!");
                            }
                        });
                    }
                }
                if( autsInfo.getIs_invitation().equals("2")){
                    // Search opens with flag "1" and no fee extra.
                    intent.putExtra("event_id",autsInfo.getId());
                    intent.putExtra("flag","1");
                    intent.setClass(this, SouSouActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.close:
                close.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Sends the event id and Global.ID. It reads autsInfo, so it needs a completed load. On
     * success it reloads the event, shows the server's message and starts AvigationOrActivity.
     * Otherwise only the server's message is shown. Either way this activity stays open.
     */
    private void userQualifyingOut(){
        YueDongHttpPost.userQualifyingOut(autsInfo.getId(), Global.ID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer sJson = new ServerAnswer(json);
                            if (sJson.result == 1) {
                                loadData(event_id);
                                Toast.makeText(AutsActivity.this, sJson.msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                intent.setClass(AutsActivity.this, AvigationOrActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AutsActivity.this, sJson.msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The home screen is started with FLAG_ACTIVITY_NEW_TASK. super then gives the key its
            // default Back handling, which finishes this activity.
            case KeyEvent.KEYCODE_BACK:    //返回键时打开主页
                Intent intent = new Intent();
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setClass(this, AvigationOrActivity.class);
                startActivity(intent);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
