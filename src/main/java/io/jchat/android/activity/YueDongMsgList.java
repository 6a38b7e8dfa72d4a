/*
 * Shows the chat conversations held by JMessageClient in a ListView whose inner adapter reads
 * mDatas on every call. onCreate clears the app-wide news flag, wires the back button and row
 * taps, and registers this activity for IM events; onDestroy undoes that registration. onResume
 * and every incoming MessageEvent run refresh, which reloads the list, re-sorts it with
 * SortConvList and redraws the rows. A row tap starts ChatActivity for a result, passing the
 * target id and, for group conversations, a group flag and a numeric group id.
 */
package io.jchat.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import io.jchat.android.tools.SortConvList;
import tool.Global;

/**
 * The conversations, newest first; a tap opens one. Opening this list reads the news, so the talk
 * button's unread mark goes when the caller comes back.
 */
public class YueDongMsgList extends Activity {

    /**
     * refresh replaces this field with a new list rather than changing it, and the adapter reads
     * the field each time, so the rows always follow the latest load; before the first onResume
     * the list is empty and no rows show.
     */
    private List<Conversation> mDatas = new ArrayList<Conversation>();
    private ConvListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_list);
        YueDongApplication.isHaveNews = false;
        ((ImageView) findViewById(R.id.conv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView conv_list = (ListView) findViewById(R.id.conv_list);
        mAdapter = new ConvListAdapter();
        conv_list.setAdapter(mAdapter);
        conv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conv = mDatas.get(position);
                Intent intent = new Intent();
                // Group conversations also get the id as a long, so a group's target id must parse
                // as a number (for example "10023" becomes 10023L); single chats carry only the
                // string target id.
                if (conv.getType() == ConversationType.group) {
                    intent.putExtra(YueDongApplication.IS_GROUP, true);
                    intent.putExtra(YueDongApplication.GROUP_ID, Long.parseLong(conv.getTargetId()));
                }
                intent.putExtra(YueDongApplication.TARGET_ID, conv.getTargetId());
                intent.setClass(YueDongMsgList.this, ChatActivity.class);
                // When the chat closes, onResume runs again and refresh picks up any messages sent
                // there.
                startActivityForResult(intent, Global.CHATACTIVITY);
            }
        });
        // From here on, arriving messages reach onEvent below; the registration must be undone in
        // onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // Each refresh asks the client again instead of patching rows, so the order and the latest
        // texts always match the client's current state.
        mDatas = JMessageClient.getConversationList();
        // Sorts in place on the list just loaded, before the adapter is told, so no redraw ever
        // shows the unsorted order.
        Collections.sort(mDatas, new SortConvList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A message arrived: its conversation moves to the top.
     */
    public void onEvent(MessageEvent event) {
        // The list swap and notifyDataSetChanged run on the UI thread, since adapters may only
        // change there and the event may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages that arrive while this screen is open count as already seen, so the
                // flag is cleared again.
                YueDongApplication.isHaveNews = false;
                refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so no event calls refresh on a destroyed
        // screen.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    private class ConvListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position stands in and changes whenever the order
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; both texts are set on every call below, so no old
            // conversation's text remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(YueDongMsgList.this).inflate(R.layout.conv_item, null);
            }
            // Group rows show the fixed prefix followed by the target id, single rows the bare id;
            // the second line is empty when the conversation has no latest message.
            Conversation conv = mDatas.get(position);
            ((TextView) convertView.findViewById(R.id.conv_name)).setText(
                    conv.getType() == ConversationType.group ? "群聊" + conv.getTargetId() : conv.getTargetId());
            ((TextView) convertView.findViewById(R.id.conv_latest)).setText(
                    conv.getLatestMessage() == null ? "" : conv.getLatestMessage().getText());
            return convertView;
        }
    }
}
