/*
 * Shows a ranking of CorpsInfo records in the ranking layout, where list order is the rank. Each
 * row gets a circle-cropped avatar, its 1-based rank number, a trophy icon for the top three, a
 * level badge and a text combining level name and level number. getView inflates or reuses a row
 * with a ViewHolder in its tag, and fillDataToView binds one record. The two int arrays map ranks
 * and levels to image resources.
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
import com.sylebex.yuedong.Model.CorpsInfo;
import com.sylebex.yuedong.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RankListAdapter extends BaseAdapter {


	/**
	 * Indexed by level − 1, so levels 1 to 6 map to bronze through king. A level outside that
	 * range throws ArrayIndexOutOfBoundsException in fillDataToView.
	 */
	private int[] imgs = {
			R.mipmap.bronze_a,
			R.mipmap.silver_a,
			R.mipmap.gold_a,
			R.mipmap.platinum_a,
			R.mipmap.diamonds_a,
			R.mipmap.king,};


	/**
	 * Holds one trophy for each top-three position, indexed by row position 0, 1 or 2.
	 */
	private int[] c_imgs = {
			R.mipmap.champion_wa,
			R.mipmap.champion_wb,
			R.mipmap.champion_wc};



	private List<CorpsInfo> listData = null;

	private Context mContext;

	public RankListAdapter(Context context, List<CorpsInfo> data) {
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.ranking, null);

			holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.level_img = (ImageView) convertView.findViewById(R.id.level_img);
			holder.jpush_name = (TextView) convertView.findViewById(R.id.jpush_name);
			holder.level_num = (TextView) convertView.findViewById(R.id.level_num);
			holder.level_name = (TextView) convertView.findViewById(R.id.level_name);



			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		fillDataToView(position, holder);
		return convertView;
	}

	private void fillDataToView(int position, ViewHolder holder) {

		final CorpsInfo data = listData.get(position);

		Glide
				.with(mContext)
				.load(data.getImg_user())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.gavatar_circle)
				.error(R.mipmap.gavatar_circle)
				.into(holder.img_user);


		// Every position passes one of the four checks that set img's visibility, so a top-three
		// row loses its trophy when it is recycled lower in the list.
		if (position == 0) {
			holder.img.setImageResource(c_imgs[0]);
			holder.img.setVisibility(View.VISIBLE);
		}

		if (position == 1) {
			holder.img.setImageResource(c_imgs[1]);
			holder.img.setVisibility(View.VISIBLE);

		}

		if (position == 2) {
			holder.img.setImageResource(c_imgs[2]);
			holder.img.setVisibility(View.VISIBLE);
		}

		if (position > 2) {
			// INVISIBLE rather than GONE keeps the space the trophy takes in the layout.
			holder.img.setVisibility(View.INVISIBLE);
		}



		// The rank shown is position + 1, so the first row reads 1. This assumes listData is
		// already in rank order.
		holder.level_num.setText(String.valueOf(position + 1));


		// getLevel must hold a decimal integer string, or this throws NumberFormatException. For
		// example, "3" gives index 2, the gold badge.
		int level = Integer.valueOf(data.getLevel());

		holder.level_img.setImageResource(imgs[level - 1]);
		holder.jpush_name.setText(data.getJpush_name());
		// Concatenates the level name, the level number and a star character with no separators,
		// so a level number of "4" appears directly after the name.
		holder.level_name.setText(data.getLevel_name()+data.getLevel_num()+"星");
	}


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		long t1 = System.currentTimeMillis();
		System.out.println("结束时间" + String.valueOf(t1));
	}

	private class ViewHolder {

		public ImageView img_user;
		public ImageView img;
		public TextView jpush_name;
		public TextView level_num;
		public TextView level_name;
		public ImageView level_img;

	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Uses the same rounding as px2dip in the other direction. For example, 20 dp at density 2.75
	 * gives 55 + 0.5 = 55.5, which truncates to 55 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	public interface ItemActionListener {
		void onClickChild(int position, int itemposition, int childposition);

		void onClickOrigin(int groupPosition, int position, View v, String id);
	}
}
