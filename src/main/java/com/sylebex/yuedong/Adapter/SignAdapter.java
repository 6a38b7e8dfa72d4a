/*
 * Binds each SignListInfo to a sign_list_item row through a ViewHolder kept as the row's tag. The
 * team name and watchword are set as text, and Glide loads the logo cropped to a circle.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Model.SignListInfo;
import com.sylebex.yuedong.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Lists the teams signed up for a micro-match: logo, name and watchword.
 */
public class SignAdapter extends BaseAdapter {

	private List<SignListInfo> listData = null;

	private Context mContext;

	public SignAdapter(Context context, List<SignListInfo> data) {
		mContext = context;
		listData = data;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A ViewHolder is made only together with a freshly inflated row, so every recycled row
		// already carries one and skips three findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_list_item, null);
			holder.team_img = (ImageView) convertView.findViewById(R.id.team_img);
			holder.team_name = (TextView) convertView.findViewById(R.id.team_name);
			holder.watchword = (TextView) convertView.findViewById(R.id.watchword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignListInfo data = listData.get(position);
		holder.team_name.setText(data.getName());
		holder.watchword.setText(data.getWatchword());
		Glide.with(mContext).load(data.getImg()).bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.gavatar_circle).error(R.mipmap.gavatar_circle).into(holder.team_img);
		return convertView;
	}

	private class ViewHolder {
		ImageView team_img;
		TextView team_name;
		TextView watchword;
	}
}
