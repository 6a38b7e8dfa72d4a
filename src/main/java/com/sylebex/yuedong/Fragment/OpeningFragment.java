/*
 * Shows a list of qualifying matches of one type, passed in through newInstance, and keeps it up
 * to date by polling the server. onCreateView inflates the layout, calls loadData once and starts
 * a timer on mHandler that calls loadData again after 3 seconds and then every 10 seconds. Each
 * loadData answer is parsed on the UI thread into ListData, as Qualifying rows that each hold
 * their TeamInfo entries. A new OpeningListAdapter is then built over ListData, or the background
 * view is shown in place of the list when ListData is empty. onStop clears the handler queue,
 * which ends polling until the view is created again.
 */
package com.sylebex.yuedong.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.OpeningListAdapter;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.Qualifying;
import com.sylebex.yuedong.Model.TeamInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OpeningFragment
 */
public class OpeningFragment extends Fragment {


    /**
     * Bundle key under which newInstance stores the match type and from which every loadData call
     * reads it back.
     */
    private static final String ARG_PARAM = "arg";
    // Handler标识
    private static final int MSG_ERROR_SERVER = 133001;//获取数据时发生错误
    private static final int MSG_NO_DATA = 174011;//界面没数据
    private static final int MSG_CHANGE_DATA = 174012;//通知修改UI界面数据
    private static final int MSG_CHANGE_DATA2 = 174013;//预留
    private static final int REFRESH_LAST_PAGE = 4131;//上一页刷新
    private static final int NOHASRECORD = 4132;

    private View view;
    private RelativeLayout bg;
    private JSONArray totaList = new JSONArray();
    private ListView cts_list_place;

    //列表所使用的
    private ArrayList<Qualifying> ListData = new ArrayList<Qualifying>();//存放数据对象的集合
    /**
     * Holds only the is_null flag of the latest successful answer; it is rebuilt on each load.
     */
    private Qualifying infos;
    private OpeningListAdapter adapter;

    /**
     * Set anew from the arguments on every loadData call, then sent both to the server and to each
     * new adapter.
     */
    private String type;//赛事类型


    private static String param = "";

    /**
     * Handles three message codes: two show a toast, and MSG_CHANGE_DATA repeats the
     * list-or-background choice made at the end of loadData. Returning false leaves the message
     * unconsumed. The refresh timer also posts its Runnable to this handler; posted Runnables run
     * directly and never reach this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_ERROR_SERVER:
                    Toast.makeText(getActivity(), "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHANGE_DATA:
                    if (ListData.size() == 0) {
                        view.findViewById(R.id.bg).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.list_view).setVisibility(View.GONE);
                    } else {
                        initMemberCommentPage();  //填充列表
                        view.findViewById(R.id.bg).setVisibility(View.GONE);
                        view.findViewById(R.id.list_view).setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return false;
        }
    });

    public OpeningFragment() {
    }

    /**
     * Only this factory sets the arguments. loadData calls getArguments().getString with no null
     * check, so the fragment must be created here rather than through the bare constructor.
     */
    public static OpeningFragment newInstance(String type) {
        OpeningFragment fragment = new OpeningFragment();
        Bundle data = new Bundle();
        data.putString(ARG_PARAM, type);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * 定时刷新任务
     */
    private Runnable refreshRunnable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view must be inflated before the other calls because intView and every UI callback
        // look up children of it. The timer then makes the second load start 3 seconds later, and
        // later loads at 13 s, 23 s and so on.
        view = inflater.inflate(R.layout.opening_list, container, false);
        intView();
        loadData();
        setupTimer();
        return view;
    }

    /**
     * @return void
     * @Title: intView
     * @Description: 初始化控件
     */
    private void intView() {

        bg = (RelativeLayout) view.findViewById(R.id.bg);
    }


    /**
     * 加载默认数据
     */
    public void loadData() {
        type = getArguments().getString(ARG_PARAM);
        // Requests the list for this type and the current user, Global.ID, with an empty third
        // argument; the callback gets the raw JSON text.
        YueDongHttpPost.qualifyingIndex(type, Global.ID, "", new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {

                // A reply that arrives after the fragment has left its activity is dropped, since
                // getActivity() is null and there is nothing to run on.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ServerAnswer answer = new ServerAnswer(json);
                                if (answer.result == 1) {
                                    // Old rows are discarded only on a successful answer; a failed
                                    // answer keeps the previous list and shows the server's msg
                                    // instead.
                                    ListData.clear();

                                    //没有数据则显示背景图
                                    JSONObject data = answer.getDataObject();
                                    infos = new Qualifying();
                                    infos.setIs_null(data.getString("is_null"));
                                    // This code already runs on the UI thread, and
                                    // Activity.runOnUiThread runs the Runnable at once in that
                                    // case. So this visibility is set before parsing, and the
                                    // block after the loop then sets the final state.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (infos.getIs_null().equals("1")) {
                                                view.findViewById(R.id.bg).setVisibility(View.VISIBLE);
                                                view.findViewById(R.id.list_view).setVisibility(View.GONE);
                                            } else {
                                                view.findViewById(R.id.bg).setVisibility(View.GONE);
                                                view.findViewById(R.id.list_view).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                    // A missing or mistyped key in any row or team throws
                                    // JSONException, caught below. Rows added before that point
                                    // stay in ListData, but the adapter and visibility step after
                                    // the loop is skipped.
                                    JSONArray totaList = data.getJSONArray("table");
                                    for (int i = 0; i < totaList.length(); i++) {
                                        JSONObject o = totaList.getJSONObject(i);
                                        Qualifying info = new Qualifying();
                                        info.setId(o.getString("id"));
                                        info.setAddress_id(o.getString("address_id"));
                                        info.setReferee_id(o.getString("referee_id"));
                                        info.setStart_time(o.getString("start_time"));
                                        info.setEnd_time(o.getString("end_time"));
                                        info.setType(o.getString("type"));
                                        info.setWin_team(o.getString("win_team"));
                                        info.setLose_team(o.getString("lose_team"));
                                        info.setCreated(o.getString("created"));

                                        //向团队集合添加数据
                                        JSONArray teams = o.getJSONArray("team");
                                        // Every team object of the match is copied into the row's
                                        // own team list before the row is added, so a row is never
                                        // added half-built.
                                        for (int j = 0; j < teams.length(); j++) {
                                            JSONObject t = teams.getJSONObject(j);
                                            TeamInfo teamInfo = new TeamInfo();
                                            teamInfo.setQualifying_id(t.getString("qualifying_id"));
                                            teamInfo.setTeam_id(t.getString("team_id"));
                                            teamInfo.setTeam_score(t.getString("team_score"));
                                            teamInfo.setName(t.getString("name"));
                                            teamInfo.setImg(t.getString("img"));
                                            info.team.add(teamInfo);
                                        }
                                        ListData.add(info);
                                    }
                                    // This decides the final state: with 0 rows the background
                                    // shows and the list is hidden; otherwise the adapter is
                                    // rebuilt and the list shown.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ListData.size() == 0) {
                                                view.findViewById(R.id.bg).setVisibility(View.VISIBLE);
                                                view.findViewById(R.id.list_view).setVisibility(View.GONE);
                                            } else {
                                                initMemberCommentPage();  //填充列表
                                                view.findViewById(R.id.bg).setVisibility(View.GONE);
                                                view.findViewById(R.id.list_view).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                } else {
                                    // Covers any result other than 1; the text comes from the
                                    // server's msg field.
                                    Toast.makeText(getActivity(), answer.msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }
        });

    }

    //初始化列表
    private void initMemberCommentPage() {
        // A fresh adapter is created on every successful load; it is given the ListData instance
        // that loadData clears and refills.
        cts_list_place = (ListView) view.findViewById(R.id.list_view);
        adapter = new OpeningListAdapter(getActivity(), ListData, type);
        cts_list_place.setAdapter(adapter);
    }


    private void setupTimer() {
        // After onStop has set mHandler to null, a later onCreateView makes a plain Handler here
        // so the timer has a queue to post to.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                public void run() {
                    loadData();
                    // Reposting itself keeps the loop going every 10 seconds until onStop removes
                    // all callbacks from the queue.
                    mHandler.postDelayed(this, 10000); // 每过10秒执行一次runnable.
                }
            };

        }
        mHandler.postDelayed(refreshRunnable, 3000); // 首次3秒执行
    }

    @Override
    public void onStop() {
        if (mHandler != null) {
            // Passing null removes every pending Runnable and message, which stops the refresh
            // loop before the fragment stops.
            mHandler.removeCallbacksAndMessages(null); // 清空Handler队列
            mHandler = null;
        }
        if (refreshRunnable != null) {
            // Cleared so that the next setupTimer builds a new Runnable bound to the new handler.
            refreshRunnable = null;
        }
        super.onStop();
    }

}
