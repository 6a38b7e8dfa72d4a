/*
 * Shows a back button and a row that opens UserInMyPhoneActivity to find friends among the phone's
 * contacts, using Global.FINDFRIENDACTIVITY as the request code.
 */
package com.sylebex.yuedong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tool.Global;

public class FindFriendsActivity extends SylebexBaseActivity {

	private ImageView left_back;

	private RelativeLayout find_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friends);
		initView();
	}

	@Override
	public void initView() {
		left_back = (ImageView) findViewById(R.id.left_back);
		left_back.setOnClickListener(this);
		
		find_friend = (RelativeLayout) findViewById(R.id.find_friend);
		find_friend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.find_friend:
			Intent intent = new Intent();
			intent.setClass(this, UserInMyPhoneActivity.class);
			// Started for a result under FINDFRIENDACTIVITY, but this class does not handle the
			// result itself.
			startActivityForResult(intent,Global.FINDFRIENDACTIVITY);
			break;
		default:
			break;
		}
	}
}
