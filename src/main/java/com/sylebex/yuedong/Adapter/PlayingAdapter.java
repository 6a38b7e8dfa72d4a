/*
 * Lists playing fields from PlayingInfo records in the playing_field2 layout. Each row shows a
 * circle-cropped picture, the field name, the distance in metres and a selection mark. getView
 * builds or reuses a row and calls fillDataToView. updateItem calls the same method on a single
 * visible row, so one item can be redrawn without rebuilding the list. A tap on a row's block is
 * forwarded to the ItemActionListener set through setItemActionListener, which decides what
 * selection means.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Model.PlayingInfo;
import com.sylebex.yuedong.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PlayingAdapter extends BaseAdapter {

	private List<PlayingInfo> listData = null;
	private Context mContext;
	/**
	 * Must be the ListView this adapter is attached to, because updateItem maps positions to its
	 * children.
	 */
	private ListView mListView;
	/**
	 * Called without a null check when a row is tapped, so setItemActionListener must be called
	 * before the user can click.
	 */
	private ItemActionListener listener;

	public void setItemActionListener(ItemActionListener listener) {
		this.listener = listener;
	}


	public interface ItemActionListener {
		void onClickChild(int position, int itemposition, int childposition);

		void onClickOrigin(int groupPosition, int position, View v, String id);


		void onClickOrigin(int position, View v);

	}


	public PlayingAdapter(Context context, ListView list_view, List<PlayingInfo> data) {
		mContext = context;
		listData = data;
		mListView = list_view;
	}


	/**
	 * For example, with positions 5 to 9 visible, updateItem(7) refreshes child 2 (7 − 5), while
	 * updateItem(12) returns at once. The off-screen row is bound the next time getView runs for
	 * it.
	 */
	public void updateItem(int position) {
		// 得到第一个可显示控件的位置，
		int visiblePosition = mListView.getFirstVisiblePosition();
		// 只有当位置在可视控件范围内时，才需要重新加载，不在范围内的不用理会
		if (position < visiblePosition || position > mListView.getLastVisiblePosition()) {
			return;
		}
		// 获取指定位置的控件，更新选项的状态
		View view = mListView.getChildAt(position - visiblePosition);

		// getChildAt returns null for an index outside the current children; in that case nothing
		// is redrawn.
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			fillDataToView(position, holder);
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.playing_field2, null);


			holder.block = (LinearLayout) convertView.findViewById(R.id.block);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.address_name = (TextView) convertView.findViewById(R.id.address_name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.ivSelected = (ImageView) convertView.findViewById(R.id.select);


			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		fillDataToView(position, holder);
		return convertView;
	}

	private void fillDataToView(final int position, final ViewHolder holder) {

		final PlayingInfo data = listData.get(position);


		holder.address_name.setText(data.getName());
		// The distance is joined exactly as given, between the label and the metre suffix, with no
		// number formatting.
		holder.distance.setText("距离:" + data.getDistance() + "米");

		Glide
				.with(mContext)
				.load(data.getImg())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.field_n1)
				.error(R.mipmap.field_n1)
				.into(holder.img);

		// Both branches set the mark, so a recycled row never keeps the previous item's state.
		// updateItem relies on this after an item's isSelected value changes.
		if (data.isSelected()) {
			holder.ivSelected.setImageResource(R.drawable.hook_b1);

		} else {
			holder.ivSelected.setImageResource(R.drawable.choice_b);

		}

		holder.block.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position and block captured here belong to the item now bound, because each
				// fill installs a fresh listener.
				listener.onClickOrigin(position, holder.block);
			}
		});


	}


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	private class ViewHolder {

		public TextView address_name;
		public LinearLayout block;
		public ImageView img;
		public TextView nameA;
		public TextView start_time;
		public TextView scoreA;
		public TextView scoreB;
		public TextView rebounds;
		public TextView pk_assists;
		public TextView foul_num;
		public TextView distance;
		public ImageView ivSelected;

	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


}
