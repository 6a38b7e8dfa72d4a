/*
 * Shows one player's detail page. onCreate reads the flag and user_id extras, builds the views,
 * then asks the server for that user's details through YueDongHttpPost.userDetails. The callback
 * parses the answer on the main thread: the player record goes into corpsData and the match
 * history into corpsListData, and then mHandler gets MSG_CHANGE_DATA. The handler fills the header
 * texts, avatar, level badge and radar chart through initData and setUpRadio. It then either shows
 * the empty-history background or binds the rows to a CorpsAdapter.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Adapter.CorpsAdapter;
import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.CorpsInfo;
import com.sylebex.yuedong.Model.CorpsListInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.customView.DrawGeometryView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//战队（战队排行榜）
public class CorpsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message codes for mHandler; its switch acts only on MSG_ERROR_SERVER, MSG_CHANGE_DATA and
     * MSG_CHANGE_DATA2 and ignores any other code.
     */
    private final static int MSG_CHANGE_DATA = 178012;
    private final static int MSG_ERROR_SERVER = 133001;
    private final static int MSG_NO_DATA = 178011;
    private final static int MSG_CHANGE_DATA2 = 178015;
    private final static int MSG_INVITE_SUCCESS = 178020;
    private final static int MSG_INVITE_FAIL = 178021;
    private final static int MSG_NO_SELECT = 178022;

    private PullToRefreshLayout pullToRefreshLayout;
    private TextView title;
    private LinearLayout my_war_team, corps_history_bg;
    private ImageView img_user, dan_image1, ask_d;

    private TextView jpush_name, //昵称
            level_name, //等级名称
            comprehensive, //综合实力
            team_name, //战队
            professional_name,//位置，前锋
            odds, //胜率
            Screenings;//场次


    //历史记录列表
    private AutoHeightListView cts_list_place;

    //历史记录adapter
    private CorpsAdapter corpsAdapter;

    //数据,全局变量
    private ArrayList<CorpsInfo> corpsData  = new ArrayList<CorpsInfo>();  //首页信息数据
    /**
     * CorpsAdapter is built over this same list object, so clearing and refilling it changes what
     * the history list shows.
     */
    private ArrayList<CorpsListInfo> corpsListData  = new ArrayList<CorpsListInfo>(); //底部数据

    /**
     * Set to the record parsed by the latest successful load; initData reads the radar values and
     * the level badge from this field rather than from the elements of corpsData.
     */
    private CorpsInfo corpsInfo; //临时存储
    private CorpsListInfo corpsListInfo; //临时存储

    /**
     * flag and user_id come from the launching Intent's extras and stay null when the extras are
     * absent; flag decides which id MSG_CHANGE_DATA2 reloads.
     */
    private String flag;
    private String user_id;

    //战力值图片；
    int bronzeImgs[] = {
            R.drawable.bronze_lb,
            R.drawable.bronze_lb1,
            R.drawable.bronze_lb2,
            R.drawable.bronze_lb3
    };
    /**
     * Like bronzeImgs above, each tier array is indexed by level_num in initData. Bronze and
     * silver accept 0 to 3, gold and platinum 0 to 4, and diamonds 0 to 5. An index past the end
     * throws ArrayIndexOutOfBoundsException.
     */
    int silverImgs[] = {
            R.drawable.silver_0,
            R.drawable.silver_1,
            R.drawable.silver_2,
            R.drawable.silver_3
    };
    int goldImgs[] = {
            R.drawable.gold,
            R.drawable.gold_1,
            R.drawable.gold_2,
            R.drawable.gold_3,
            R.drawable.gold_4
    };
    int platinumImgs[] = {
            R.drawable.platinum,
            R.drawable.platinum_1,
            R.drawable.platinum_2,
            R.drawable.platinum_3,
            R.drawable.platinum_4,
    };
    int diamondsImgs[] = {
            R.drawable.diamonds,
            R.drawable.diamonds_1,
            R.drawable.diamonds_2,
            R.drawable.diamonds_3,
            R.drawable.diamonds_4,
            R.drawable.diamonds_5,
    };
    /**
     * The king tier has a single picture, so only a level_num of 0 can be shown for level "6".
     */
    int kingImgs[] = {
            R.drawable.king_a
    };

    /**
     * Id that MSG_CHANGE_DATA2 reloads when flag is "0".
     */
    private String rank_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_details);
        // Each extra is read only when present, so a missing user_id leaves the field null and
        // loadData is then called with null.
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        }

        if (getIntent().getStringExtra("user_id") != null) {
            user_id = getIntent().getStringExtra("user_id");
        }
        // intView has to run before loadData, because the handler pass triggered by the load's
        // callback writes into the views found here.
        intView();

        loadData(user_id);
    }

    /**
     * Looks up the header views and wires clicks for the back region, my_war_team and ask_d. It
     * also puts a placeholder radar chart in radio_contain and installs the pull-to-refresh
     * listener.
     */
    public void intView() {
        my_war_team = (LinearLayout) findViewById(R.id.my_war_team);
        my_war_team.setOnClickListener(this);

        //导航条
        title = (TextView) findViewById(R.id.nav_title);
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        img_user = (ImageView) findViewById(R.id.img_user);
        jpush_name = (TextView) findViewById(R.id.jpush_name);
        level_name = (TextView) findViewById(R.id.level_name);
        comprehensive = (TextView) findViewById(R.id.comprehensive);
        team_name = (TextView) findViewById(R.id.team_name);
        professional_name = (TextView) findViewById(R.id.professional_name);
        dan_image1 = (ImageView) findViewById(R.id.dan_image1);
        odds = (TextView) findViewById(R.id.odds);
        ask_d = (ImageView) findViewById(R.id.ask_d);
        ask_d.setOnClickListener(this);
        Screenings = (TextView) findViewById(R.id.Screenings);

        corps_history_bg = (LinearLayout)findViewById(R.id.corps_history_bg);

        //加载雷达图
        DrawGeometryView radio = new DrawGeometryView(this, new float[]{50, 70, 50, 70, 50});
        // The five placeholder values keep the radar area filled until setUpRadio replaces this
        // view with loaded values; the height is 220 dp converted to pixels by Global.dip2px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Global.dip2px(this, 220));
        radio.setLayoutParams(layoutParams);
        RelativeLayout radioContain = (RelativeLayout) findViewById(R.id.radio_contain);
        radioContain.addView(radio);


        pullToRefreshLayout = (PullToRefreshLayout) this.findViewById(R.id.activity_list);
        // Neither gesture reloads data: each only closes its own indicator 300 ms later through a
        // Handler posted on the main thread.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.finishRefresh();
                    }
                }, 300);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 300);
            }
        });
    }

    //战队排行榜详情
    public void loadData(String user_id) {
        // An empty string goes in as the first argument and the given id as the second; the
        // callback's work is moved to the main thread with runOnUiThread, where the lists and
        // views are touched.
        final String user_ids = "";
        YueDongHttpPost.userDetails(user_ids, user_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // corpsListData is the history list's data: it is refilled on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            // The history is cleared before the result check, so an answer whose
                            // result is not 1 leaves an empty list; corpsData is not cleared, so
                            // each successful load appends one more record to it.
                            corpsListData.clear();
                            if (answer.result == 1) {
                                JSONObject data = answer.getDataObject();
                                // Every field is read with getString, which throws JSONException
                                // for a missing key; if that happens before corpsData.add, no
                                // record is added and no message is sent.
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
                                corpsInfo.setImg_user(data.getString("img_user"));
                                corpsInfo.setSum(data.getString("sum"));
                                corpsInfo.setJpush_name(data.getString("jpush_name"));
                                corpsInfo.setLevel_name(data.getString("level_name"));
                                corpsInfo.setLevel(data.getString("level"));
                                corpsInfo.setLevel_num(data.getString("level_num"));
                   
                                // Both MSG_CHANGE_DATA messages are queued on the main looper and
                                // handled only after this runnable returns. Each handling pass
                                // therefore sees the fully built history list, and the header and
                                // list get rebuilt twice.
                                corpsData.add(corpsInfo);
                                //调用主线程发送空message刷新主页数据
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                                //数据列表
                                JSONArray history = data.getJSONArray("history");
                                // A JSONException inside this loop comes after the first
                                // MSG_CHANGE_DATA was queued, so the page still shows the header
                                // and whatever rows were added before the failing entry.
                                for (int i = 0; i < history.length(); i++) {
                                    JSONObject hty = history.getJSONObject(i);
                                    corpsListInfo = new CorpsListInfo();
                                    corpsListInfo.setId(hty.getString("id"));
                                    corpsListInfo.setCode(hty.getString("code"));
                                    corpsListInfo.setEvent_id(hty.getString("event_id"));
                                    corpsListInfo.setFoul_hit(hty.getString("foul_hit"));
                                    corpsListInfo.setFoul_num(hty.getString("foul_num"));
                                    corpsListInfo.setFoul_pushing(hty.getString("foul_pushing"));
                                    corpsListInfo.setWin_team(hty.getString("win_team"));
                                    corpsListInfo.setFoul_mobile(hty.getString("foul_mobile"));
                                    corpsListInfo.setFoul_stop(hty.getString("foul_stop"));
                                    corpsListInfo.setTeam_id(hty.getString("team_id"));
                                    corpsListInfo.setScore(hty.getString("score"));
                                    corpsListInfo.setFoul_pull(hty.getString("foul_pull"));
                                    corpsListInfo.setUser_id(hty.getString("user_id"));
                                    corpsListInfo.setRebounds(hty.getString("rebounds"));
                                    corpsListInfo.setPk_assists(hty.getString("pk_assists"));
                                    corpsListInfo.setPenalty(hty.getString("penalty"));
                                    corpsListInfo.setIs_win(hty.getString("is_win"));
                                    corpsListInfo.setSent_empty(hty.getString("sent_empty"));
                                    corpsListInfo.setIs_lose(hty.getString("is_lose"));
                                    corpsListInfo.setFoul_thugs(hty.getString("foul_thugs"));
                                    corpsListInfo.setFoul_num(hty.getString("foul_num"));
                                    corpsListInfo.setLong_shots(hty.getString("long_shots"));
                                    corpsListInfo.setLose_team(hty.getString("lose_team"));
                                    corpsListInfo.setTeam_created(hty.getString("team_created"));
                                    corpsListInfo.setWin_team_score(hty.getString("win_team_score"));
                                    corpsListInfo.setLose_team_score(hty.getString("lose_team_score"));
                                    corpsListData.add(corpsListInfo);
                                }
                                //调用主线程发送空message刷新主页数据
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed; no MSG_ERROR_SERVER is sent from
                            // here, so the page keeps whatever it showed before.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //调用雷达图
    public void setUpRadio(float[] intData){
        // Every call replaces the radar view in radio_contain (at first the placeholder intView
        // added) with a new one of the same 220 dp height.
        DrawGeometryView radio = new DrawGeometryView(this, intData);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Global.dip2px(this, 220));
        radio.setLayoutParams(layoutParams);
        RelativeLayout radioContain = (RelativeLayout) findViewById(R.id.radio_contain);
        radioContain.removeAllViews();
        radioContain.addView(radio);
    }

    /**
     * 初始化历史记录列表
     */
    private void initMemberCommentPage() {
        // Each call builds a new CorpsAdapter over the shared corpsListData and sets it on the
        // list, replacing any adapter set by an earlier pass.
        cts_list_place = (AutoHeightListView) findViewById(R.id.cts_list_place);
        //列表adapter实例化
        corpsAdapter = new CorpsAdapter(this, corpsListData);

        cts_list_place.setAdapter(corpsAdapter);
    }

    /**
     * Fills the header once for each record in corpsData, so with several records the last one's
     * values stay on screen. Texts and avatar come from each element c, while the radar values and
     * level badge always come from the corpsInfo field.
     */
    private void initData() {
        //顶部信息
        if (corpsData != null) {
            for (int i = 0; i < corpsData.size(); i++) {
                final CorpsInfo c = corpsData.get(i);
                jpush_name.setText(c.getJpush_name());
                level_name.setText(c.getLevel_name());
                comprehensive.setText(c.getComprehensive());
                team_name.setText(c.getTeam_name());
                Screenings.setText(c.getSum());

                // Server rates are scaled by 100 for the radar: a rebounds value of "0.5" becomes
                // 50. Float.valueOf throws NumberFormatException for a non-numeric string, and
                // nothing here catches it.
                float rebounds = Float.valueOf(corpsInfo.getRebounds());
                float pk_assists = Float.valueOf(corpsInfo.getPk_assists());
                float long_shots = Float.valueOf(corpsInfo.getLong_shots());
                float penalty = Float.valueOf(corpsInfo.getPenalty());
                float attack = Float.valueOf(corpsInfo.getAttack());

                // Order matters: the five values go to the chart in the sequence rebounds,
                // pk_assists, long_shots, penalty, attack, matching the placeholder's five slots.
                float[] intData = new float[]{rebounds*100, pk_assists*100, long_shots*100, penalty*100, attack*100};
                setUpRadio(intData);


                //头像加载
                Glide.with(this).load(c.getImg_user())
                        .bitmapTransform(new CropCircleTransformation(this))
                        .placeholder(R.mipmap.gavatar_circle)
                        .error(R.mipmap.gavatar_circle)
                        .into(img_user);

                professional_name.setText(c.getProfessional_name());
                title.setText(c.getJpush_name());
                // The win rate is shown as received plus a percent sign, so "60" is displayed as
                // "60%".
                odds.setText(c.getOdds() + "%");
                // level picks the tier array and level_num the picture inside it: level "3" with
                // level_num "2" shows gold_2. A level outside "1" to "6" leaves the previous
                // image, and a non-numeric level_num throws NumberFormatException.
                int StartNum =  Integer.parseInt(corpsInfo.getLevel_num());

                //段位图片
                switch (corpsInfo.getLevel()){
                    case "1":
                       dan_image1.setImageResource(bronzeImgs[StartNum]);
                       break;
                    case "2":
                        dan_image1.setImageResource(silverImgs[StartNum]);
                        break;
                    case "3":
                        dan_image1.setImageResource(goldImgs[StartNum]);
                        break;
                    case "4":
                        dan_image1.setImageResource(platinumImgs[StartNum]);
                        break;
                    case "5":
                        dan_image1.setImageResource(diamondsImgs[StartNum]);
                        break;
                    case "6":
                        dan_image1.setImageResource(kingImgs[StartNum]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 加载刷新
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The handler is created while the activity is constructed on the main thread, so its
        // messages run on the main looper. Returning false lets Handler's own handleMessage run
        // after this callback.
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_ERROR_SERVER:
                    Toast.makeText(CorpsActivity.this, "无法获取数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHANGE_DATA:
                    //调用加载首页数据
                    initData();
                    // An empty history shows the corps_history_bg background instead of rows;
                    // otherwise the background is hidden and a fresh adapter is bound.
                    if (corpsListData.size() == 0) {
                        corps_history_bg.setVisibility(View.VISIBLE);
                    } else {
                        //历史数据加载
                        corps_history_bg.setVisibility(View.GONE);
                        initMemberCommentPage(); //初始化历史数据
                    }
                    break;
                case MSG_CHANGE_DATA2://下拉刷新重新加载各种数据
                    //判断页面更新
                    if (flag.equals("1")) {
                        loadData(user_id);
                    }

                    if (flag.equals("0")) {
                        //更新战力值榜
                        loadData(rank_user_id);
                    }
                    corpsAdapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishRefresh();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // The back region and my_war_team both close the page, while ask_d opens DanBgActivity on
        // top of it.
        switch (v.getId()) {
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.ask_d:
                startActivity(new Intent(this, DanBgActivity.class));
                break;
            case R.id.my_war_team:
                finish();
                break;
            default:
                break;

        }
    }

}
