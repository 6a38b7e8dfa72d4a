/*
 * Lets the user pick one of two competition formats by tapping an image, then opens
 * NewWeiSaiActivity for that format. Each image passes its own name extra and a "flag" of "0" or
 * "1" that tells the next screen which format was chosen. The left nav region simply closes this
 * screen.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

public class FormatPagerActivity extends BaseActivity implements View.OnClickListener{
	private ImageView taotai,xunhuan;
	/**
	 * The two names go under different keys: this one under "lityName" for the taotai image, and
	 * xunhuansai under "xunhuan".
	 */
	private String lityName = "淘汰赛";
	private String xunhuansai = "循环赛";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.format_pager);
		intView();
	}
	
	private void intView() {
		((TextView) findViewById(R.id.nav_title)).setText("赛制");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		taotai = (ImageView) findViewById(R.id.taotai);
		taotai.setOnClickListener(this);
		xunhuan = (ImageView) findViewById(R.id.xunhuan);
		xunhuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.taotai:
			Intent intent3 = new Intent();
			intent3.setClass(FormatPagerActivity.this, NewWeiSaiActivity.class);
			intent3.putExtra("lityName", lityName);
			intent3.putExtra("flag", "0");
			// Both choices use request code 1, so their results cannot be told apart by request
			// code alone.
			startActivityForResult(intent3, 1);
			break;
		case R.id.xunhuan:
			Intent intent = new Intent();
			intent.setClass(FormatPagerActivity.this, NewWeiSaiActivity.class);
			intent.putExtra("xunhuan", xunhuansai);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		
	}

}
