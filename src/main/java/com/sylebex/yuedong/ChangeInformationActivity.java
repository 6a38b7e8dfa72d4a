/*
 * Single-field editor: the caller passes a title and an int flag, and the user types into one text
 * box. Confirm returns the text as result together with the same flag, under result code
 * Global.CHANGEINFORMATIONACTIVITY; back finishes without a result.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import tool.Global;

@SuppressLint("NewApi")
public class ChangeInformationActivity extends SylebexBaseActivity implements OnClickListener{

	/**
	 * Sent back unchanged, so a caller can tell which field was edited; BuildTeamActivity sends 0.
	 */
	private int flag = 0;
	private TextView title = null;
	private EditText text_area = null;
	private String result = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fill_information);
		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.ensure).setOnClickListener(this);
		title = (TextView)findViewById(R.id.fill_title);
		text_area = (EditText)findViewById(R.id.fill_message);
		Intent intent = getIntent();
		title.setText(intent.getExtras().getString("title"));
		flag = intent.getExtras().getInt("flag");
	}

	@Override
	public void onClick(View view) {
		// The text is read on every click, back included, but only confirm returns it.
		result = text_area.getText().toString();
		switch(view.getId()){
			case R.id.goback:
				finish();
				break;
			case R.id.ensure:
				Intent intent = new Intent();
				intent.putExtra("flag", flag);
				intent.putExtra("result", result);
				setResult(Global.CHANGEINFORMATIONACTIVITY,intent);
				finish();
				break;
		}
	}

	@Override
	public void initView() {
		
	}

}
