/*
 * Shows a list of Qualifying matches in the open layout, one row per match. Each row has a start
 * time, a status label and up to two teams, each with a score, a name and a circle-cropped logo
 * loaded by Glide. getView inflates or recycles a row with its ViewHolder, then fillDataToView
 * fills it from dataList. The type string given to the constructor is fixed for the adapter's
 * life; when it is "0", the time block is hidden on every row. Tapping the status label or either
 * team logo opens AutsActivity with the match id as event_id.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Activity.AutsActivity;
import com.sylebex.yuedong.Model.Qualifying;
import com.sylebex.yuedong.Model.TeamInfo;
import com.sylebex.yuedong.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class OpeningListAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<Qualifying> dataList;
	/**
	 * Indexed by the parsed match type, so type "0" selects the first label and "3" the last. Any
	 * type outside 0..3, or one that is not an integer, throws when the row is filled.
	 */
	private String[] status = {
			"报名中",
			"进行中",
			"已结束",
			"准备中"

	};


	public interface InviteMembersSelectAdapterHandle {

		public void btnClick(int position, View convertview);
	}

	private InviteMembersSelectAdapterHandle mListener;
	private LayoutInflater inflater;

	/**
	 * Compared with "0" for every row, so it must not be null.
	 */
	private String type;

	public OpeningListAdapter(Context context, ArrayList<Qualifying> dataList, String type) {

		mContext = context;
		// Created once here and reused for every row inflation, instead of once per getView call.
		inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		this.type = type;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		// Returns the position as an Integer; fillDataToView reads the Qualifying from dataList
		// directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;


		if (convertView == null) {

			convertView = inflater.inflate(R.layout.open, null);


			holder = new ViewHolder();
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.time_block = (RelativeLayout) convertView.findViewById(R.id.time_block);

			holder.left_score = (TextView) convertView.findViewById(R.id.left_score);
			holder.right_score = (TextView) convertView.findViewById(R.id.right_score);
			holder.cts_left_icon = (ImageView) convertView.findViewById(R.id.cts_left_icon);
			holder.cts_left_name = (TextView) convertView.findViewById(R.id.cts_left_name);


			holder.cts_right_name = (TextView) convertView.findViewById(R.id.cts_right_name);
			holder.cts_right_icon = (ImageView) convertView.findViewById(R.id.cts_right_icon);


			holder.cts_start = (TextView) convertView.findViewById(R.id.cts_start);




			convertView.setTag(holder);


		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		fillDataToView(position, holder);

		return convertView;
	}

	private void fillDataToView(int position, ViewHolder holder) {

		final Qualifying data = dataList.get(position);


		// Because type never changes after construction, every row gets the same visibility. A
		// recycled row was therefore already hidden, so no branch is needed to restore it.
		if (type.equals("0")) {
			holder.time_block.setVisibility(View.GONE);


		}

		holder.start_time.setText(data.getStart_time());
		holder.cts_start.setText(status[Integer.parseInt(data.getType())]);

		// Each fill installs fresh listeners that capture this row's final data, so a tap on a
		// recycled row opens the match it currently shows.
		holder.cts_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, AutsActivity.class);
				intent.putExtra("event_id", data.getId());
				mContext.startActivity(intent);
			}
		});

		//teamA
		ArrayList<TeamInfo> info = data.getTeam();

		// The team list must hold at least one entry, or get(0) throws IndexOutOfBoundsException.
		// info and data.getTeam() refer to the same list.
		TeamInfo teamA = data.getTeam().get(0);

		holder.left_score.setText(teamA.getTeam_score());
		holder.cts_left_name.setText(teamA.name);
		// Glide cancels any earlier load on the same ImageView when into is called, so a recycled
		// row does not end up with an older match's logo.
		Glide
				.with(mContext)
				.load(teamA.getImg())
				.bitmapTransform(new CropCircleTransformation(mContext))
				.into(holder.cts_left_icon);


		holder.cts_left_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AutsActivity.class);
				intent.putExtra("event_id", data.getId());
				mContext.startActivity(intent);

			}
		});


		// The right side is filled only when exactly two teams are present. Otherwise it is set
		// back as the row layout has it, since a recycled row still shows an earlier match's team.
		if (info.size() == 2) {
			TeamInfo teamB = data.getTeam().get(1);
			holder.right_score.setText(teamB.getTeam_score());
			holder.cts_right_name.setText(teamB.name);
			Glide
					.with(mContext)
					.load(teamB.getImg())
					.bitmapTransform(new CropCircleTransformation(mContext))
					.into(holder.cts_right_icon);
		} else {
			holder.right_score.setText("");
			holder.cts_right_name.setText("");
			Glide.clear(holder.cts_right_icon);
			holder.cts_right_icon.setImageResource(R.drawable.ic_launcher);
		}

		holder.cts_right_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AutsActivity.class);
				intent.putExtra("event_id", data.getId());
				mContext.startActivity(intent);

			}
		});


	}


	private class ViewHolder {
		public TextView start_time;
		public TextView cts_left_name;
		public TextView cts_right_name;
		public TextView cts_start;
		public TextView score;
		public TextView left_score;
		public TextView right_score;

		public ImageView cts_left_icon;
		public ImageView cts_right_icon;

		public RelativeLayout time_block;


	}


}
