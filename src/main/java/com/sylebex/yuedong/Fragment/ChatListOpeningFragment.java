/*
 * Shows the chat messages for one event id, lets the user append emoji to a message and send it,
 * and reloads the list after a send succeeds. onCreateView creates a loading dialog, binds the
 * list adapter to chatInfo, starts loadData and fills the emoji grid. The HTTP callbacks do not
 * touch the views. They post codes to mHandler, which updates the shared chatInfo list, dismisses
 * the dialog and stops the pull-to-refresh spinners. When a send is accepted, mHandler clears the
 * input and calls loadData, so new messages appear by fetching the whole list again.
 */
package com.sylebex.yuedong.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.Adapter.CommentListAdapter;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.ChatListInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customDialog.LoadingDialog;
import com.sylebex.yuedong.customView.AutoHeightGridView;
import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.pulltorefresh.BaseRefreshListener;
import com.sylebex.yuedong.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListOpeningFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Key under which newInstance stores the event id. loadData and sendInvite read it back, so
     * the fragment has to be built through newInstance or getArguments() returns null.
     */
    private static final String ARG_PARAM = "arg";

    /**
     * Codes the HTTP callbacks send to mHandler. MSG_DATA_LOADED carries the loaded messages; the
     * others carry no payload.
     */
    private static final int MSG_DATA_HANDLE_ERROR = 10004;
    private static final int MSG_SERVER_ERROR = 10001;
    private static final int MSG_NO_DATA = 10002;
    private static final int MSG_DATA_LOADED = 10003;
    /**
     * Sent only from sendInvite's callback, and only when the server answers with result 1.
     */
    private static final int MSG_INVITATION = 10006;


    private View view;
    private EditText chatInputEt;
    private TextView send_btn;
    /**
     * The list the adapter shows. It is changed only inside mHandler, in the MSG_DATA_LOADED case,
     * so it is never altered on the callback side.
     */
    private ArrayList<ChatListInfo> chatInfo = new ArrayList<ChatListInfo>();
    /**
     * Reused as a scratch reference by the parse loop. Each row still gets a new ChatListInfo, so
     * the rows stay separate objects.
     */
    private ChatListInfo chatListInfo;
    private CommentListAdapter commentListAdapter;
    private AutoHeightListView cts_list_place;
    private PullToRefreshLayout pullToRefreshLayout;
    private LoadingDialog dialog;
    /**
     * Found through the same id as chatInputEt, so both fields refer to one EditText. This one is
     * used by the text watcher, the send path and MSG_INVITATION.
     */
    private EditText chat_input_et;
    /**
     * Set at the end of intView. togglekeyboard depends on it, so togglekeyboard cannot run before
     * intView.
     */
    private InputMethodManager inputManager = null;
    private AutoHeightGridView gvEmotions;
    /**
     * Holds one map per emoji, each under the key "text", as the SimpleAdapter in onCreateView
     * expects.
     */
    private ArrayList<Map<String, Object>> data_list;


    /**
     * Every value is above 0xFFFF, so Character.toChars turns each entry into a two-char surrogate
     * pair. The grid shows them in array order.
     */
    private int emoji[] = {0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606,
            0x1F609, 0x1F60A, 0x1F60A, 0x1F60B, 0x1F60C, 0x1F60D, 0x1F60F,
            0x1F612, 0x1F613, 0x1F614, 0x1F615};

    /**
     * Created along with the fragment, so its callback runs on the looper of the thread that
     * constructed it. The HTTP results reach the views through this handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // A failed load ends the same way as a loaded one, without touching the list.
                case MSG_SERVER_ERROR:
                    dialog.dismiss();
                    pullToRefreshLayout.finishLoadMore();//加载完毕刷新
                    pullToRefreshLayout.finishRefresh();//刷新完毕
                    Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                    break;
                // Only shows a toast. It neither dismisses the dialog nor stops the spinners.
                case MSG_NO_DATA:
                    Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                // The loading dialog shown in intView is dismissed here or on a failed load. Both
                // the refresh and load-more spinners are stopped because either gesture can start
                // the same load.
                case MSG_DATA_LOADED:
                    dialog.dismiss();
                    // chatInfo is the same list the adapter holds, so it is cleared and refilled in
                    // place rather than replaced, and the adapter is told at once.
                    chatInfo.clear();
                    // Unchecked cast. The payload is the rows list that loadData's callback
                    // builds.
                    chatInfo.addAll((ArrayList<ChatListInfo>) message.obj);
                    commentListAdapter.notifyDataSetChanged();
                    pullToRefreshLayout.finishLoadMore();//加载完毕刷新
                    pullToRefreshLayout.finishRefresh();//刷新完毕
                    break;
                // Unlike MSG_SERVER_ERROR, this case stops the spinners but leaves the loading
                // dialog showing.
                case MSG_DATA_HANDLE_ERROR:
                    pullToRefreshLayout.finishLoadMore();//加载完毕刷新
                    pullToRefreshLayout.finishRefresh();//刷新完毕
                    Toast.makeText(getActivity(), "JSON数据处理出错!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_INVITATION:
                    // Emptying the input fires the TextWatcher, which hides send_btn. The list is
                    // then fetched again from the server.
                    chat_input_et.setText("");
                    loadData();
                    break;
                default:
                    break;
            }
            // Returning false passes the message on to Handler.handleMessage, which this plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * Putting event_id in the arguments bundle keeps it when the system re-creates the fragment.
     */
    public static ChatListOpeningFragment newInstance(String event_id) {
        ChatListOpeningFragment fragment = new ChatListOpeningFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, event_id);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.action_chat_list, container, false);
        // intView and initListView create the dialog, the adapter and pullToRefreshLayout. The
        // handler uses all three when loadData's answer arrives.
        intView();
        initListView();
        loadData();
        gvEmotions = (AutoHeightGridView) view.findViewById(R.id.gv_emotions);
        gvEmotions.setOnItemClickListener(this);
        data_list = new ArrayList<Map<String, Object>>();
        String[] from = {"text"};
        int[] to = {R.id.iv_emotion};
        for (int i = 0; i < emoji.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Each map's "text" value is the emoji string. SimpleAdapter writes it into the
            // R.id.iv_emotion TextView of emotion_item.
            map.put("text", setEmojiToTextView(emoji[i]));
            data_list.add(map);
        }
        SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), data_list, R.layout.emotion_item, from, to);
        // A transparent selector, so a tapped cell shows no highlight.
        gvEmotions.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvEmotions.setAdapter(saImageItems);
        return view;
    }

    private void toggleEmotionList(boolean show) {
        // Hiding uses GONE rather than INVISIBLE, so the hidden grid takes no room in the layout.
        if (show) {
            gvEmotions.setVisibility(View.VISIBLE);
        } else {
            gvEmotions.setVisibility(View.GONE);
        }
    }

    private void togglekeyboard(boolean show) {
        if (show) {
            inputManager.showSoftInput(chatInputEt, 0);
            // The tag records what this method did last: 1 after showing the keyboard, null after
            // hiding it.
            chatInputEt.setTag(1);
        } else {
            inputManager.hideSoftInputFromWindow(chatInputEt.getWindowToken(), 0);
            chatInputEt.setTag(null);
        }
    }


    private String setEmojiToTextView(int unicodeJoy) {
        // Character.toChars throws IllegalArgumentException for a value that is not a valid code
        // point.
        return new String(Character.toChars(unicodeJoy));
    }

    /**
     * *************************************************************************************
     * 初始化各个控件
     * *************************************************************************************
     */
    private void intView() {
        dialog = Global.loadPop(getActivity());
        // Shown before any request is made. It is dismissed in the handler's loaded and
        // server-error cases.
        dialog.show();
        send_btn = (TextView) view.findViewById(R.id.send_btn);
        ImageView emoji_btn = (ImageView) view.findViewById(R.id.emoji_btn);
        emoji_btn.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        chat_input_et = (EditText) view.findViewById(R.id.chat_input_et);
        chat_input_et.setOnClickListener(this);
        // send_btn is hidden before and during every edit. afterTextChanged shows it again only if
        // the trimmed text is not empty. For example, typing a single space leaves it hidden.
        chat_input_et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                send_btn.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {
                if (!chat_input_et.getText().toString().trim().equals("")) {
                    send_btn.setVisibility(View.VISIBLE);
                } else {
                    send_btn.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                send_btn.setVisibility(View.GONE);
            }
        });
        chatInputEt = (EditText) view.findViewById(R.id.chat_input_et);
        chatInputEt.setOnClickListener(this);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * *************************************************************************************
     * 初始化评论列表
     * *************************************************************************************
     */
    private void initListView() {
        cts_list_place = (AutoHeightListView) view.findViewById(R.id.cts_list_place);
        commentListAdapter = new CommentListAdapter(getActivity(), chatInfo);
        cts_list_place.setAdapter(commentListAdapter);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.activity_list);
        // Pull-down refresh and pull-up load-more both call the same loadData, which sends no page
        // value. Load-more therefore fetches the same full list again.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                loadData();
            }

            @Override
            public void loadMore() {
                loadData();
            }
        });
    }

    /**
     * *************************************************************************************
     * 加载页面数据
     * *************************************************************************************
     */
    public void loadData() {
        String event_id = getArguments().getString(ARG_PARAM);
        // The callback builds rows in a separate list and only hands it to mHandler. chatInfo is
        // replaced on the handler's thread.
        YueDongHttpPost.qualifyingTeamInfo(event_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer answer = new ServerAnswer(json);
                    // Only a result of 1 rebuilds the list. Every "chat" array inside each data
                    // element is flattened into rows in server order, and each listed key must
                    // be present or getString throws.
                    if (answer.result == 1) {
                        ArrayList<ChatListInfo> rows = new ArrayList<ChatListInfo>();
                        JSONArray data = answer.getDataArray();
                        for (int i = 0; i < data.length(); i++) {
                            // Example: data [{chat:[a,b]},{chat:[c]}] gives three rows, a, b, c. A
                            // data element without a "chat" array throws.
                            JSONArray chatCenten = data.getJSONObject(i).getJSONArray("chat");
                            for (int a = 0; a < chatCenten.length(); a++) {
                                JSONObject chat = chatCenten.getJSONObject(a);
                                chatListInfo = new ChatListInfo();
                                chatListInfo.setJpush_name(chat.getString("jpush_name"));
                                chatListInfo.setContent_text(chat.getString("content_text"));
                                chatListInfo.setCreated(chat.getString("created"));
                                chatListInfo.setId(chat.getString("id"));
                                chatListInfo.setImages(chat.getString("images"));
                                chatListInfo.setImg_user(chat.getString("img_user"));
                                chatListInfo.setQualifying_id(chat.getString("qualifying_id"));
                                chatListInfo.setUsers_id(chat.getString("users_id"));
                                rows.add(chatListInfo);
                            }
                        }
                        // A result of 1 with no chats still sends this message, which empties the
                        // shown list.
                        mHandler.obtainMessage(MSG_DATA_LOADED, rows).sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(MSG_SERVER_ERROR);
                    }
                } catch (JSONException e) {
                    // A JSONException from parsing the answer or any row is reported as a server
                    // error, so the dialog and the spinners still close.
                    mHandler.sendEmptyMessage(MSG_SERVER_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * *************************************************************************************
     * 页面中按钮等的点击事件处理
     * *************************************************************************************
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_input_et:
                // A tap on the input hides the keyboard and the emoji grid and removes focus from
                // the field.
                togglekeyboard(false);
                chatInputEt.clearFocus();
                gvEmotions.setVisibility(View.GONE);
                break;
            case R.id.emoji_btn:
                togglekeyboard(false);
                chatInputEt.clearFocus();
                // Flips the grid: it is shown when it was GONE and hidden otherwise.
                toggleEmotionList(gvEmotions.getVisibility() == View.GONE);
                break;
            case R.id.send_btn:
                // The text is sent untrimmed. send_btn is only visible while the trimmed text is
                // not empty.
                String center = chat_input_et.getText().toString();
                sendInvite(center);
                break;
            default:
                break;
        }
    }

    private void sendInvite(String center) {
        String event_id = getArguments().getString(ARG_PARAM);
        // The third argument is an empty string. Only result 1 posts MSG_INVITATION. Any other
        // answer or a JSONException leaves the input unchanged and shows no message.
        YueDongHttpPost.addQualifyingTeamChat(event_id, center, "", new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer sJson = new ServerAnswer(json);
                    if (sJson.result == 1) {
                        mHandler.sendEmptyMessage(MSG_INVITATION);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tt = (TextView) view.findViewById(R.id.iv_emotion);
        // Appends the tapped emoji to the end of the text, wherever the cursor is. setText fires
        // the TextWatcher, which shows send_btn because an emoji is not whitespace.
        chatInputEt.setText(chatInputEt.getText().toString() + tt.getText().toString());
    }

}
