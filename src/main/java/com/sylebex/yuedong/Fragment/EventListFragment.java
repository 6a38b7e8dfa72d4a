/*
 * Loads a list of events from the server and shows them in a list, with a placeholder layout shown
 * when there are none. onCreateView finds the placeholder and starts loadData. The HTTP callback
 * refills the shared myData list and posts MSG_CHANGE_DATA2 to mHandler. The handler then sets the
 * placeholder's visibility and binds a new MyActivityAdapter over myData.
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

public class EventListFragment extends Fragment implements View.OnClickListener {

    private static final int MSG_CHANGE_DATA = 0x02A7BC;    //修改页面数据
    private static final int MSG_CHANGE_DATA2 = 0x02A7BD;   //再次修改页面数据

    private static final int NOHASRECORD = 0x001024;       //没有记录

    private static final int REFRESH_LAST_PAGE = 0x001023; //刷新最后一页

    private static final int MSG_ERROR_SERVER = 0x020789;   //服务器出现问题

    private static final int MSG_NO_DATA = 0x02A7BB;        //没有数据
    private View view;
    private AutoHeightListView cts_list_place;
    /**
     * Filled by the HTTP callback and shown by the adapter. It is cleared at the start of each
     * callback, before the result is checked.
     */
    private ArrayList<MyEventInfo> myData = new ArrayList<MyEventInfo>();
    private MyActivityAdapter adapter;
    private MyEventInfo myEventInfo;

    /**
     * Placeholder layout, made visible only when myData is empty after a load.
     */
    private LinearLayout event_bg;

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
                    // A result other than 1 leaves myData empty after the clear. Such a load shows
                    // the placeholder, not an error toast.
                    if(myData.size()==0){
                        event_bg.setVisibility(View.VISIBLE);
                    }else{
                        event_bg.setVisibility(View.GONE);
                    }
                    // Binds a new adapter on every load rather than notifying the earlier one.
                    initMemberCommentPage();
                    break;
            }
            return false;
        }
    });


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.event, container, false);
        intView();
        loadData();
        return view;
    }

    private void intView() {
        event_bg =(LinearLayout) view.findViewById(R.id.event_bg);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    public void loadData() {
        YueDongHttpPost.pkActivity(new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer sjson = new ServerAnswer(json);
                    // Clearing before the result check means an answer with result other than 1
                    // empties the list.
                    myData.clear();
                    if (sjson.result == 1) {
                        JSONArray data = sjson.getDataArray();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject d = data.getJSONObject(i);
                            myEventInfo = new MyEventInfo();
                            // Each getString throws JSONException if its key is missing, which
                            // ends the loop early.
                            myEventInfo.setId(d.getString("id"));
                            myEventInfo.setName(d.getString("name"));
                            myEventInfo.setUrl(d.getString("url"));
                            myEventInfo.setImg(d.getString("img"));
                            myEventInfo.setData(d.getString("date"));
                            myData.add(myEventInfo);
                        }
                    }
                    // Posted whether or not the result was 1, so the placeholder is updated after
                    // every answer that parses.
                    mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
                } catch (JSONException e) {
                    // A parse error posts nothing, so neither the placeholder nor the adapter is
                    // updated for this load.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initMemberCommentPage() {
        // The list is looked up again on each call, through the view field that onCreateView set.
        cts_list_place = (AutoHeightListView) view.findViewById(R.id.cts_list_place);
        adapter = new MyActivityAdapter(getActivity(), myData);
        cts_list_place.setAdapter(adapter);
    }

}
