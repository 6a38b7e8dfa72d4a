package com.sylebex.yuedong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylebex.adapter.UserInMyPhoneAdapter;
import com.sylebex.bean.UserInMyPhoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list built from getData, and a back button that closes the screen.
 */
public class UserInMyPhoneActivity extends SylebexBaseActivity {
	private ListView lv_fous;
	private List<UserInMyPhoneBean> data;
	private UserInMyPhoneAdapter adapter;
	private ImageView left_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_list);
		initView();
	}

	/**
	 * Two fixed entries. The list does not read anything from the device.
	 */
	private List<UserInMyPhoneBean> getData() {
		List<UserInMyPhoneBean> data = new ArrayList<UserInMyPhoneBean>();
		data.add(new UserInMyPhoneBean(
				"http://tva1.sinaimg.cn/crop.0.1.1242.1242.1024/005xHiQxjw8ewln7cfo1ej30yi0ykahm.jpg",
				"Alax", "xxxx", 1));
		data.add(new UserInMyPhoneBean(
				"http://tva1.sinaimg.cn/crop.0.1.1242.1242.1024/005xHiQxjw8ewln7cfo1ej30yi0ykahm.jpg",
				"\u0421dsa", "xxxxxx", 2));

		return data;
	}

	public void initView() {
		lv_fous = (ListView) findViewById(R.id.lv_fous_list);
		data = getData();

		adapter = new UserInMyPhoneAdapter(UserInMyPhoneActivity.this, data);
		lv_fous.setAdapter(adapter);
		left_back = (ImageView) findViewById(R.id.left_back);
		// The back button is handled by the onClick below.
		left_back.setOnClickListener(this);
	};

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_back:

			finish();
			break;
		default:
			break;
		}

	}

}
