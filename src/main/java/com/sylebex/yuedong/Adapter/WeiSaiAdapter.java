/*
 * Renders each WeiSaiInfo as a weisai_list_item row, caching its five TextViews in a ViewHolder
 * tag. The format line joins a knockout or round-robin label from pk_system with a team-size label
 * that pk_type picks from TYPES. The count line puts signed-up teams over places.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylebex.yuedong.Model.WeiSaiInfo;
import com.sylebex.yuedong.R;

import java.util.List;

/**
 * Lists micro-matches: name, format and type, teams signed up of the places, venue and date.
 */
public class WeiSaiAdapter extends BaseAdapter {

	/**
	 * Index 0, 1 and 2 are the only values pk_type can pick; the pattern check below keeps any
	 * other value from reaching the array.
	 */
	private static final String[] TYPES = {"3V3", "4V4", "5V5"};

	private List<WeiSaiInfo> listData = null;

	private Context mContext;

	public WeiSaiAdapter(Context context, List<WeiSaiInfo> data) {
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weisai_list_item, null);
			holder.pk_name = (TextView) convertView.findViewById(R.id.pk_name);
			holder.pk_system = (TextView) convertView.findViewById(R.id.pk_system);
			holder.team_num = (TextView) convertView.findViewById(R.id.team_num);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.created = (TextView) convertView.findViewById(R.id.created);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeiSaiInfo data = listData.get(position);
		holder.pk_name.setText(data.getPk_name());
		// pk_system "1" is a knockout, "2" a round robin; pk_type indexes TYPES
		String type = data.getPk_type().matches("[0-2]") ? TYPES[Integer.parseInt(data.getPk_type())] : "";
		// Example: pk_system "1" with pk_type "2" shows "淘汰赛 5V5"; any other pk_system, null
		// included, shows 循环赛.
		holder.pk_system.setText(("1".equals(data.getPk_system()) ? "淘汰赛 " : "循环赛 ") + type);
		// 3 teams signed up for 8 places shows "3/8队".
		holder.team_num.setText(data.getHadTeamNum() + "/" + data.getTeam_num() + "队");
		holder.address.setText(data.getAddress());
		holder.created.setText(data.getCreated());
		return convertView;
	}

	private class ViewHolder {
		TextView pk_name;
		TextView pk_system;
		TextView team_num;
		TextView address;
		TextView created;
	}
}
