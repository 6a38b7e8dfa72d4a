/*
 * onCreate picks the conversation from the intent extras, creating it when the local store has
 * none. It loads all its messages into mMsgList, shows them through the inner adapter, and
 * registers the activity as an event receiver. Sending and incoming events both end in refresh,
 * which reloads the whole list from the conversation and notifies the adapter. The registration is
 * paired with the unregister in onDestroy.
 */
package io.jchat.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * A chat: an activity's or a team's group ("isGroup", "groupID", "targetID" as the openers put them),
 * or a one-to-one conversation ("targetID" the other user). Shows the messages, sends one, and adds
 * each message that arrives.
 */
public class ChatActivity extends Activity {

    private Conversation mConv;
    /**
     * Replaced, not appended to, on each refresh. The adapter reads this field every time, so it
     * always shows the latest list.
     */
    private List<Message> mMsgList = new ArrayList<Message>();
    private MsgListAdapter mAdapter;
    private EditText chat_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        boolean isGroup = getIntent().getBooleanExtra(YueDongApplication.IS_GROUP, false);
        String targetId = getIntent().getStringExtra(YueDongApplication.TARGET_ID);
        TextView title = (TextView) findViewById(R.id.chat_title);
        if (isGroup) {
            // A missing group id reads as 0.
            long groupId = getIntent().getLongExtra(YueDongApplication.GROUP_ID, 0);
            mConv = JMessageClient.getGroupConversation(groupId);
            if (mConv == null) {
                // The local store may hold no conversation yet for a new group or user, so one is
                // created.
                mConv = Conversation.createGroupConversation(groupId);
            }
            title.setText("群聊");
        } else {
            mConv = JMessageClient.getSingleConversation(targetId);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(targetId);
            }
            // A one-to-one chat is titled with the other user's id.
            title.setText(targetId);
        }
        mMsgList = mConv.getAllMessage();
        ListView chat_list = (ListView) findViewById(R.id.chat_list);
        mAdapter = new MsgListAdapter();
        chat_list.setAdapter(mAdapter);
        chat_input = (EditText) findViewById(R.id.chat_input);
        ((ImageView) findViewById(R.id.chat_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.chat_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(chat_input.getText().toString());
            }
        });
        // From here on, arriving messages reach onEvent.
        JMessageClient.registerEventReceiver(this);
    }

    private void send(String text) {
        Message msg = mConv.createSendTextMessage(text);
        // The callback is attached before sendMessage, so it is in place when the result comes.
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(final int status, final String desc) {
                // The result may come off the UI thread, so the input and the list are touched
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 is success; any other status shows the library's description.
                        if (status == 0) {
                            // The input is cleared only after a successful send, so a failed text
                            // stays in the field for another try.
                            chat_input.setText("");
                            refresh();
                        } else {
                            Toast.makeText(ChatActivity.this, "发送失败：" + desc, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        JMessageClient.sendMessage(msg);
    }

    private void refresh() {
        // Reloads the full history rather than appending one message, so a sent message and an
        // arrived one show the same way.
        mMsgList = mConv.getAllMessage();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A message arrived; it is shown when it belongs to this chat.
     */
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();
        // Events arrive for every conversation; only those whose target matches this one refresh
        // the list.
        if (mConv.getTargetId().equals(msg.getTargetID())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the rest of the teardown stops events from reaching a finishing
        // activity.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    private class MsgListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a reused convertView keeps its layout, and only its two texts
                // are set again.
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_item, null);
            }
            Message msg = mMsgList.get(position);
            ((TextView) convertView.findViewById(R.id.chat_from)).setText(msg.getFromUser());
            ((TextView) convertView.findViewById(R.id.chat_text)).setText(msg.getText());
            return convertView;
        }
    }
}
