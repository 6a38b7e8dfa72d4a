/*
 * Shows the list of events (微赛) with pull-to-refresh, and opens an event's sign-up screen, the
 * user's own events, or the page for creating a new event. onCreateView builds the views and calls
 * loadData, whose network callback parses the list and posts the rows to mHandler. The handler
 * refills weiSaiData, toggles the empty placeholder, rebuilds the list and ends the refresh
 * indicator. A pull simply calls loadData again. Creating an event needs the user to have a team
 * (Global.MYTEAMID not "0"); otherwise a dialog is shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Activity.FormatPagerActivity;
import com.sylebex.yuedong.Activity.MyWeiSaiActivity;
import com.sylebex.yuedong.Activity.WeiSaiSignActivity;
import com.sylebex.yuedong.Adapter.WeiSaiAdapter;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.WeiSaiInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiSaiHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Only MSG_CHANGE_DATA3 (with the loaded rows) and MSG_ERROR_SERVER are sent to mHandler in
     * this class.
     */
    private static final int MSG_NO_DATA = 174011;
    private static final int MSG_CHANGE_DATA3 = 4133;
    private static final int NOHASRECORD = 4132;
    private static final int MSG_ERROR_SERVER = 133001;
    private static final int REFRESH_LAST_PAGE = 4131;
    /**
     * Only mHandler touches this list, and it does so on the main thread. The adapter reads the
     * list directly, so it must be refilled in place and never replaced.
     */
    private ArrayList<WeiSaiInfo> weiSaiData = new ArrayList<>();
    private TextView my_bisai;
    private View view;
    private PullToRefreshLayout pullToRefreshLayout;
    private ImageView add_weisai;
    private TextView state;
    /**
     * A scratch slot for the row being parsed. Only the rows list reaches the handler.
     */
    private WeiSaiInfo weiSaiInfo;
    private WeiSaiAdapter adapter;
    private AutoHeightListView cts_list_place;
    /**
     * A placeholder that is visible while the last loaded list is empty and hidden otherwise.
     */
    private LinearLayout weisai_bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weisai_home_page, container, false);
        intView();
        // intView must run first, since the handler that loadData's result reaches uses weisai_bg,
        // pullToRefreshLayout and the list view.
        loadData();

        return view;
    }

    private void intView() {
        add_weisai = (ImageView) view.findViewById(R.id.add_weisai);
        weisai_bg = (LinearLayout)view.findViewById(R.id.weisai_bg);
        add_weisai.setOnClickListener(this);
        TextView nav_title = (TextView) view.findViewById(R.id.nav_title);
        nav_title.setText("微赛");
        // The back region is hidden on this page.
        view.findViewById(R.id.nav_left_region).setVisibility(View.GONE);
        my_bisai = (TextView) view.findViewById( R.id.my_bisai );
        my_bisai.setOnClickListener(this);
        state = (TextView) view.findViewById(R.id.state);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.activity_list);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A zero delay still defers loadData to a later pass of the main looper, after the
                // refresh callback returns. The refresh indicator stays up until mHandler handles
                // the load's outcome.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 0);
            }

            @Override
            public void loadMore() {
                // There is no paging here, so load-more only closes its indicator after half a
                // second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });


    }

    /**
     * Fetches the event list and hands the rows over to be put in weiSaiData on the main thread.
     * Only a fully parsed response with result 1 redraws the list.
     */
    public void  loadData(){
        YueDongHttpPost.getMicroList("", new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try{
                    ServerAnswer answer= new ServerAnswer(json);
                    if(answer.result==1){
                        // Parsed into rows of its own, so a JSONException partway through leaves
                        // weiSaiData as it was.
                        ArrayList<WeiSaiInfo> rows = new ArrayList<WeiSaiInfo>();
                        // Each element must carry every key read below. One missing key aborts the
                        // whole list, not just that row.
                        JSONArray data = answer.getDataArray();

                        for (int i=0;i<data.length();i++){
                            JSONObject obj = data.getJSONObject(i);
                            weiSaiInfo= new WeiSaiInfo();
                            weiSaiInfo.setId(obj.getString("id"));
                            weiSaiInfo.setAddress(obj.getString("address"));
                            weiSaiInfo.setHadTeamNum(obj.getString("hadTeamNum"));
                            weiSaiInfo.setCreated(obj.getString("created"));
                            weiSaiInfo.setDescribe(obj.getString("describe"));
                            weiSaiInfo.setOpen_id(obj.getString("open_id"));
                            weiSaiInfo.setPk_name(obj.getString("pk_name"));
                            weiSaiInfo.setPk_system(obj.getString("pk_system"));
                            weiSaiInfo.setSign_up_end_time(obj.getString("sign_up_end_time"));
                            weiSaiInfo.setPk_type(obj.getString("pk_type"));
                            weiSaiInfo.setTeam_num(obj.getString("team_num"));
                            weiSaiInfo.setWheel(obj.getString("wheel"));
                            rows.add(weiSaiInfo);

                        }
                        // This finishes the refresh indicator; on failure, or on a parse error,
                        // MSG_ERROR_SERVER finishes it.
                        mHandler.obtainMessage(MSG_CHANGE_DATA3, rows).sendToTarget();
                    }else{
                        mHandler.sendEmptyMessage(MSG_ERROR_SERVER);
                    }
                }catch (JSONException e){
                    mHandler.sendEmptyMessage(MSG_ERROR_SERVER);
                    e.printStackTrace();
                }

            }
        });
    }
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case MSG_CHANGE_DATA3:
                    // weiSaiData is the list the adapter holds, so it is refilled here, on the
                    // main thread. An empty list shows the placeholder and skips the rebuild, so
                    // any earlier adapter stays attached and is told of the change.
                    weiSaiData.clear();
                    weiSaiData.addAll((ArrayList<WeiSaiInfo>) message.obj);
                    if(weiSaiData.size()==0){
                        weisai_bg.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        weisai_bg.setVisibility(View.GONE);
                        initMemberCommentPage();
                    }
                    // Ends the refresh indicator whether or not the list was empty.
                    pullToRefreshLayout.finishRefresh();
                    break;
                case REFRESH_LAST_PAGE:
                    break;
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(),"没有相关数据",Toast.LENGTH_SHORT).show();
                    break;
                case NOHASRECORD:
                    break;
                case MSG_ERROR_SERVER:
                    Toast.makeText(getActivity(),"获取数据时发生错误",Toast.LENGTH_SHORT).show();
                    pullToRefreshLayout.finishRefresh();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private void initMemberCommentPage() {
        cts_list_place = (AutoHeightListView) view.findViewById(R.id.cts_list_place);
        // A fresh adapter over weiSaiData is set after each non-empty load.
        adapter = new WeiSaiAdapter(getActivity(),weiSaiData);
        cts_list_place.setAdapter(adapter);
        cts_list_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (weiSaiData != null) {
                    // The click position indexes weiSaiData directly.
                    WeiSaiInfo itemData = weiSaiData.get(i);
                   openDynamicDetail(itemData.getId(),itemData.getTeam_num(),itemData.getPk_system());
                }
            }
        });
    }

    private void openDynamicDetail(String id,String team_num,String pk_system) {
            Intent intent=new Intent();
            // The event's id is passed as micro_id together with its team_num. The flag is always
            // "1" for entries opened from this list.
            intent.putExtra("micro_id",id);
            intent.putExtra("team_num",team_num);
            intent.putExtra("flag","1");
            intent.setClass(getActivity(),WeiSaiSignActivity.class);
            startActivity(intent);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.nav_left_region:
               getActivity().finish();
               break;
           case R.id.my_bisai:
               // The user's own events page is opened with flag "1".
               Intent intent= new Intent();
               intent.putExtra("flag","1");
               intent.setClass(getActivity(),MyWeiSaiActivity.class);
               startActivity(intent);
               break;
           case R.id.add_weisai:
               // Creating an event needs a team. With MYTEAMID "0", a dialog is shown instead of
               // the create page.
               if (!Global.MYTEAMID.equals("0")){
               Intent intent2= new Intent(getContext(),FormatPagerActivity.class);
               startActivity(intent2);
               }else {
                   // A click handler already runs on the main thread, so runOnUiThread runs this
                   // at once.
                   getActivity().runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           MyDialogFragment dialog = new MyDialogFragment();
                           dialog.show(getFragmentManager(), "没有战队的提示弹窗");
                           // The host activity must implement MyDialogFragment.CallBack, or this
                           // cast throws ClassCastException.
                           dialog.setCallBack((MyDialogFragment.CallBack)getActivity());
                       }
                   });
               }
               break;

       }
    }
}
