/*
 * Collects one line of text from the user and hands it back to the screen that launched it.
 * intView shows the right-hand nav button and registers this activity as its click listener.
 * onClick then does one of two things: the left nav region closes without setting a result, and
 * the right button returns the typed text under "declaratio" with result code Global.DECLARATIO.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;

/**修改宣言界面**/
public class DeclarationNameActivity extends BaseActivity implements View.OnClickListener{
	private EditText fill_message;
	private String name;
	private String declaratio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_name);
		intView();
	}
	public void intView(){
		((TextView) findViewById(R.id.nav_title)).setText("修改名称");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		((TextView) findViewById(R.id.nav_right_text_btn)).setText("确定");
		TextView nav_txt_btn =(TextView) findViewById(R.id.nav_right_text_btn);
		nav_txt_btn.setVisibility(View.VISIBLE);
		nav_txt_btn.setOnClickListener(this);
		fill_message = (EditText) findViewById(R.id.fill_message);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.nav_right_text_btn:
			String name = fill_message.getText().toString();
			// This writes into the launching intent itself, so any extras the caller sent in come
			// back along with the new text.
			getIntent().putExtra("declaratio", name);
			this.setResult(Global.DECLARATIO, getIntent());
			finish();
			break;
		default:
			break;
		}
		
	}

	

}
