package com.sylebex.citySelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.R;

import tool.Global;

/**
 * City picker of the address search: a tap on a city returns it as "city" with the result code
 * Global.CHANGECITYACTIVITY.
 */
public class ChangeCityActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city);
		findViewById(R.id.goback).setOnClickListener(this);
		((TextView) findViewById(R.id.current_city)).setText("当前城市：" + (Global.city == null ? "" : Global.city));
		final String[] cities = getResources().getStringArray(R.array.cities);
		ListView city_list = (ListView) findViewById(R.id.city_list);
		city_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city", cities[position]);
				setResult(Global.CHANGECITYACTIVITY, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goback) {
			finish();
		}
	}
}
