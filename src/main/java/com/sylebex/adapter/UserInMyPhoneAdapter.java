package com.sylebex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.bean.UserInMyPhoneBean;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import java.util.List;

/**
 * Backs the phone contacts list: round avatar, user name and the name in the phone per row.
 */
public class UserInMyPhoneAdapter extends BaseAdapter {
	private Activity activity;
	private List<UserInMyPhoneBean> data;

	public UserInMyPhoneAdapter(Activity activity, List<UserInMyPhoneBean> data) {
		this.activity = activity;
		this.data = data;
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
		UserInMyPhoneBean item = data.get(position);
		Glide.with(activity).load(item.getUserImg()).transform(new GlideCircleTransform(activity))
				.into((ImageView) convertView.findViewById(R.id.u_img));
		((TextView) convertView.findViewById(R.id.u_name)).setText(item.getUserName());
		((TextView) convertView.findViewById(R.id.u_message)).setText(item.getNameInPhone());
		return convertView;
	}
}
