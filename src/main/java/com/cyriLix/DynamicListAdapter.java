package com.cyriLix;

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
 * Binds dynamic messages to the sender's round picture, name and the message.
 */
public class DynamicListAdapter extends BaseAdapter {

	private List<DynamicListListItem> data;
	private Activity activity;

	public DynamicListAdapter(Activity activity, List<DynamicListListItem> data) {
		this.activity = activity;
		this.data = data;
	}

	public void remove(int position) {
		data.remove(position);
		this.notifyDataSetChanged();
	}

	public void removeAll() {
		data.clear();
		this.notifyDataSetChanged();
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
		DynamicListListItem item = data.get(position);
		Glide.with(activity).load(item.getHead_img()).transform(new GlideCircleTransform(activity))
				.into((ImageView) convertView.findViewById(R.id.u_img));
		((TextView) convertView.findViewById(R.id.u_name)).setText(item.getFrom_user());
		((TextView) convertView.findViewById(R.id.u_message)).setText(item.getMessage());
		return convertView;
	}
}
