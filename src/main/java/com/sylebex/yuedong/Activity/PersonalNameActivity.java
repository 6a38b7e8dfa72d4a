/*
 * Edits the user's display name. The field is prefilled from the "name" extra, and on confirm the
 * text is checked first for length and emptiness, then for special characters. Only input that
 * passes both checks is sent to main_myinfo_edit. On a successful reply it updates Global.USERNAME
 * and returns the name under "contentName" with result code 14, which PersonalSettingActivity
 * picks up to refresh its label.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class PersonalNameActivity extends BaseActivity implements View.OnClickListener {
	private EditText fill_message;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_name);
		name = getIntent().getStringExtra("name");
		intView();
		
	}
	
	public void intView(){
		
		((TextView)findViewById(R.id.nav_title)).setText("修改名称");
		findViewById(R.id.nav_left_region).setOnClickListener(this);
			
		((TextView) findViewById(R.id.nav_right_text_btn)).setText("确定");
	    TextView nav_right_text_btn = (TextView) findViewById(R.id.nav_right_text_btn);
	    nav_right_text_btn.setVisibility(View.VISIBLE);
	    nav_right_text_btn.setOnClickListener(this);
        //填写内容
		
		fill_message=(EditText)findViewById(R.id.fill_message);
        // The "name" extra is optional, and the field starts empty without it.
        if(name!=null)
        {
        	fill_message.setText(name);
        }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.nav_right_text_btn:
			// This local shadows the name field and holds the edited text.
			String name = fill_message.getText().toString();
			// The length check runs first and the character check only if it passes, so at most
			// one error toast appears per tap.
			if(check(name)){
				if(checkCharsters(name)){
					getModifyMyInfo(name);
				}
			}
			
			break;
			
		default:
			break;
		}
		
	}

	public void getModifyMyInfo(final String name){
		// The name goes in the first argument. The other two arguments, which
		// PersonalSettingActivity uses for the image and the sex, are sent empty here.
		YueDongHttpPost.main_myinfo_edit(name,"","", new YueDongHttpPostCallback() {
			
			@Override
			public void callBack(final String backJson) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							ServerAnswer json = new ServerAnswer(backJson);
							if(json.result == 1){
								Global.USERNAME = name;
								// The activity's own launching intent is reused as the result
								// data, carrying the new name.
								getIntent().putExtra("contentName", name);
								// Result code 14 is what PersonalSettingActivity.onActivityResult
								// checks, whatever the request code.
								setResult(14, getIntent());
								Global.popup(PersonalNameActivity.this, "名字修改成功！");
								finish();
							}else{
								Global.popup(PersonalNameActivity.this, json.msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	
	
	private boolean checkCharsters(String str){
		//验证是否有非法字符
		boolean flag = true;
		// 特殊字符
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		// 验证是否有非法字符
		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(str);
		if (m.find()) {
			Toast.makeText(this, "名字不允许输入特殊符号！", Toast.LENGTH_LONG).show();
			flag =  false;
		}
		return flag;
		
	}
	
	private boolean check(String name){
		//验证长度及是否为空
		boolean flag = false;
		// length() counts UTF-16 units, so a seven-character name such as "ABCDEFG" is rejected
		// and six characters is the most allowed.
		if(name.length()>6){
			Toast.makeText(this, "名字长度不能大于6,请重新编辑！", Toast.LENGTH_SHORT).show();
		}else if(name.equals("")){
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
		
	}

}
