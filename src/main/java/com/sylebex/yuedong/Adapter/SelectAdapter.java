/*
 * Draws each PlayerInfo as a select_item row: name, level name, circle-cropped picture, and a
 * select_in or select_out mark taken from isSelected. A ViewHolder stored as the row's tag keeps
 * the four child views, so reused rows skip the lookups.
 */
package com.sylebex.yuedong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Model.PlayerInfo;
import com.sylebex.yuedong.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Lists a team's players with a mark on the ones picked. Picking is done by the list's item
 * clicks on the PlayerInfo items.
 */
public class SelectAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<PlayerInfo> listData;

	public SelectAdapter(Activity context, ArrayList<PlayerInfo> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null view means a new row slot. Otherwise the ListView passes back a row built and
		// tagged here, so the tag read below always holds a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_care_user_name);
			holder.level = (TextView) convertView.findViewById(R.id.care_user_introduce);
			holder.select = (ImageView) convertView.findViewById(R.id.right_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlayerInfo data = listData.get(position);
		holder.name.setText(data.getJpush_name());
		holder.level.setText(data.getLevel_name());
		Glide.with(mContext).load(data.getImg_user()).bitmapTransform(new CropCircleTransformation(mContext))
				.into(holder.img);
		// The mark reflects isSelected only at bind time. After a pick changes it, the row updates
		// only when it is bound again, for example after notifyDataSetChanged.
		holder.select.setImageResource(data.isSelected() ? R.drawable.select_in : R.drawable.select_out);
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView name;
		TextView level;
		ImageView select;
	}
}
