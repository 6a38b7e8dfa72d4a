/*
 * Shows one team's header (name, slogan, ranking, member count and a round avatar) and its member
 * list, loaded by the teamIntegral request for the team_id passed in the starting Intent. onCreate
 * binds the views and starts loadData. The network callback parses the reply into playerData2
 * (team rows) and playerData (members), then posts MSG_CHANGE_DATA. The handler for that message
 * runs initData and initMemberCommentPage to fill the screen. initData also decides what the
 * top-right button does, from the first member's id and the is_me field, and the back arrow and
 * back key share one rule based on the optional flag extra.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Adapter.PlayerListAdapter;
import com.sylebex.yuedong.BaseActivity.BaseACAActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.PlayerInfo;
import com.sylebex.yuedong.Model.PlayerInfo2;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customDialog.CustomFragment;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 队伍中心
 */
public class PlayerDetailsActivity extends BaseACAActivity implements View.OnClickListener {
    private FrameLayout nav_left_img_btn;
    public ImageView nav_right_img_btn;
    private AutoHeightListView cts_list_place;
    /**
     * Members parsed from the reply's extra array; the list adapter and the row click handler both
     * read this same list, so a ListView position indexes straight into it.
     */
    private ArrayList<PlayerInfo> playerData = new ArrayList<>();
    /**
     * Team rows parsed from the data array; initData copies them into the header views.
     */
    private ArrayList<PlayerInfo2> playerData2 = new ArrayList<>();
    private PlayerInfo playerInfo;
    /**
     * Last team row built by loadData; initData reads its is_me value once the reply has been
     * applied.
     */
    private PlayerInfo2 playerInfo2;
    private PlayerListAdapter playerListAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private ImageView img;
    private TextView name;
    private TextView ranking;
    private TextView user_num;
    // 个人详细资料区域
    public LinearLayout personal_details;
    private TextView watchword;
    private String left_team_id;
    public TextView check;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_CHANGE_DATA = 174012;
    private static final int MSG_CHANGE_DATA2 = 174013;
    private String team_id;

    /**
     * Menu dialog for non-captains, shown from the top-right button along with the current
     * team_id.
     */
    private CustomFragment dialogFragment;
    private String right_team_id;
    /**
     * Set only when the starting Intent carries a flag extra: null makes the back arrow close this
     * screen, "0" opens AvigationOrActivity for a result, and any other value makes the back arrow
     * do nothing.
     */
    private String  create_flag;
    private String flag;
    private static final int REFRESH_LAST_PAGE = 0x1023;
    private static final int NOHASRECORD = 0x1024;
    /**
     * 返回数据处理
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only MSG_NO_DATA, MSG_ERROR_SERVER and MSG_CHANGE_DATA are handled. Other codes fall
            // through, and returning false lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                case MSG_NO_DATA:
                    Toast.makeText(PlayerDetailsActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(PlayerDetailsActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHANGE_DATA:
                    // Posting through runOnUiThread keeps the view updates on the main thread.
                    PlayerDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            initMemberCommentPage();
                        }
                    });

                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corps);
        AppManager.addActivity(this);
        // A missing team_id leaves the field null, and loadData is still called with it.
        if(getIntent().getStringExtra("team_id")!=null){
            team_id =  getIntent().getStringExtra("team_id");
        }
        // 创建队伍进来的标志
        if(getIntent().getStringExtra("flag")!=null){
            create_flag = getIntent().getStringExtra("flag");
        }
        intView();
        loadData(team_id);
        // The dialog is created once here and reused by every later show from the top-right button
        // or onClick.
        dialogFragment = CustomFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "");
        dialogFragment.dismiss();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME,R.style.DuobaoDialog);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), hence the version check; it
        // lets the layout draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * 初始化界面控件
     */
    public void intView() {
        nav_left_img_btn = (FrameLayout) findViewById(R.id.nav_left_region);
        nav_left_img_btn.setOnClickListener(this);
        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setVisibility(View.GONE);
        // 个人详细资料区域
        personal_details = (LinearLayout) findViewById(R.id.personal_details);
        watchword = (TextView) findViewById(R.id.watchword);
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        ranking = (TextView) findViewById(R.id.ranking);
        user_num = (TextView) findViewById(R.id.user_num);
    }


    /**
     * Requests the team's data and refills playerData2 and playerData from the reply. No views are
     * touched here; the screen update is left to the MSG_CHANGE_DATA handler.
     */
    public void loadData(String team_id) {
        YueDongHttpPost.teamIntegral(team_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer answer = new ServerAnswer(json);
                    // Any result other than 1 only shows the server-error toast and leaves both
                    // lists and the screen as they were.
                    if (answer.result == 1) {
                        // Both lists are cleared before parsing, so a repeated load replaces the
                        // previous contents instead of appending to them.
                        playerData.clear();
                        playerData2.clear();
                        JSONObject allData = answer.obj;
                        JSONArray data = allData.getJSONArray("data");
                        // Each data entry becomes a PlayerInfo2. getString throws JSONException if
                        // any listed key is missing, which ends the whole parse with no message
                        // sent.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            playerInfo2 = new PlayerInfo2();
                            playerInfo2.setName(obj.getString("name"));
                            playerInfo2.setId(obj.getString("id"));
                            playerInfo2.setImg(obj.getString("img"));
                            playerInfo2.setLead_id(obj.getString("lead_id"));
                            playerInfo2.setRanking(obj.getString("ranking"));
                            playerInfo2.setWatchword(obj.getString("watchword"));
                            playerInfo2.setUser_num(obj.getString("user_num"));
                            playerInfo2.setIs_me(obj.getString("is_me"));
                            playerData2.add(playerInfo2);
                            // The member array is read from the top-level reply inside the data
                            // loop, so its members are appended once per data entry; with a single
                            // team row, each member is added once.
                            JSONArray extra = allData.getJSONArray("extra");
                            for (int a = 0; a < extra.length(); a++) {
                                JSONObject obj2 = extra.getJSONObject(a);
                                playerInfo = new PlayerInfo();
                                playerInfo.setLevel_name(obj2.getString("level_name"));
                                playerInfo.setUser_id(obj2.getString("user_id"));
                                playerInfo.setImg_user(obj2.getString("img_user"));
                                playerInfo.setJpush_name(obj2.getString("jpush_name"));
                                playerInfo.setLevel(obj2.getString("level"));
                                playerInfo.setProfessional_name(obj2.getString("professional_name"));
                                playerInfo.setScore(obj2.getString("score"));
                                playerInfo.setLevel_num(obj2.getString("level_num"));
                                playerData.add(playerInfo);
                            }
                        }
                        // This is sent even when "data" or "extra" is empty. initData then reads
                        // playerInfo2, which needs at least one "data" entry.
                        mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                    } else mHandler.sendEmptyMessage(MSG_ERROR_SERVER);
                } catch (JSONException e) {
                   // A parse failure is only logged; no toast appears and the screen stays as it
                   // was.
                   e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh adapter over playerData each time data arrives, and wires row taps to the
     * tapped member's profile.
     */
    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        playerListAdapter = new PlayerListAdapter(PlayerDetailsActivity.this, playerData);
        cts_list_place.setAdapter(playerListAdapter);
        cts_list_place.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes playerData directly because the adapter was built on that same
                // list.
                if (playerData != null) {
                    PlayerInfo itemData = playerData.get(position);
                    openDynamicDetail(itemData.getUser_id());
                }
            }
        });
    }

    // 跳转到个人信息界面
    private void openDynamicDetail(String id) {
        // Opens CorpsActivity for the tapped member, passing their user_id and flag "1".
        Intent intent = new Intent();
        intent.putExtra("user_id", id);
        intent.putExtra("flag","1");
        intent.setClass(PlayerDetailsActivity.this, CorpsActivity.class);
        startActivity(intent);
    }

    /**
     * 界面初始化调用
     */
    private void initData() {
        // Every team row is written into the same header views in turn, so with several rows the
        // last one stays on screen; an empty list leaves the header untouched.
        if (playerData2 != null) {
            for (int i = 0; i < playerData2.size(); i++) {
                PlayerInfo2 c = playerData2.get(i);
                watchword.setText(c.getWatchword());
                name.setText(c.getName());
                ranking.setText(c.getRanking());
                user_num.setText(c.getUser_num() + "人");
                // Glide loads the image URL asynchronously, and CropCircleTransformation crops it
                // to a circle before it is set on img.
                Glide.with(PlayerDetailsActivity.this)
                        .load(c.getImg())
                        .bitmapTransform(new CropCircleTransformation(PlayerDetailsActivity.this))
                        .into(img);
            }
        }
        // 右上角按钮：队长进入队伍设置，其他人弹出菜单
        ImageView nav_right_img_btn = (ImageView) findViewById(R.id.nav_right_img_btn);
        FrameLayout right_click_region_a = (FrameLayout) findViewById(R.id.right_click_region_a);
        nav_right_img_btn.setVisibility(View.VISIBLE);
        // The first member in "extra" is compared with the logged-in Global.ID. A match gets the
        // settings icon and opens CorpsSettingActivity. Anyone else, or a team with no members
        // listed, gets the dialog menu.
        if(!playerData.isEmpty() && playerData.get(0).getUser_id().equals(Global.ID)){
            nav_right_img_btn.setImageResource(R.drawable.set_up_me);
            right_click_region_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(PlayerDetailsActivity.this,CorpsSettingActivity.class);
                    // The settings screen receives this team's id and flag "1".
                    intent.putExtra("team_id",team_id);
                    intent.putExtra("flag","1");
                    startActivity(intent);
                }
            });
        }else {
            nav_right_img_btn.setImageResource(R.drawable.menu);
            nav_right_img_btn.setVisibility(View.VISIBLE);
            right_click_region_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // team_id is handed to the dialog right after show, on every tap.
                    dialogFragment.show(getSupportFragmentManager(), "");
                    dialogFragment.team_id(team_id);
                }
            });
        }

        // is_me sets the final visibility: "0" hides the button whichever branch ran above, "1"
        // shows it, and any other value keeps the VISIBLE state already set.
        if (playerInfo2.getIs_me().equals("0")) {
            nav_right_img_btn.setVisibility(View.GONE);
        }else if(playerInfo2.getIs_me().equals("1")){
            nav_right_img_btn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_region:
                // Example: flag "0" opens AvigationOrActivity for Global.UPDATADATA without
                // finishing, flag "1" does nothing, and no flag closes the screen through
                // AppManager.
                if(create_flag!=null){
                    if(create_flag.equals("0")){
                        Intent intent = new Intent(
                                PlayerDetailsActivity.this, AvigationOrActivity.class);
                       startActivityForResult(intent,Global.UPDATADATA);
                    }
                }else {
                    AppManager.finishCurrentActivity();
                }
                break;
            case R.id.right_click_region_a:

                // Toggles the shared menu dialog: dismiss it if it is showing, otherwise show it.
                if(dialogFragment.isVisible()){
                    dialogFragment.dismiss();
                }else{
                    dialogFragment.show(getSupportFragmentManager(), "");
                }
                break;
            default:
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // getRepeatCount() == 0 limits the action to the first down event of a press, so
                // holding the key does not start AvigationOrActivity repeatedly.
                if (event.getRepeatCount() == 0) {
                    if(create_flag!=null){
                        if(create_flag.equals("0")){
                            Intent intent = new Intent(
                                    PlayerDetailsActivity.this, AvigationOrActivity.class);
                            startActivityForResult(intent,Global.UPDATADATA);
                        }
                    }else { AppManager.finishCurrentActivity();}
                }
                break;
            default:
                break;
        }
        // super.onKeyDown is always returned, so the platform's own back handling still runs after
        // the branch above.
        return super.onKeyDown(keyCode, event);
    }



}
