/*
 * Adapter that turns a list of ActionListItem into rows showing an avatar, a name and a message.
 * It keeps the given list by reference, with null replaced by an empty list, so remove and
 * removeAll change the caller's list as well and then ask the view to redraw. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag and refills it from the item at that
 * position.
 */
package com.syroMex;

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

public class ActionListAdapter extends BaseAdapter {

    private Context context;
    private List<ActionListItem> data;
    private Activity activity;

    public ActionListAdapter(Context context, Activity activity, List<ActionListItem> data) {
        this.context = context;
        this.activity = activity;
        setData(data);
    }

    /**
     * Stores the reference, not a copy; a null input becomes an empty list so getCount and getView
     * never see null.
     */
    private void setData(List<ActionListItem> data) {
        if (data == null) {
            this.data = new ArrayList<ActionListItem>();
        } else {
            this.data = data;
        }
    }

    /**
     * Clears the shared list itself, so the list the caller passed in is emptied too.
     */
    public void removeAll() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers that need a row's data read it from their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The position must lie in 0 to getCount()-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position){
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the child views only for a new row; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.list_action_item, null);
            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.u_img);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.u_name);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.u_message);
            viewHolder.action_item = (LinearLayout) convertView.findViewById(R.id.action_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ActionListItem ActionItem = this.data.get(position);
        // Every call sets the image, name and message again, so a recycled row shows nothing left
        // over from its previous item. Glide crops the loaded avatar to a circle.
        Glide.with(this.context).load(ActionItem.getImg_url()).transform(new GlideCircleTransform(this.context)).into(viewHolder.iv1);
        viewHolder.tv1.setText(ActionItem.getName());
        viewHolder.tv2.setText(ActionItem.getMessage());

        return convertView;
    }

    private class ViewHolder {
        ImageView iv1;
        TextView tv1;
        TextView tv2;
        LinearLayout action_item;
    }

}
