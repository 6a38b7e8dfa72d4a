/*
 * Shows SouSouInfo items, or items of a subclass, in select_item rows whose mark follows
 * isSelected. getView and updateItem both go through fillDataToView, so a full rebind and a
 * single-row refresh draw the same way. updateItem lets a caller redraw one picked row without
 * notifyDataSetChanged. It needs the ListView given to the constructor and the ViewHolder that
 * getView put in each row's tag.
 */
package com.sylebex.yuedong.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Model.SouSouInfo;
import com.sylebex.yuedong.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Lists recommended teams with a mark on the ones picked to invite.
 */
public class SouSouAdapter extends BaseAdapter {

	private Activity mContext;
	private ListView mListView;
	/**
	 * The wildcard lets SouAddAdapter pass an ArrayList of SousouAddInfo; the adapter only reads
	 * the items.
	 */
	private ArrayList<? extends SouSouInfo> listData;

	public SouSouAdapter(Activity context, ListView list_view, ArrayList<? extends SouSouInfo> data) {
		mContext = context;
		mListView = list_view;
		listData = data;
	}

	/** Redraws one row in place when it is on screen. */
	public void updateItem(int position) {
		int visiblePosition = mListView.getFirstVisiblePosition();
		// Rows off screen are skipped, because getView fills them from the data when they scroll
		// back in.
		if (position < visiblePosition || position > mListView.getLastVisiblePosition()) {
			return;
		}
		// Children are numbered from the first visible row: with rows 5 to 9 showing, position 7
		// is child 2.
		View view = mListView.getChildAt(position - visiblePosition);
		if (view != null) {
			// The tag is the ViewHolder that getView attached when the row was inflated.
			fillDataToView(position, (ViewHolder) view.getTag());
		}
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_care_user_name);
			holder.watchword = (TextView) convertView.findViewById(R.id.care_user_introduce);
			holder.select = (ImageView) convertView.findViewById(R.id.right_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillDataToView(position, holder);
		return convertView;
	}

	private void fillDataToView(int position, ViewHolder holder) {
		SouSouInfo data = listData.get(position);
		holder.name.setText(data.getName());
		holder.watchword.setText(data.getWatchword());
		Glide.with(mContext).load(data.getImg()).bitmapTransform(new CropCircleTransformation(mContext))
				.into(holder.img);
		holder.select.setImageResource(data.isSelected() ? R.drawable.select_in : R.drawable.select_out);
	}

	private class ViewHolder {
		ImageView img;
		TextView name;
		TextView watchword;
		ImageView select;
	}
}
