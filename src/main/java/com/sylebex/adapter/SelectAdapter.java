/*
 * Shows FousBean users in select_item rows as a multi-select list whose selection lives in
 * selectUserId. Rows are recycled through a ViewHolder. The tick image is recomputed from
 * selectUserId on each bind, so a recycled row never keeps another user's state. Tapping a row
 * toggles that user's id in the list and swaps the image at once.
 */
package com.sylebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.bean.FousBean;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends BaseAdapter {
	private List<FousBean> data;
	private Context context;
	/**
	 * Ids of the selected users as strings, e.g. id 7 is kept as "7"; callers read it to learn who
	 * was picked. Each id appears at most once, since add only runs when contains is false.
	 */
	public List<String> selectUserId = new ArrayList<String>();

	public SelectAdapter(Context context, List<FousBean> data) {
		this.context = context;
		setData(data);
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing.
	 */
	private void setData(List<FousBean> data) {
		if (data == null) {
			this.data = new ArrayList<FousBean>();
		} else {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Rows can't be fetched through the adapter: every position gives null here and id 0 below.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_item, null);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.head_img);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_care_user_name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.care_user_introduce);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.right_img);
			holder.select_item = (RelativeLayout) convertView.findViewById(R.id.select_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FousBean fous_data = data.get(position);

		Glide.with(context)
				.load(fous_data.getCareUserImage())
				.transform(new GlideCircleTransform(context))
				.into(holder.iv1);
		
		holder.tv1.setText(fous_data.getName());
		holder.tv2.setText(fous_data.getIntroduce());
		holder.iv2.setImageResource(selectUserId.contains("" + fous_data.getId()) ? R.drawable.select_in : R.drawable.select_out);
		
		// The listener needs a final reference to this bind's holder. Because the listener is
		// replaced on every bind, it always matches the user currently shown in the row.
		final ViewHolder holder1 = holder;
		
		holder.select_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!selectUserId.contains("" + fous_data.getId())) {
					holder1.iv2.setImageResource(R.drawable.select_in);
					selectUserId.add("" + fous_data.getId());
				} else {
					holder1.iv2.setImageResource(R.drawable.select_out);
					// remove(Object) drops the equal string, not an index.
					selectUserId.remove("" + fous_data.getId());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iv1;
		TextView tv1;
		TextView tv2;
		ImageView iv2;
		RelativeLayout select_item;
	}
}
