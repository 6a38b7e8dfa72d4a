/*
 * Binds each ChatListInfo in the list to a list_action_item row. The sender name and message text
 * go into TextViews, and Glide loads the sender picture cropped to a circle. Rows are reused when
 * the ListView supplies a convertView, but their views are looked up again on every bind.
 */
package com.sylebex.yuedong.Adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.Model.ChatListInfo;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The messages of a match room's chat: sender's picture and name, then the text.
 */
public class CommentListAdapter extends BaseAdapter {
    private final FragmentActivity context;
    private final ArrayList<ChatListInfo> list;

    public CommentListAdapter(FragmentActivity context, ArrayList<ChatListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes when messages are inserted or removed ahead of
        // that row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_action_item, null);
        }
        ChatListInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.u_name)).setText(info.getJpush_name());
        ((TextView) convertView.findViewById(R.id.u_message)).setText(info.getContent_text());
        // Every bind starts a new load into the same ImageView, which replaces Glide's pending
        // load for that view, so a reused row does not end up with the previous sender's picture.
        Glide.with(context).load(info.getImg_user()).bitmapTransform(new CropCircleTransformation(context))
                .into((ImageView) convertView.findViewById(R.id.u_img));
        return convertView;
    }
}
