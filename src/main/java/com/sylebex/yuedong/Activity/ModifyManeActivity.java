/*
 * Edits a team name and saves it to the server. onCreate fills the edit box from the "lityName"
 * extra. The right nav button reads the text, rejects an empty value with a popup, and sends it
 * through team_info_edit as field "name" for Global.MYTEAMID. When the server answers with result
 * 1, the callback stores the name in Global.NAME, returns it under "signatSure" with result code
 * 13, and closes the screen.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import org.json.JSONException;

public class ModifyManeActivity extends BaseFragmentActivity implements
		View.OnClickListener, MyDialogFragment.CallBack {
	private EditText fill_messages;
	private String name;
	private String lityName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_name);
		// A missing extra gives null, which leaves the edit box empty.
		lityName=getIntent().getStringExtra("lityName");
		intView();
	}

	public void intView() {
		TextView nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText("修改名称");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
		TextView nav_right_text_btn = (TextView) findViewById(R.id.nav_right_text_btn);
		nav_right_text_btn.setText("确定");
		nav_right_text_btn.setVisibility(View.VISIBLE);
		nav_right_text_btn.setOnClickListener(this);
		fill_messages = (EditText) findViewById(R.id.fill_message);
		fill_messages.setText(lityName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.nav_right_text_btn:
			// Read at tap time into the field, which both check and the success callback use.
			name = fill_messages.getText().toString();
			if (check()) {
				sendInvite(name);
			}
			break;
		default:
			break;
		}
	}

	private boolean check() {
		// Only an exactly empty string is rejected; input of just spaces passes and is sent as
		// typed.
		if (name.equals("")) {
			Global.popup(ModifyManeActivity.this, "个性签名不能为空哦！");
			return false;
		}
		return true;
	}

	private void sendInvite(String center) {
		YueDongHttpPost.team_info_edit("name",center,Global.MYTEAMID,new YueDongHttpPostCallback() {

			@Override
			public void callBack(String json) {
				ServerAnswer sJson;
				try {
					sJson = new ServerAnswer(json);
					if (sJson.result == 1) {
						Global.NAME=name;
						// The extra is put on this activity's own launch Intent, which is then
						// handed back to the caller with result code 13.
						getIntent().putExtra("signatSure", name);
						setResult(13,getIntent());
						Global.showToast(ModifyManeActivity.this, "昵称修改成功！");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	@Override
	public void callBack(String tag) {
		
	}
}
