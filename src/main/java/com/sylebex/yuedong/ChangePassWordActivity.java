/*
 * Shows the local change_password.html page in a SylebexWebView with a plain SylebexWebClient, so
 * the base client handles all navigation.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class ChangePassWordActivity extends Activity{
	
	private SylebexWebView wb;
	private FrameLayout root_wb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		wb = (SylebexWebView)findViewById(R.id.login_wb);
		root_wb = (FrameLayout)findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(new SylebexWebClient (this));
		// 1 here, where the address pages set 0.
		wb.animationDirect = 1;
		wb.loadUrl("file:///android_asset/change_password.html");
	}
	
	/**
	 * Callback with an empty body; any data passed to it is ignored.
	 */
	UICallback goMainUI = new UICallback(){

		@Override
		public void callBack(Object data) {
			
		}
		
	};
}
