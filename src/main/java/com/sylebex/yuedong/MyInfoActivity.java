/*
 * Minimal screen that lays out activity_login and hands all page handling to the web view and its
 * base client.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Loads login.html with the default SylebexWebClient; animationDirect is 0 here, where the other
 * pages set 1.
 */
@SuppressLint("NewApi")
public class MyInfoActivity extends Activity {
	private SylebexWebView wb ;
	private FrameLayout root_wb =null;
	
	
	
	UICallback goMainUI = new UICallback() {
		@Override
		public void callBack(Object obj) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		wb = (SylebexWebView)findViewById(R.id.login_wb);
		root_wb = (FrameLayout) findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		// The client is attached before loadUrl, so the first page load already goes through it.
		wb.setWebViewClient(new SylebexWebClient(MyInfoActivity.this));
		wb.animationDirect = 0;
		wb.loadUrl("file:///android_asset/login.html");
	}

}
