/*
 * Binds a list of MyIntvInfo records to rows of the my_intvity_list layout, reusing row views
 * through a ViewHolder kept in each row's tag. getView inflates or recycles a row and hands it to
 * fillDataToView, which sets the title and address, switches between two status labels by the
 * record's type, and wires a click handler. That click sends the record's event_id back to the
 * hosting Activity as its result and closes the Activity. The static px2dip and dip2px helpers
 * convert between pixels and density-independent pixels.
 */
package com.sylebex.yuedong.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylebex.yuedong.Model.MyIntvInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;

import java.util.List;

public class MyAdapter extends BaseAdapter {



	/**
	 * Held by reference rather than copied, so changes to the caller's list show after
	 * notifyDataSetChanged. It must not be null, because getCount reads its size.
	 */
	private List<MyIntvInfo> listData = null;

	/**
	 * Used to inflate rows and, on click, cast to Activity, so it must be the Activity that should
	 * receive the result.
	 */
	private Context mContext;




	public MyAdapter(Context context, List<MyIntvInfo> data) {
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

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once. The holder is stored in the tag so that later reuse
		// skips findViewById.
		if (convertView == null) {

			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.my_intvity_list, null);

			holder.vs_name = (TextView) convertView.findViewById(R.id.vs_name);
			holder.address_name = (TextView) convertView.findViewById(R.id.address_name);
			holder.is_sign_up = (TextView) convertView.findViewById(R.id.is_sign_up);
			holder.is_sign = (TextView) convertView.findViewById(R.id.is_sign);
			holder.pk_type = (ImageView) convertView.findViewById(R.id.pk_type);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);


			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		fillDataToView(position, holder);
		return convertView;
	}

	private void fillDataToView(int position, ViewHolder holder) {

		final MyIntvInfo data = listData.get(position);

		holder.address_name.setText(data.getAddress());
		holder.vs_name.setText(data.getTitle());
		String s = data.getType();

		// Type "0" shows is_sign_up and pk_type and hides is_sign; type "1" below does the reverse
		// and also hides pk_type. getType must not return null, since equals is called on it.
		if (s.equals("0")) {
			holder.is_sign_up.setText("报名中");
			holder.pk_type.setVisibility(View.VISIBLE);
			holder.is_sign.setVisibility(View.GONE);
			holder.is_sign_up.setVisibility(View.VISIBLE);
		}

		if (s.equals("1")) {
			holder.is_sign.setText("准备中");
			holder.pk_type.setVisibility(View.GONE);
			holder.is_sign_up.setVisibility(View.GONE);
			holder.is_sign.setVisibility(View.VISIBLE);
		}



		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Throws ClassCastException if the adapter was built with a Context that is not an
				// Activity.
				Activity ac = (Activity) mContext;
				Intent intent = new Intent();
				intent.putExtra("event_id",data.getEvent_id());
				// The caller that started this Activity for a result receives
				// Global.MYINTVTITYACTIVITY as the result code and reads the event_id extra.
				ac.setResult(Global.MYINTVTITYACTIVITY, intent);
				ac.finish();

			}
		});


	}


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		long t1 = System.currentTimeMillis();
		System.out.println("结束时间" + String.valueOf(t1));
	}

	private class ViewHolder {

		public TextView address_name;
		public TextView vs_name;
		public TextView is_sign_up;
		public TextView is_sign;
		public ImageView pk_type;
		public LinearLayout item;

	}

	/**
	 * Divides by the screen density and adds 0.5 before truncation, which rounds the result. For
	 * example, 45 px at density 2.0 gives 22.5 + 0.5 = 23 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	public interface ItemActionListener {
		void onClickChild(int position, int itemposition, int childposition);

		void onClickOrigin(int groupPosition, int position, View v, String id);
	}
}
