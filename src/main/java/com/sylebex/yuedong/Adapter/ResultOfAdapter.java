/*
 * Backs a ListView of match results, drawing each CompetInfo as a row with both teams' names,
 * scores, round label, state text and circle-cropped logos. getView inflates or reuses a row,
 * caching its child views in a ViewHolder stored as the row's tag. fillDataToView binds one list
 * entry to a holder. updateItem reuses that same binding to repaint a single row already on screen
 * without notifying the whole adapter. The list is kept by reference, not copied, so changes the
 * caller makes to it show up here.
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
import com.sylebex.yuedong.Model.CompetInfo;
import com.sylebex.yuedong.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ResultOfAdapter extends BaseAdapter {
	private List<CompetInfo> listData = null;
	private Context mContext;
	private ListView mListView;

	public ResultOfAdapter(Context context, ListView listView, List<CompetInfo> listData) {
		this.mContext = context;
		this.mListView = listView;
		this.listData = listData;
	}

	/**
	 * 刷新指定item的值
	 * 
	 */
	public void updateItem(int position) {
		// 得到第一个可显示控件的位置，
		int visiblePosition = mListView.getFirstVisiblePosition();
		int visiblePosition2 = mListView.getLastVisiblePosition();
		// 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
		if (position >= visiblePosition || position <= visiblePosition2) {
			// 得到要更新的item的view
			View view = mListView.getChildAt(position - visiblePosition);
			if (view != null) {
				// The tag is the ViewHolder that getView attached, so this needs a row built by
				// this adapter.
				ViewHolder holder = (ViewHolder) view.getTag();
				fillDataToView(position, holder);
			}
		}
	}

	@Override
	public int getCount() {
		// The caller's list is read directly, so its current size is the row count.
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so they shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no recycled row, so one is inflated and its views are
		// looked up once. With a null parent, the root layout's own layout_ attributes are not
		// applied.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.result_of_the_game_list, null);
			holder.team_a_name = (TextView) convertView
					.findViewById(R.id.team_a_name);
			holder.team_b_name = (TextView) convertView
					.findViewById(R.id.team_b_name);
			holder.cts_left_icon = (ImageView) convertView
					.findViewById(R.id.cts_left_icon);
			holder.cts_right_icon = (ImageView) convertView
					.findViewById(R.id.cts_right_icon);
			holder.team_a_score = (TextView) convertView
					.findViewById(R.id.team_a_score);
			holder.team_b_score = (TextView) convertView
					.findViewById(R.id.team_b_score);
			holder.cts_state = (TextView) convertView
					.findViewById(R.id.cts_state);
			holder.rounds = (TextView) convertView.findViewById(R.id.rounds);
			holder.number_team = (LinearLayout) convertView
					.findViewById(R.id.number_team);
			// Storing the holder lets recycled rows skip every findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillDataToView(position, holder);
		return convertView;
	}

	/**
	 * Shared by getView and updateItem. Each call resets every field, so a recycled row keeps
	 * nothing from its previous entry.
	 */
	private void fillDataToView(final int position, ViewHolder holder) {
		CompetInfo info = listData.get(position);
		holder.team_a_name.setText(info.getTeam_a_name());
		holder.team_b_name.setText(info.getTeam_b_name());
		holder.team_a_score.setText(info.getTeam_a_score());
		holder.team_b_score.setText(info.getTeam_b_score());
		// Only "1" reads as finished; any other string shows in progress. A null is_over would
		// throw here.
		if (info.getIs_over().equals("1")) {
			holder.cts_state.setText("已结束");
		} else {
			holder.cts_state.setText("进行中");
		}
		// An empty wheel_first hides the round row. The visibility is set in both branches so a
		// recycled row does not keep the last entry's state.
		if (!info.getWheel_first().equals("")) {
			holder.rounds.setText(info.getWheel_first());
			holder.number_team.setVisibility(View.VISIBLE);
		} else {
			holder.number_team.setVisibility(View.GONE);
		}

		// The same avatar resource serves while loading and when loading fails, and the loaded
		// image is cropped to a circle.
		Glide.with(mContext).load(info.getTeam_a_img())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.gavatar_circle)
				.error(R.mipmap.gavatar_circle).into(holder.cts_left_icon);

		Glide.with(mContext).load(info.getTeam_b_img())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.gavatar_circle)
				.error(R.mipmap.gavatar_circle).into(holder.cts_right_icon);

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Logs the current time in milliseconds right after listeners have been notified.
		System.out.println("结束时间" + System.currentTimeMillis());
	}

	private class ViewHolder {
		public TextView team_a_name;
		public TextView team_b_name;
		public TextView team_a_score;
		public TextView team_b_score;
		public TextView cts_state;
		public TextView rounds;
		public LinearLayout number_team;
		public ImageView cts_left_icon;
		public ImageView cts_right_icon;

	}

	/**
	 * 
	 * @Description: 内部演示事件监听器
	 * 
	 */
	public interface ItemActionListener {
		/**
		 * 
		 * @param grouupPostion
		 *            当前group的位置
		 * @param childPostion
		 *            当前item的位置
		 * @param caozuo
		 *            具体操作 id
		 */
		public void onClickChild(int grouupPostion, int childPostion,
				int caozuo);

		/**
		 * 
		 * @param grouupPostion
		 *            当前group的位置
		 * @param childPostion
		 *            当前item的位置
		 * @param v
		 *            被点击的view
		 * @param tag
		 *            标记参数
		 */
		public void onClickOrigin(int grouupPostion, int childPostion,
				View v, String tag);
	}

	/**
	 * Divides by the screen density and adds 0.5 to round, e.g. 100px at density 3 gives 33.83,
	 * which truncates to 33.
	 */
	public static int px2dip(Context context, float p) {
		float density = context.getResources().getDisplayMetrics().density;
		return ((int) (p / density + 0.5f));
	}

	/**
	 * Multiplies by density with the same rounding, e.g. 11dp at density 1.5 gives 17.0, so 17.
	 */
	public static int dip2px(Context context, float p) {
		float density = context.getResources().getDisplayMetrics().density;
		return ((int) (p * density + 0.5f));
	}

}
