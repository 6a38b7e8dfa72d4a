/*
 * Shows the phone's contacts in a list. initView builds it once from the JSON that getContactList
 * returns and hands it to UserInMyPhoneAdapter, and the back button finishes the screen.
 */
package com.sylebex.yuedong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylebex.adapter.UserInMyPhoneAdapter;
import com.sylebex.bean.UserInMyPhoneBean;
import com.sylebex.contentPrivder.getContactList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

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
	 * The phone's contacts, as getContactList reads them: each one's name and number.
	 */
	private List<UserInMyPhoneBean> getData() {
		List<UserInMyPhoneBean> data = new ArrayList<UserInMyPhoneBean>();
		try {
			JSONArray contacts = new JSONArray(getContactList.getPhoneContacts(this));
			for (int i = 0; i < contacts.length(); i++) {
				// The first bean field is left empty and the last is the 1-based position, so the
				// third contact gets 3. A JSONException ends the loop, and the contacts read so
				// far are still returned.
				data.add(new UserInMyPhoneBean("", contacts.getJSONObject(i).getString("name"),
						contacts.getJSONObject(i).getString("phone"), i + 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	public void initView() {
		lv_fous = (ListView) findViewById(R.id.lv_fous_list);
		// Contacts are read on the UI thread before the adapter is built.
		data = getData();

		adapter = new UserInMyPhoneAdapter(UserInMyPhoneActivity.this, data);
		lv_fous.setAdapter(adapter);
		left_back = (ImageView) findViewById(R.id.left_back);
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
