/*
 * Edits a venue text passed in by the caller and returns it. intView fills the edit box from the
 * "adress" extra. On confirm, onClick stores the edited text back under "adress" in the launching
 * intent and finishes with result code 38. The left nav region finishes without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

public class GameAddressActivity extends BaseActivity implements View.OnClickListener{
	private EditText fill_message;
	private String name,flag;
	private String fill_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_address_name);
		flag = getIntent().getStringExtra("flag");
		intView();
	}
	private void intView() {
		fill_message = (EditText) findViewById(R.id.fill_message);
		((TextView) findViewById(R.id.nav_title)).setText("比赛场地");
		name = getIntent().getStringExtra("adress");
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
			getIntent().putExtra("adress", fill_edit);
			// The caller must match the literal 38. Because the launching intent is reused, its
			// original extras, such as "flag", come back too.
			this.setResult(38, getIntent());
			finish();
			break;

		default:
			break;
		}
		
	}

}
