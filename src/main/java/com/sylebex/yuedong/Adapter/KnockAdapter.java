/*
 * Binds each KnockListInfo to a knock_list_item row by writing its turn and detail into two
 * TextViews, reusing a recycled row when given one and inflating a new one otherwise.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylebex.yuedong.Model.KnockListInfo;
import com.sylebex.yuedong.R;

import java.util.List;

/**
 * Lists the rounds of a micro-match, each with its games.
 */
public class KnockAdapter extends BaseAdapter {

	private List<KnockListInfo> listData = null;

	private Context mContext;

	public KnockAdapter(Context context, List<KnockListInfo> data) {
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
		// The row index doubles as the id, so ids shift when rounds are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// With a null parent the layout parameters of the XML root are not applied, and the
			// ListView gives the row default ones.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.knock_list_item, null);
		}
		KnockListInfo data = listData.get(position);
		((TextView) convertView.findViewById(R.id.rounds)).setText(data.getTurn());
		((TextView) convertView.findViewById(R.id.details)).setText(data.getDetail());
		return convertView;
	}
}
