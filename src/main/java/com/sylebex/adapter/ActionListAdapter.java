/*
 * Adapts a list of ActionItem into action_info rows. Each row shows the leader's picture cropped
 * by GlideCircleTransform, the action's name, time, address and note, and a join button. Every
 * join button shares one click listener and carries its action id as the view tag. That listener
 * tells actions apart by reading the tag of the view it receives.
 */
package com.sylebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.bean.ActionItem;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import java.util.List;

public class ActionListAdapter extends BaseAdapter {

	private List<ActionItem> mData;
	private Context context;
	private View.OnClickListener onClickListener = null;
	
	/**
	 * The raw List is not checked; each element must be an ActionItem or getView fails on the
	 * cast.
	 */
	public ActionListAdapter(Context context, List mData){
		this.mData = mData;
		this.context = context;
	}
	/**
	 * Only rows built after this call get the listener, since getView attaches it when it builds
	 * each row.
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
		// A new row is inflated on every call; convertView is not reused.
		View view = View.inflate(context, R.layout.action_info, null);
		ActionItem item = mData.get(position);
		ImageView user_image = (ImageView) view.findViewById(R.id.leader_image);
		TextView action_name = (TextView) view.findViewById(R.id.action_name);
		TextView action_time = (TextView) view.findViewById(R.id.action_time);
		TextView action_address = (TextView) view.findViewById(R.id.action_address);
		TextView action_note = (TextView) view.findViewById(R.id.action_note);
		Button join = (Button) view.findViewById(R.id.join_action);
		join.setTag(item.getActionId());
		
		Glide.with(this.context)
				.load(item.getUserImage())
				.transform(new GlideCircleTransform(this.context))
				.into(user_image);
		action_name.setText(item.getActionName());
		action_time.setText(item.getActionTime());
		action_address.setText(item.getActionAddress());
		action_note.setText(item.getActionNote());
		join.setOnClickListener(this.onClickListener);
		return view;
	}

}
