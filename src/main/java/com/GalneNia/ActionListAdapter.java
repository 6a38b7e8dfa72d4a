/*
 * Feeds a list of ActionListItem rows to a ListView, drawing each as an avatar, a name and a
 * message. It works directly on the list it is given, so removals through remove and removeAll
 * show in the caller's list too. Each change calls notifyDataSetChanged to redraw.
 */
package com.GalneNia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import java.util.ArrayList;
import java.util.List;

public class ActionListAdapter extends BaseAdapter{

    private List<ActionListItem> data;
    private Context context;
    private Activity activity;

    public ActionListAdapter(Context context, Activity activity, List<ActionListItem> data) {
        this.context = context;
        this.activity = activity;
        setData(data);
    }
    /**
     * A null list becomes an empty one so getCount and getView never see null; otherwise the
     * caller's list is kept as is.
     */
    private void setData(List<ActionListItem> data) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
    }
    public void removeAll(){
        data.clear();
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Position must lie within 0 to getCount()-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position){
        data.remove(position);
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is offered, and its child views
        // are cached in a ViewHolder tag so reuse skips findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_action_item, null);
            holder = new ViewHolder();
            holder.iv1= (ImageView) convertView.findViewById(R.id.u_img);
            holder.tv1 = (TextView) convertView.findViewById(R.id.u_name);
            holder.tv2 = (TextView) convertView.findViewById(R.id.u_message);
            holder.action_item=(LinearLayout)convertView.findViewById(R.id.action_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        final ActionListItem ActionItem = data.get(position);
        // Glide loads the avatar asynchronously and applies GlideCircleTransform before placing it
        // in the row's image view.
        Glide.with(context).load(ActionItem.getImg_url()).transform(new GlideCircleTransform(context)).into(holder.iv1);
        holder.tv1.setText(ActionItem.getName());
        holder.tv2.setText(ActionItem.getMessage());
        holder.action_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;

    }
    private class ViewHolder {
        ImageView iv1;
        TextView tv1;
        TextView tv2;
        LinearLayout action_item;
    }
}
