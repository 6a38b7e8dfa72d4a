package com.norriTra;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import java.util.List;

/**
 * Backs a team's member list: round avatar, nickname and sign per row.
 */
public class TeamMemberListAdapter extends BaseAdapter {

    private Activity activity;
    private List<DyListListItem> data;

    public TeamMemberListAdapter(Activity activity, List<DyListListItem> data) {
        this.activity = activity;
        this.data = data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_action_item, null);
        }
        DyListListItem item = data.get(position);
        Glide.with(activity).load(item.getImg_url()).transform(new GlideCircleTransform(activity))
                .into((ImageView) convertView.findViewById(R.id.u_img));
        ((TextView) convertView.findViewById(R.id.u_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.u_message)).setText(item.getMessage());
        return convertView;
    }
}
