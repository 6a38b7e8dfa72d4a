/*
 * Adapts a list of TeamItem into team_info rows showing the team picture, cropped by
 * GlideCircleTransform, and the team name. The whole row carries the item's action id as its tag,
 * plus the shared click listener. That listener finds which team was tapped by reading the tag.
 */
package com.sylebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.bean.TeamItem;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import java.util.List;

public class TeamListAdapter extends BaseAdapter {
	
	private List<TeamItem> mData;
	private Context context;
	private View.OnClickListener onClickListener = null;
	
	/**
	 * The raw List is not checked; each element must be a TeamItem or getView fails on the cast.
	 */
	public TeamListAdapter(Context context, List mData){
		this.mData = mData;
		this.context = context;
	}
	/**
	 * Must be set before rows are built, since getView attaches it to each new row.
	 */
	public void setOnClickListener(View.OnClickListener OnClickListener){
		this.onClickListener = OnClickListener;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row; convertView is not reused.
		View view = View.inflate(context, R.layout.team_info, null);
		LinearLayout team_item = (LinearLayout) view.findViewById(R.id.team_item);
		TeamItem item = mData.get(position);
		ImageView user_image = (ImageView) view.findViewById(R.id.leader_image);
		TextView action_name = (TextView) view.findViewById(R.id.action_name);
		Glide.with(this.context)
		.load(item.getTeam_image())
		.transform(new GlideCircleTransform(this.context))
		.into(user_image);
		action_name.setText(item.getTeam_name());
		team_item.setTag(item.getAction_id());
		team_item.setOnClickListener(onClickListener);
		return view;
	}

}
