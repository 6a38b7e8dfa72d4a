/*
 * Loads a list of events from the server when the view is created and shows them or an empty-state
 * background. loadData calls YueDongHttpPost.pkActivity and parses the reply into MyEventInfo
 * items in myData. It then posts MSG_CHANGE_DATA2 to mHandler, which shows event_bg if the list is
 * empty or binds myData to the list view through a MyActivityAdapter. myData is shared: the HTTP
 * callback clears and refills it, and the handler reads it. The handler delivers on the looper of
 * the thread that created the fragment.
 */
package com.sylebex.yuedong.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.MyActivityAdapter;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.MyEventInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的赛事Fragment类
 */
public class MyEventFragment extends Fragment implements View.OnClickListener {

    private View view;
    private AutoHeightListView cts_list_place;
    private LinearLayout event_bg;


    private static final int MSG_CHANGE_DATA = 174012;//切换数据
    /**
     * Sent after every reply that parses without error, including one whose result is not 1, which
     * leaves myData empty.
     */
    private static final  int MSG_CHANGE_DATA2 = 174013;
    private static final int MSG_ERROR_SERVER = 133001;//服务器错误
    private static final int REFRESH_LAST_PAGE = 0x1023;//刷新为后一页
    private static final int NOHASRECORD = 0x1024;//没有记录
    private static final int MSG_NO_DATA = 174011;

    private MyActivityAdapter adapter;
    private MyEventInfo myEventInfo;
    private ArrayList<MyEventInfo> myData = new ArrayList<MyEventInfo>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.event, container, false);
        // Runs first so that event_bg exists when the handler reacts to the reply.
        intView();
        loadData();

        return view;
    }

    private void intView(){
        event_bg = (LinearLayout)view.findViewById(R.id.event_bg);
    }


    @Override
    public void onClick(View v) {

    }

    public void loadData(){
        YueDongHttpPost.pkActivity(new YueDongHttpPostCallback() {
            @Override
            public void callBack(String resultJson) {
                try {

                    ServerAnswer answer = new ServerAnswer(resultJson);
                    // Clearing before checking the result means a reply with result other than 1
                    // empties the list and leads to the empty background.
                    myData.clear();
                    if (answer.result == 1) {
                        JSONArray dateArray = answer.getDataArray();
                        for (int i = 0; i < dateArray.length(); ++i) {
                            JSONObject data = dateArray.getJSONObject(i);
                            myEventInfo = new MyEventInfo();
                            // getString throws JSONException on a missing key; then no message is
                            // sent, and items parsed so far stay in myData without being shown.
                            myEventInfo.setId(data.getString("id"));
                            myEventInfo.setName(data.getString("name"));
                            myEventInfo.setUrl(data.getString("url"));
                            myEventInfo.setImg(data.getString("img"));
                            myEventInfo.setData(data.getString("date"));
                            myData.add(myEventInfo);
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initMemberCommentPage(){
        cts_list_place = (AutoHeightListView)view.findViewById(R.id.cts_list_place);
        // A new adapter is built over the same myData list each time data arrives.
        adapter = new MyActivityAdapter(getActivity(),myData);
        cts_list_place.setAdapter(adapter);

    }

    /**
     * Routes the reply handling onto this handler's looper, so the visibility and adapter changes
     * happen there and not on the HTTP callback's thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ERROR_SERVER:
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(),"获取数据时发生错误",0).show();
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(),"没有相关数据",0).show();
                    break;
                case MSG_CHANGE_DATA2:
                    if (myData.size()==0){
                        event_bg.setVisibility(View.VISIBLE);
                    }else {
                        event_bg.setVisibility(View.GONE);
                        initMemberCommentPage();
                    }
                    break;
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }
    });
}
