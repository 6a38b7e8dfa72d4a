/*
 * Lists players from PlayerInfo records in the corps_list layout. Each row shows a circle-cropped
 * avatar, the name, the professional name, the level name and a badge picked from the level
 * string. getView inflates or reuses a row with a ViewHolder stored in its tag, and fillDataToView
 * binds one record. The static helpers convert between pixels and dp using the display density.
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
import com.sylebex.yuedong.Model.PlayerInfo;
import com.sylebex.yuedong.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PlayerListAdapter extends BaseAdapter {



	private List<PlayerInfo> listData = null;

	private Context mContext;




	public PlayerListAdapter(Context context, List<PlayerInfo> data) {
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

		// Inflation and the five findViewById lookups happen only for a new row; a recycled row
		// takes its holder back from the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.corps_list, null);

			holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			holder.jpush_name = (TextView) convertView.findViewById(R.id.jpush_name);
			holder.professional_name = (TextView) convertView.findViewById(R.id.professional_name);
			holder.level_img = (ImageView) convertView.findViewById(R.id.level_img);
			holder.level_name = (TextView) convertView.findViewById(R.id.level_name);


			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		fillDataToView(position, holder);
		return convertView;
	}

	private void fillDataToView(int position, ViewHolder holder) {

		final PlayerInfo data = listData.get(position);


		// The circle placeholder shows while the avatar loads and stays if the load fails. Either
		// way it replaces whatever image the recycled row showed before.
		Glide
				.with(mContext)
				.load(data.getImg_user())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.gavatar_circle)
				.error(R.mipmap.gavatar_circle)
				.into(holder.img_user);

		holder.jpush_name.setText(data.getJpush_name());
		holder.level_name.setText(data.getLevel_name());
		holder.professional_name.setText(data.getProfessional_name());



		// Must not be null, since each branch calls equals on it. Values "1" to "6" map to badges
		// in rising order, the last two coming from drawable resources rather than mipmap. Any
		// other value leaves level_img as it was.
		String level = data.getLevel();


		if (level.equals("1")) {
			holder.level_img.setImageResource(R.mipmap.bronze_a);
		}


		if (level.equals("2")) {
			holder.level_img.setImageResource(R.mipmap.silver_a);
		}

		if (level.equals("3")) {
			holder.level_img.setImageResource(R.mipmap.gold_a);
		}


		if (level.equals("4")) {
			holder.level_img.setImageResource(R.mipmap.platinum_a);
		}

		if (level.equals("5")) {
			holder.level_img.setImageResource(R.drawable.diamonds_a);
		}


		if (level.equals("6")) {
			holder.level_img.setImageResource(R.drawable.king_a);
		}



	}


	/**
	 * Refreshes attached views through the base class, then prints the current time in
	 * milliseconds to standard output.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		long t1 = System.currentTimeMillis();
		System.out.println("结束时间" + String.valueOf(t1));
	}

	private class ViewHolder {

		public ImageView img_user;
		public TextView jpush_name;
		public TextView level_name;
		public ImageView level_img;
		public TextView professional_name;

	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Multiplies by density and adds 0.5 before truncation to round to whole pixels. For example,
	 * 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to 15 px.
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
