/*
 * Binds the custom web view to its FrameLayout container with initByLayout before setting its
 * client and loading the local asset page.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Shows the points page from a bundled HTML asset in a SylebexWebView, reusing the login layout.
 */
@SuppressLint("NewApi")
public class IntegralActivity extends Activity
{
	private SylebexWebView wb;
	private FrameLayout root_wb = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		wb = (SylebexWebView) findViewById(R.id.login_wb);
		root_wb = (FrameLayout) findViewById(R.id.root_wb);

		// initByLayout is called before the client is set and the page is loaded.
		wb.initByLayout(root_wb);
		wb.setWebViewClient(new SylebexWebClient(this));
		wb.animationDirect = 1;
		wb.loadUrl("file:///android_asset/main_mypoint.html");
	}
	
	UICallback goMainUI = new UICallback() {
		@Override
		public void callBack(Object sender) {
		}
	};

}
