/*
 * Fetches one knockout competition by id, keeps its header fields and its list of turns, and shows
 * the turns in a list. Tapping an item opens ResultOfTheGameActivity. The id comes from the
 * arguments set by newInstance or mocrid(String). onCreateView wires the button and starts
 * loadData, which parses the answer into knockData (the header) and datas (the turns) and posts
 * MSG_CHANGE_DATA2. The handler then runs intData and binds a new KnockAdapter over datas.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Activity.ResultOfTheGameActivity;
import com.sylebex.yuedong.Adapter.CommentListAdapter;
import com.sylebex.yuedong.Adapter.KnockAdapter;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.KnockInfo;
import com.sylebex.yuedong.Model.KnockListInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnockoutFragment extends Fragment implements View.OnClickListener {

    /**
     * Key for the id in the arguments bundle. newInstance and mocrid(String) write it, and
     * loadData reads it.
     */
    private static final String ARG_PARAM = "arg";

    private static final int MSG_CHANGE_DATA = 0x02A7BC;    //修改页面数据
    private static final int MSG_CHANGE_DATA2 = 0x02A7BD;   //再次修改页面数据

    private static final int NOHASRECORD = 0x001024;       //没有记录

    private static final int REFRESH_LAST_PAGE = 0x001023; //刷新最后一页

    private static final int MSG_ERROR_SERVER = 0x020789;   //服务器出现问题

    private static final int MSG_NO_DATA = 0x02A7BB;        //没有数据
    private View view;
    private AutoHeightListView cts_list_place;
    /**
     * After each load that gets past the header fields, this holds exactly one KnockInfo, the
     * competition header.
     */
    private ArrayList<KnockInfo> knockData = new ArrayList<KnockInfo>();
    /**
     * The turns, in server order. This is the list the KnockAdapter shows.
     */
    private ArrayList<KnockListInfo> datas = new ArrayList<KnockListInfo>();
    private KnockAdapter adapter;
    private KnockInfo knockInfo;
    private LinearLayout knockout_btn;
    private KnockListInfo knockListInfo;
    /**
     * The id used for the request and for the extra sent on an item tap. loadData overwrites it
     * from the arguments whenever the arguments exist.
     */
    private String mocrid;
    private String mocrid_type;
    private TextView nav_title;


    private CommentListAdapter commentListAdapter;
    /**
     * Runs on the looper of the thread that constructed the fragment. The HTTP callback reaches
     * the views through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(getActivity(), "获取数据时发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHANGE_DATA2:
                    // Only a result of 1 posts this code. A failed or unparsable load shows
                    // nothing and leaves any earlier list in place.
                    intData();
                    initMemberCommentPage();
                    break;
            }
            return false;
        }
    });

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // intView runs before loadData, so knockout_btn already has its listener when data
        // arrives.
        view = inflater.inflate(R.layout.activity_knockout, container, false);
        intView();
        loadData();
        return view;
    }

    private void intView() {
        knockout_btn = (LinearLayout) view.findViewById(R.id.knockout_btn);
        knockout_btn.setOnClickListener(this);

    }

    /**
     * Putting the id in the arguments keeps it when the system re-creates the fragment.
     */
    public static KnockoutFragment newInstance(String id) {
        KnockoutFragment fragment = new KnockoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, id);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadData() {
        // The id sent is the one newInstance or mocrid(String) kept in the arguments. One of them
        // has to be called before onCreateView starts this load.
        if (getArguments() != null) {
            mocrid = getArguments().getString(ARG_PARAM);
        }
        // With no arguments, mocrid keeps whatever the field held, which is null if it was never
        // set, and that value is sent.
        YueDongHttpPost.getMicroTurnsList(mocrid,

                new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                        try {
                            ServerAnswer sjson = new ServerAnswer(json);
                            if (sjson.result == 1) {
                                JSONObject data = sjson.getDataObject();
                                knockInfo = new KnockInfo();
                                // Each getString throws JSONException if its key is missing. An
                                // error here ends the load before the lists are cleared, so the
                                // previous data is kept.
                                knockInfo.setPk_type(data.getString("pk_type"));
                                knockInfo.setPk_name(data.getString("pk_name"));
                                knockInfo.setPk_system(data.getString("pk_system"));
                                knockInfo.setCreated(data.getString("created"));
                                knockInfo.setAddress(data.getString("address"));
                                knockInfo.setDescribe(data.getString("describe"));
                                knockInfo.setId(data.getString("id"));
                                knockInfo.setMicro_type(data.getString("micro_type"));
                                knockInfo.setOpen(data.getString("open_id"));
                                knockInfo.setSign_up_end_time(data.getString("sign_up_end_time"));
                                knockInfo.setTeam_num(data.getString("team_num"));
                                knockInfo.setWheel(data.getString("wheel"));
                                // knockData and datas are cleared first, so a load for a re-created
                                // view replaces what an earlier one added.
                                knockData.clear();
                                datas.clear();
                                knockData.add(knockInfo);
                                // Example: a "turn" array with three objects gives three rows. A
                                // bad entry throws after the clear, which leaves datas partly
                                // filled and posts no message.
                                JSONArray sign = data.getJSONArray("turn");
                                for (int a = 0; a < sign.length(); a++) {
                                    JSONObject d = sign.getJSONObject(a);
                                    knockListInfo = new KnockListInfo();
                                    knockListInfo.setDetail(d.getString("detail"));
                                    knockListInfo.setTurn((d.getString("turn")));
                                    datas.add(knockListInfo);
                                }
                                mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets the id that loadData sends and that a tapped turn passes on as the "mocrid" extra. It
     * is kept in the arguments, as newInstance keeps it, so it outlives a re-created fragment.
     */
    public void mocrid(String mocrid) {
        // setArguments replaces any earlier bundle, including the one newInstance set.
        this.mocrid = mocrid;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, mocrid);
        setArguments(args);
    }

    public void mocrid_type(String mocrid_type) {
        // Kept only in the field, not in the arguments. Unlike mocrid, it does not outlive a
        // re-created fragment.
        this.mocrid_type = mocrid_type;
    }


    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) view.findViewById(R.id.cts_list_place);
        // Binds a new adapter over datas on every successful load.
        adapter = new KnockAdapter(getActivity(), datas);
        cts_list_place.setAdapter(adapter);

        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is not used. Every row opens the same screen for mocrid.
                openDynamicDetail(mocrid);
            }
        });
    }

    private void openDynamicDetail(String id) {
        Intent intent = new Intent();
        // The extra is read from the mocrid field. The only caller passes that same field as id.
        intent.putExtra("mocrid", mocrid);
        intent.setClass(getActivity(),ResultOfTheGameActivity.class);
        startActivity(intent);
    }


    private void intData() {
        if (knockData != null) {
            for (int i = 0; i < knockData.size(); i++) {
                KnockInfo info = knockData.get(i);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
