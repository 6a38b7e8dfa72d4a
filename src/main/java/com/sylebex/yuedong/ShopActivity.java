/*
 * Shows the shop: onCreate reuses the login layout and loads the bundled shop.html into its
 * SylebexWebView with a plain SylebexWebClient and animationDirect 1.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class ShopActivity extends Activity {
	/* UI变量区 */
	private SylebexWebView wb;
		
	private FrameLayout root_wb= null;
	
	/**
	 * Its callBack body is empty, so any call does nothing.
	 */
	UICallback goMainUI = new UICallback() {
		
		@Override
		public void callBack(Object obj) {
		
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		wb= (SylebexWebView) findViewById(R.id.login_wb);
		root_wb = (FrameLayout)findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(new SylebexWebClient(this));
		wb.animationDirect=1;
		wb.loadUrl("file:///android_asset/shop.html");
	}

}
