/*
 * Edits a block of text passed in by the caller and returns the edited version. The text arrives
 * in the "describe_text" extra and intView places it in the edit box. On confirm, the edited text
 * is written back under that same key with result code Global.DESCRIBE. The left nav region
 * finishes without a result, so the caller gets RESULT_CANCELED.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;

public class DescribeActivity extends BaseActivity implements View.OnClickListener{
	private EditText fill_message;
	private String name,flag;
	private String fill_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_describe_name);
		flag = getIntent().getStringExtra("flag");
		intView();
	}
	private void intView() {
		fill_message = (EditText) findViewById(R.id.fill_message);
		((TextView) findViewById(R.id.nav_title)).setText("参赛须知");
		name = getIntent().getStringExtra("describe_text");
 		// If the caller sent no "describe_text" extra, the value is null and the box starts out
 		// empty.
 		fill_message.setText(name);
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		((TextView) findViewById(R.id.nav_right_text_btn)).setText("确定");
		TextView nav_txt_btn =(TextView) findViewById(R.id.nav_right_text_btn);
		nav_txt_btn.setVisibility(View.VISIBLE);
		nav_txt_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.nav_right_text_btn:
			fill_edit = fill_message.getText().toString();
			getIntent().putExtra("describe_text", fill_edit);
			this.setResult(Global.DESCRIBE, getIntent());
			finish();
			break;

		default:
			break;
		}
		
	}

}
