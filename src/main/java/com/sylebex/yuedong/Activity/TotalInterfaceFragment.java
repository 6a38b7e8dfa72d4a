/*
 * Shows a qualifying-match screen with a header for two teams (names, circular avatars, scores,
 * start time, state) above a three-page ViewPager of OpeningFragment lists. loadData posts to the
 * server and parses the "header" array into headInfo and the left/right lists, then switches to
 * the UI thread, where initData copies them into the views. The tab rows and page swipes share one
 * mapping: page 0, 1, 2 go with server codes "0", "3", "2", and setColor highlights the selected
 * tab. A Handler chain started in onStart and cleared in onStop reloads the header, and the event
 * field carries the last loaded qualifying id between these reloads, the timer and the
 * match-picker screen.
 */
package com.sylebex.yuedong.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Adapter.FragmentStatePagerAdapte;
import com.sylebex.yuedong.Fragment.OpeningFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.TotalInterInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalInterfaceFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM = "arg";
    private TextView sign_item_t;
    private TextView sign_item_l;

    private TextView ready_item_t;
    private TextView ready_item_l;

    private RelativeLayout over_item;
    private TextView over_item_t;
    private TextView over_item_l;

    private TextView switchs;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    /**
     * The three pages are created in this order and added to fragments in the same order, so their
     * positions are 0, 1, 2.
     */
    private OpeningFragment enrolmentFragment;//报名中
    private OpeningFragment preparationFragment;//准备中
    private OpeningFragment finishedFragment;//已完成

    /**
     * Scratch holder reused while parsing. After a load it refers to the last entry built, which
     * is the right-hand team when the header has two entries.
     */
    private TotalInterInfo totalInterInfo;
    /**
     * Stays null until the first successful load. onClick checks this before it opens the match
     * detail, so taps made before any data arrives do nothing.
     */
    private TotalInterInfo headInfo;
    /**
     * Each successful load appends entry 0 of the header here and entry 1 to totalRight. initData
     * walks the whole list, so the views end up showing the last entry added.
     */
    private ArrayList<TotalInterInfo> totalLeft =new ArrayList<>();
    private ArrayList<TotalInterInfo> totalRight =new ArrayList<>();

    private ImageView add_paiweisai;

    private String indexView;

    private TextView ranking;
    private TextView pai_ranking;

    private View view;

    private ImageView cts_left_icon;
    private ImageView cts_right_icon;
    private TextView cts_left_name,cts_right_name;
    private TextView cts_score_left,cts_score_right;
    private TextView start_time;
    private TextView  cts_state;
    private FrameLayout cts_running_infos;

    private RelativeLayout ready_item;

    public Context mContext;

    /**
     * Starts empty, so the first request from onCreateView and any timer run before a load
     * succeeds send an empty event id. loadData then replaces it with the loaded qualifying_id.
     */
    private String event="";

    private Handler mHandler;
    private Runnable refreshRunnable;

    /**
     * Views must be looked up before loadData runs, because its callback writes into them. The
     * timer is started in onStart, so its first reload comes 3 s after the one made here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.total_interface, container, false);
        mContext=getContext();
        AppManager.initStack();
        AppManager.addActivity(getActivity());
        intView();

        initHead();
        initViewPager();
        loadData("0",event);
        return view;
    }

    /**
     * Puts param in the argument Bundle under ARG_PARAM. The framework keeps that Bundle when it
     * re-creates the fragment.
     */
    public static TotalInterfaceFragment newInstance(String param) {
        TotalInterfaceFragment fragment = new TotalInterfaceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after onCreateView has inflated view. Every listener set here is this fragment, so
     * all these taps go through onClick, which tells them apart by view id.
     */
    public void intView() {

        cts_running_infos = (FrameLayout) view.findViewById(R.id.cts_running_info);
        cts_running_infos.setOnClickListener(this);

        add_paiweisai = (ImageView) view.findViewById(R.id.add_paiweisai);
        add_paiweisai.setOnClickListener(this);

        ranking = (TextView) view.findViewById(R.id.ranking);
        ranking.setOnClickListener(this);

        cts_left_icon = (ImageView) view.findViewById(R.id.cts_left_icon);
        cts_left_icon.setOnClickListener(this);

        cts_right_icon = (ImageView) view.findViewById(R.id.cts_right_icon);
        cts_right_icon.setOnClickListener(this);

        cts_left_name = (TextView) view.findViewById(R.id.cts_left_name);
        pai_ranking = (TextView) view.findViewById(R.id.pai_ranking);
        pai_ranking.setOnClickListener(this);
        cts_right_name = (TextView) view.findViewById(R.id.cts_right_name);
        start_time = (TextView) view.findViewById(R.id.start_time);
        cts_score_left = (TextView) view.findViewById(R.id.cts_score_left);
        cts_score_right = (TextView) view.findViewById(R.id.cts_score_right);
        cts_state = (TextView) view.findViewById(R.id.cts_state);
        switchs = (TextView) view.findViewById(R.id.switchs);
        switchs.setOnClickListener(this);

        view.findViewById(R.id.rank_list_btn).setOnClickListener(this);
    }

    private void initHead() {
        // The index passed to each TextListener picks both the page and the server code for that
        // tab.
        view.findViewById(R.id.sign_item).setOnClickListener(new TextListener(0));
        sign_item_t= (TextView) view.findViewById(R.id.sign_item_t);
        sign_item_l= (TextView) view.findViewById(R.id.sign_item_l);

        ready_item= (RelativeLayout) view.findViewById(R.id.ready_item);
        ready_item.setOnClickListener(new TextListener(1));
        ready_item_t=(TextView) view.findViewById(R.id.ready_item_t);
        ready_item_l=(TextView) view.findViewById(R.id.ready_item_l);

        over_item= (RelativeLayout) view.findViewById(R.id.over_item);
        over_item.setOnClickListener(new TextListener(2));
        over_item_t= (TextView) view.findViewById(R.id.over_item_t);
        over_item_l=(TextView) view.findViewById(R.id.over_item_l);
    }

    private void initViewPager() {
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps all of them attached, so swiping between tabs never
        // rebuilds an OpeningFragment.
        mViewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        enrolmentFragment = OpeningFragment.newInstance("0");
        preparationFragment = OpeningFragment.newInstance("3");
        finishedFragment = OpeningFragment.newInstance("2");
        fragments.add(enrolmentFragment);
        fragments.add(preparationFragment);
        fragments.add(finishedFragment);
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        mViewPager.setAdapter(new FragmentStatePagerAdapte(getChildFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
        // Swipes only recolor the tabs through setColor. Unlike tab taps, they do not call
        // loadData.
        mViewPager.addOnPageChangeListener(new myOnPageChangeListener());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN)
        {
            return true;
        }
        return false;
    }

    /**
     * Index 0 and 1 map to themselves, and any other value falls through to page 2. The codes sent
     * ("0", "3", "2") match the arguments the pages were created with in initViewPager.
     */
    public class TextListener implements View.OnClickListener{
        private int index=0;

        public TextListener(int i){
            index=i;
        }

        @Override
        public void onClick(View v) {
            if (index==0){
                mViewPager.setCurrentItem(0);
                // Reloads with the current event, so the header keeps showing the same match while
                // the list below changes.
                loadData("0",event);
            } else if (index==1){
                mViewPager.setCurrentItem(1);
                loadData("3",event);
            } else {
                mViewPager.setCurrentItem(2);
                loadData("2",event);
            }
        }
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int i, float v, int i2) {
        }

        public void onPageSelected(int i) {
           setColor(i);
        }

        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * The selected tab gets red text and a red underline, and the other two get grey text and a
     * white underline. An index outside 0 to 2 leaves the colors unchanged.
     */
    private void    setColor(int i){
        if(i==0){
            sign_item_t.setTextColor(Color.parseColor("#e84848"));
            sign_item_l.setBackgroundColor(Color.parseColor("#e84848"));
            ready_item_t.setTextColor(Color.parseColor("#434343"));
            ready_item_l.setBackgroundColor(Color.parseColor("#FFFFFF"));
            over_item_t.setTextColor(Color.parseColor("#434343"));
            over_item_l.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }else if(i==1){
            sign_item_t.setTextColor(Color.parseColor("#434343"));
            sign_item_l.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ready_item_t.setTextColor(Color.parseColor("#e84848"));
            ready_item_l.setBackgroundColor(Color.parseColor("#e84848"));
            over_item_t.setTextColor(Color.parseColor("#434343"));
            over_item_l.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else if(i==2){
            sign_item_t.setTextColor(Color.parseColor("#434343"));
            sign_item_l.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ready_item_t.setTextColor(Color.parseColor("#434343"));
            ready_item_l.setBackgroundColor(Color.parseColor("#FFFFFF"));
            over_item_t.setTextColor(Color.parseColor("#e84848"));
            over_item_l.setBackgroundColor(Color.parseColor("#e84848"));
        }
    }

    /**
     * Always asks for code "0" and passes the given id, so the picked match is loaded with the
     * enrolment code whatever page is showing.
     */
    public void refreshTopData(String event_id){
        loadData("0",event_id);
    }

    /**
     * The callback may arrive off the UI thread, so every view change goes through runOnUiThread,
     * while parsing and field writes happen on the callback's thread. A result other than 1 only
     * shows the empty-state images.
     */
    public void loadData(String indexView,String cur_event_id){
        YueDongHttpPost.qualifyingIndex(indexView, Global.ID, cur_event_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String s) {
                // 页面已脱离时不再处理结果
                if (getActivity() == null) {
                    return;
                }
                try {
                    ServerAnswer answer = new ServerAnswer(s);
                    if (answer.result == 1) {
                        JSONObject data = answer.getDataObject();
                        headInfo = new TotalInterInfo();
                        // getString throws JSONException when "is_null" is missing. The catch
                        // below then only prints it, so no view changes at all.
                        headInfo.setIs_null(data.getString("is_null"));
                        // Shows the empty-state images when is_null is "1" and hides them
                        // otherwise. This is posted before the header array is read.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (headInfo.getIs_null().equals("1")) {
                                    view.findViewById(R.id.no_game_img).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.no_game_top_bg).setVisibility(View.VISIBLE);
                                } else {
                                    view.findViewById(R.id.no_game_img).setVisibility(View.GONE);
                                    view.findViewById(R.id.no_game_top_bg).setVisibility(View.GONE);
                                }
                            }
                        });
                        JSONArray array1 = data.getJSONArray("header");
                        // An empty header array makes getJSONObject(0) throw. Only the is_null
                        // update above then reaches the screen, and event keeps its earlier value.
                        JSONObject object = array1.getJSONObject(0);


                        headInfo.setName(object.getString("name"));
                        headInfo.setImg(object.getString("img"));
                        headInfo.setTeam_score(object.getString("team_score"));
                        headInfo.setTeam_id(object.getString("team_id"));
                        headInfo.setType(object.getString("type"));
                        headInfo.setStart_time(object.getString("start_time"));
                        headInfo.setQualifying_id(object.getString("qualifying_id"));

                        // Saved so that later timer reloads, tab taps and the switch screen all
                        // refer to the match just loaded.
                        event = headInfo.getQualifying_id();

                        JSONArray array = data.getJSONArray("header");
                        // Only positions 0 and 1 are used, as left and right team. Any further
                        // entries are read past without effect. The right entry copies no
                        // start_time, because only the left one feeds the start-time view.
                        for (int i = 0; i < array.length(); i++) {
                            if (i == 0) {
                                JSONObject headers = array.getJSONObject(0);
                                totalInterInfo = new TotalInterInfo();
                                totalInterInfo.setName(headers.getString("name"));
                                totalInterInfo.setImg(headers.getString("img"));
                                totalInterInfo.setTeam_score(headers.getString("team_score"));
                                totalInterInfo.setTeam_id(headers.getString("team_id"));
                                totalInterInfo.setStart_time(headers.getString("start_time"));
                                totalInterInfo.setType(headers.getString("type"));
                                totalInterInfo.setQualifying_id(headers.getString("qualifying_id"));
                                totalLeft.add(totalInterInfo);
                            }
                            if (i == 1) {
                                JSONObject headers = array.getJSONObject(1);
                                totalInterInfo = new TotalInterInfo();
                                totalInterInfo.setName(headers.getString("name"));
                                totalInterInfo.setImg(headers.getString("img"));
                                totalInterInfo.setTeam_score(headers.getString("team_score"));
                                totalInterInfo.setTeam_id(headers.getString("team_id"));
                                totalInterInfo.setType(headers.getString("type"));
                                totalInterInfo.setQualifying_id(headers.getString("qualifying_id"));
                                totalRight.add(totalInterInfo);
                            }
                        }

                        // After a full parse the empty-state images are hidden, whatever is_null
                        // was.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                                view.findViewById(R.id.no_game_img).setVisibility(View.GONE);
                                view.findViewById(R.id.no_game_top_bg).setVisibility(View.GONE);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.findViewById(R.id.no_game_img).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.no_game_top_bg).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initData() {
        if (totalLeft!=null || totalRight!=null){
            // For the left team it sets start time, name, score and state. Type "1" gives not
            // started, "2" ended, "3" in progress and "0" enrolling, and any other type keeps the
            // previous state text.
            for (int i = 0; i <totalLeft.size() ; i++) {
                TotalInterInfo infoLeft = totalLeft.get(i);
                start_time.setText(infoLeft.getStart_time());
                cts_left_name.setText(infoLeft.getName());
                cts_score_left.setText(infoLeft.getTeam_score());

                if(infoLeft.getType().equals("1")){
                    cts_state.setText("未开始");
                }else if(infoLeft.getType().equals("2")){
                    cts_state.setText("已结束");
                }else if(infoLeft.getType().equals("3")){
                    cts_state.setText("进行中");
                }else if(infoLeft.getType().equals("0")){
                    cts_state.setText("报名中");
                }

                // The avatar URL is loaded by Glide and cropped to a circle before it is set on
                // the image view.
                Glide.with(getActivity()).load(infoLeft.getImg()).bitmapTransform(new CropCircleTransformation(getActivity())).into(cts_left_icon);
            }
            for (int i1 = 0; i1 <totalRight.size() ; i1++) {
                TotalInterInfo infoRight = totalRight.get(i1);
                cts_right_name.setText(infoRight.getName());
                cts_score_right.setText(infoRight.getTeam_score());

                Glide.with(getActivity()).load(infoRight.getImg()).bitmapTransform(new CropCircleTransformation(getActivity())).into(cts_right_icon);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This empty Intent serves only the match-detail branch. The switchs branch replaces it
        // with its own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ranking:
            case R.id.rank_list_btn:
            case R.id.pai_ranking:
                startActivity(new Intent(getContext(), RankingListActivity.class));
                break;
            case R.id.cts_running_info:
            case R.id.cts_left_icon:
            case R.id.cts_right_icon:
                // Nothing opens until a header has loaded.
                if (headInfo == null) {
                    break;
                }
                intent.setClass(getActivity(), AutsActivity.class);
                intent.putExtra("event_id", headInfo.getQualifying_id());
                // Request code 1 is not checked in onActivityResult, which matches on the result
                // code only.
                startActivityForResult(intent, 1);
                break;
            case R.id.switchs:
                intent = new Intent(getContext(), MyIntvtityActivity.class);
                // Sends the qualifying id last stored by loadData, so the picker opens on the
                // match currently in the header.
                intent.putExtra("even_id",event);
                startActivityForResult(intent, Global.MYINTVTITYACTIVITY);
                break;
            case R.id.add_paiweisai:
                // A team id of "0" means the user has no team, as the toast says. The user is then
                // sent to the recruitment hall instead of the playing field.
                if (!Global.MYTEAMID.equals("0")){
                    Intent intent1 = new Intent();
                    intent1.putExtra("team_id",Global.MYTEAMID);
                    intent1.setClass(getActivity(), PlayingFieldActivity.class);
                    // NO_HISTORY keeps the playing-field screen out of the back stack once the
                    // user leaves it.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent1);
                }else {
                    Global.showToast(getActivity(),"你还没有战队，先创建属于你的战队或加入你心仪的战队哦!");
                    Intent intent1 = new Intent();
                    intent1.setClass(getContext(), RecruitmentHallActivity.class);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /** The match picked on MyIntvtityActivity becomes the one shown on the header. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The match is made on the result code, not the request code. Any activity started for a
        // result from here that returns this code with data triggers a reload with its "event_id"
        // extra.
        if (resultCode == Global.MYINTVTITYACTIVITY && data != null) {
            refreshTopData(data.getStringExtra("event_id"));
        }
    }

    /**
     * The null checks let a later onStart reuse an existing handler or runnable instead of
     * building a second one. The Handler is built in onStart on the main thread, so reloads are
     * posted from there.
     */
    private void setupTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    loadData("0",event);

                    // The runnable posts itself again after each reload. Started at t = 0, it
                    // reloads at 3 s, 13 s, 23 s and so on, until onStop clears the handler's
                    // queue.
                    mHandler.postDelayed(this, 10000);
                }
            };
        }

        // Each call adds one pending run. onStop removes all of them, so a stop/start pair leaves
        // exactly one chain.
        mHandler.postDelayed(refreshRunnable, 3000);
    }

    /** The header reloads on its timer while the fragment is started. */
    @Override
    public void onStart() {
        super.onStart();
        setupTimer();
    }

    /**
     * Removes every pending reload before the handler is dropped, so the chain stops. Both fields
     * are nulled, so setupTimer builds new ones on the next onStart.
     */
    public void onStop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (refreshRunnable != null) {
            refreshRunnable = null;
        }
        super.onStop();
    }
}
