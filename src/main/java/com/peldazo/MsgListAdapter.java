package com.peldazo;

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
 * Binds the message hub's rows to the activity's picture, name and note.
 */
public class MsgListAdapter extends BaseAdapter {

	private List<MsgListListItem> data;
	private Activity activity;

	public MsgListAdapter(Activity activity, List<MsgListListItem> data) {
		this.activity = activity;
		this.data = data;
	}

	public void remove(int position) {
		data.remove(position);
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
		MsgListListItem item = data.get(position);
		Glide.with(activity).load(item.getLead_image()).transform(new GlideCircleTransform(activity))
				.into((ImageView) convertView.findViewById(R.id.u_img));
		((TextView) convertView.findViewById(R.id.u_name)).setText(item.getAction_name());
		((TextView) convertView.findViewById(R.id.u_message)).setText(item.getAction_note());
		return convertView;
	}
}
