/*
 * Two-page screen for one match, identified by the micro_id intent extra: page 0 holds a
 * SignFragment for sign-up and page 1 a KnockoutFragment. The flag and team_num extras decide what
 * the sign-up page receives and what the back key does. loadData fetches the match details over
 * HTTP, stores them as a SignInfo in signData, and posts MSG_CHANGE_DATA2 to mHandler, which fills
 * the header views through intUiData on the main thread. Tapping the second bottom tab first asks
 * the server whether the room is full. Every page change toggles the tab underlines and the
 * score-settings button through setColor.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.FragmentStatePagerAdapte;
import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.KnockoutFragment;
import com.sylebex.yuedong.Fragment.SignFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.SignInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiSaiSignActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout baomin_text, match_text;
    private TextView team_action_num,match,log_out,nav_right_text_btn;
    private TextView weisai_text_underline, match_text_underline;
    private  TextView pk_name,start_time,nav_title;


    private ViewPager mViewPager;//页卡内容
    /**
     * encapsulation  data
     */
    private ArrayList<Fragment> fragments;     //fragment
    private FragmentStatePagerAdapte adapter;//适配器
    private SignFragment signFragment;//基础数据
    private KnockoutFragment knockoutFragment;
    /**
     * Copied from the intent extras in onCreate and left null when an extra is absent; micro_id is
     * the key for both server requests here and for the page opened by the score button.
     */
    private  String flag,team_num,micro_id;
    private SignInfo signInfo;
    /**
     * Gains one SignInfo for each successful loadData answer and is never cleared here; intUiData
     * shows the values of its last entry.
     */
    private ArrayList<SignInfo> signData = new ArrayList<SignInfo>();
    private String t_id;
    private String fill_message;
    private String  pk_system;
    /**
     * mHandler reacts to MSG_CHANGE_DATA2, MSG_ERROR_SERVER and MSG_NO_DATA; any other code
     * reaching it is ignored.
     */
    private static final int MSG_CHANGE_DATA=174012;
    private static  final int  REFRESH_LAST_PAGE = 4131;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int MSG_NO_DATA = 174011;
    private  static  final int  NOHASRECORD = 4132;
    private  static final int MSG_CHANGE_DATA2=174013;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weisai_sign_up);
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        }
        // 战队编号
        if (getIntent().getStringExtra("team_num") != null) {
            team_num = getIntent().getStringExtra("team_num");
        }
        if (getIntent().getStringExtra("micro_id") != null) {
            micro_id = getIntent().getStringExtra("micro_id");
        }


        // 实例化UI控件
        intView();
        // The pager and both fragments must exist before the flag block below configures
        // signFragment and knockoutFragment.
        initViewPager();//实例化页卡
        initNavBottom();//实例化 nav 底部


        // 加载此场次活动的基础信息
        loadData(micro_id);


        // Flags "0" and "1" pass team_num to the sign-up page, "2" passes only the id and flag,
        // and any other flag, or none, leaves the page unset.
        if ("1".equals(flag)) {
            signFragment.infoId(micro_id);
            signFragment.flags("1");
            signFragment.team_num(team_num);

        } else if ("0".equals(flag)) {
            signFragment.infoId(micro_id);
            signFragment.flags("0");
            signFragment.team_num(team_num);
        } else if ("2".equals(flag)) {
            signFragment.infoId(micro_id);
            signFragment.flags("2");
        }
        // The knockout page only receives an id when one was passed; a null micro_id leaves it
        // unset.
        if(micro_id!=null){
            knockoutFragment.mocrid(micro_id);
        }
    }

    private void intView(){
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        ((TextView)findViewById(R.id.nav_right_text_btn2)).setText("比分设置");
        // The score-settings button starts GONE; setColor makes it visible only while page 1 is
        // selected.
        nav_right_text_btn = (TextView) findViewById(R.id.nav_right_text_btn2);
        pk_name = (TextView) findViewById(R.id.pk_name);
        start_time = (TextView) findViewById(R.id.start_time);
        nav_right_text_btn.setVisibility(View.GONE);
        nav_right_text_btn.setOnClickListener(this);

        baomin_text = (LinearLayout) findViewById(R.id.baomin);
        match_text = (LinearLayout) findViewById(R.id.match);
        weisai_text_underline = (TextView) findViewById(R.id.weisai_text_underline);
        match_text_underline = (TextView) findViewById(R.id.match_text_underline);
        team_action_num = (TextView) findViewById(R.id.team_action_num);
        TextView nav_title = (TextView)findViewById(R.id.nav_title);
        nav_title.setVisibility(View.GONE);
    }

    /**
     * :初始化ViewPager.
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both fragments attached whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);

        fragments = new ArrayList<Fragment>();
        signFragment = new SignFragment();
        knockoutFragment = new KnockoutFragment();


        fragments.add(signFragment);
        fragments.add(knockoutFragment);

        // The order in fragments fixes the page positions: 0 is sign-up and 1 is knockout, the
        // indexes that TextListener and setColor rely on.
        adapter = new FragmentStatePagerAdapte(getSupportFragmentManager(),fragments);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0); // 默认为0，既第一页
        mViewPager.addOnPageChangeListener(new myOnPageChangeListener());
    }

    private void initNavBottom(){
        baomin_text.setOnClickListener(new TextListener(0));
        match_text.setOnClickListener(new TextListener(1));
    }
    // 加载基础信息


    public void loadData(String micro_id){
        // Only an answer with result 1 builds a SignInfo. Every field is read with getString, so a
        // missing key throws and skips both the add and the refresh message. For any other result
        // MSG_CHANGE_DATA2 is still sent, and the header is redrawn from whatever signData already
        // holds.
        YueDongHttpPost.getInfoOfMicro(micro_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer answer = new ServerAnswer(json);
                    if(answer.result==1){
                        JSONObject data = answer.getDataObject();
                        signInfo = new SignInfo();
                        signInfo.setPk_type(data.getString("pk_type"));
                        signInfo.setPk_system(data.getString("pk_system"));
                        signInfo.setPk_name(data.getString("pk_name"));
                        signInfo.setCreated(data.getString("created"));
                        signInfo.setAddress(data.getString("address"));
                        signInfo.setPk_type(data.getString("pk_type"));
                        signInfo.setDescribe(data.getString("describe"));
                        signInfo.setHadteamNum(data.getString("hadTeamNum"));
                        signInfo.setId(data.getString("id"));
                        signInfo.setOpen_id(data.getString("open_id"));
                        signInfo.setIs_host(data.getString("is_host"));
                        signInfo.setMicro_type(data.getString("micro_type"));
                        signInfo.setSign_up_end_time(data.getString("sign_up_end_time"));
                        signInfo.setTeam_num(data.getString("team_num"));
                        signInfo.setWheel(data.getString("wheel"));
                        signInfo.setMicro_type(data.getString("micro_type"));
                        signData.add(signInfo);
                    }
                    // Posting to mHandler moves the view updates onto the main thread.
                    mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void intUiData(){
        if(signData!=null){
            // Each entry overwrites the same three views, so with several entries the last one
            // wins, and an empty list leaves the header untouched; for example, hadTeamNum "8"
            // shows "8队已参赛".
            for(int i=0;i<signData.size();i++){
                SignInfo si = signData.get(i);
                pk_name.setText(si.getPk_name());
                start_time.setText(si.getCreated());
                team_action_num.setText(si.getHadteamNum()+"队已参赛");
                if(si.getIs_host().equals("1")){

                }
            }
        }
    }

    /**
     *界面发生更改
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Only selection changes matter here; the selected page index drives the underline and
            // button visibility.
            setColor(arg0);
        }
    }

    /**
     * 监听列表底部
     */
    public class TextListener implements View.OnClickListener{
        private int index=0;
        public TextListener(int i) {
            index=i;
        }

        public void onClick(View v) {
            // Index 0 switches at once; any other index waits for the room check below.
            if(index==0){
                mViewPager.setCurrentItem(0);
            }else{
                // 判断房间是否已经满人
                YueDongHttpPost.checkRoomIsFull(micro_id, new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                        try {
                            final ServerAnswer sJson = new ServerAnswer(json);
                            // Result 1 means the room is full, so the knockout page is opened; any
                            // other result keeps page 0 and shows a toast. A JSONException while
                            // parsing changes nothing.
                            if (sJson.result == 1) {

                                // The pager is changed through runOnUiThread so the view work
                                // happens on the main thread whichever thread delivers the
                                // callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewPager.setCurrentItem(1);
                                    }
                                });
                            } else {
                                //房间人数未满

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewPager.setCurrentItem(0);
                                        Toast.makeText(WeiSaiSignActivity.this, "房间人数未满,暂时无法查看对阵详情！", Toast.LENGTH_SHORT).show();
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

    }

    /**
     * 设置底部选中
     *
     * @param id
     */
   
    private void setColor(int id){
        // Page 0 shows the sign-up underline and hides the score button as INVISIBLE, so it keeps
        // its space; page 1 does the reverse, and any other id changes nothing.
        if (id==0) {
            weisai_text_underline.setVisibility(View.VISIBLE);
            nav_right_text_btn.setVisibility(View.INVISIBLE);
            match_text_underline.setVisibility(View.INVISIBLE);
        } else
            if (id==1) {
                weisai_text_underline.setVisibility(View.INVISIBLE);
                nav_right_text_btn.setVisibility(View.VISIBLE);
                match_text_underline.setVisibility(View.VISIBLE);
            }
        }




    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.nav_left_region:
                    // The left nav region opens AvigationOrActivity for a result with
                    // Global.UPDATADATA; this screen stays open.
                    intent = new Intent(this, AvigationOrActivity.class);
                    startActivityForResult(intent, Global.UPDATADATA);
                break;
            case R.id.nav_right_text_btn2:
                intent = new Intent();
                // CompetitionActivity receives the match id under the key mocrid.
                intent.putExtra("mocrid",micro_id);
                intent.setClass(this,CompetitionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is taken over, and it is always consumed: flag "0" opens
        // AvigationOrActivity for a result, "1", "2" or "3" finish the screen, and a null or other
        // flag does nothing. Repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(flag!=null){
                if(flag.equals("0")){
                    Intent intent = new Intent(this, AvigationOrActivity.class);
                    startActivityForResult(intent, Global.UPDATADATA);
                }else if(flag.equals("1") || flag.equals("2")||flag.equals("3")){
                    this.finish();
                }}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Created while the Activity is constructed on the main thread, so its callback runs on the
     * main looper; returning false lets the Handler's own handleMessage run after it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DATA2:
                    intUiData();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(WeiSaiSignActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(WeiSaiSignActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });
}
