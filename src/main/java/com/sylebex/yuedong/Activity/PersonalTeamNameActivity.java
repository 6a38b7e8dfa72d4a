/*
 * Lets the user type a team nickname and hands it back to the caller. Confirm puts the text, even
 * if empty, under "signature" on the launching intent, returns it with result code Global.MODIFY
 * and closes; there is no validation or server call. The back region closes without setting a
 * result.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;

public class PersonalTeamNameActivity extends BaseActivity implements View.OnClickListener {
	private EditText fill_message;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It reuses the personal_name layout, and only the title and result differ from the
		// personal name screen.
		setContentView(R.layout.personal_name);
		intView();
		
	}
	
	public void intView(){
		
		((TextView)findViewById(R.id.nav_title)).setText("修改战队昵称");
		findViewById(R.id.nav_left_region).setOnClickListener(this);

		((TextView) findViewById(R.id.nav_right_text_btn)).setText("确定");
	    TextView nav_right_text_btn = (TextView) findViewById(R.id.nav_right_text_btn);
	    nav_right_text_btn.setVisibility(View.VISIBLE);
	    nav_right_text_btn.setOnClickListener(this);
        //填写内容
		
		fill_message=(EditText)findViewById(R.id.fill_message);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.nav_right_text_btn:
			String name = fill_message.getText().toString();
			// The activity's own launching intent is reused as the result data.
			getIntent().putExtra("signature", name);
			setResult(Global.MODIFY, getIntent());
			finish();
			break;
			
		default:
			break;
		}
		
	}

}
