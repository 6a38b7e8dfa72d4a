/*
 * Edits one text field for a caller and returns it. The intent's "flag" extra picks the title: 1
 * sport type, 2 head count with numeric input, 3 remark; any other value leaves the layout's
 * title. Confirming returns the same flag with the typed content.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import tool.Global;

@SuppressLint("NewApi")
public class FillInformationActivity extends Activity implements OnClickListener
{
	private int flag = 0;
	private TextView title = null;
	private EditText text_area = null;
	private String result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_information);

		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.ensure).setOnClickListener(this);

		title = (TextView) findViewById(R.id.fill_title);
		text_area = (EditText) findViewById(R.id.fill_message);

		Intent i = this.getIntent();
		// Reads extras without a check, so the caller must always pass a "flag" extra.
		flag = i.getExtras().getInt("flag");
		Log.i("赋值", "" + flag);
		switch (flag)
		{
		case 1:
			title.setText("运动类型");
			break;
		case 2:
			text_area.setInputType(InputType.TYPE_CLASS_NUMBER);
			title.setText("人数选择");
			break;
		case 3:
			title.setText("备注");
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The text is read before the switch, so both buttons capture it, but only confirm sends
		// it back.
		result = text_area.getText().toString();
		switch (v.getId())
		{
		case R.id.goback:
			finish();
			break;

		case R.id.ensure:
			/** 数据回传 */
			Intent intent = new Intent();
			intent.putExtra("flag", flag);
			intent.putExtra("content", result);
			Log.i("FillInformation", result);
			// Returning the flag lets the caller tell which field the content belongs to.
			setResult(Global.FILLINFORMATION, intent);
			finish();
			break;
		}
	}
}
