/*
 * Shows a static information page with the shared navigation bar: onCreate inflates the layout,
 * intView sets the title and wires the left nav region, and onClick closes the screen when that
 * region is tapped.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

public class DanBgActivity extends BaseActivity implements View.OnClickListener{
	private ImageView bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dan_bg);
		intView();
	}
	private void intView() {
		bg = (ImageView) findViewById(R.id.bg);
		((TextView) findViewById(R.id.nav_title)).setText("段位介绍");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;

		default:
			break;
		}
	}

}
