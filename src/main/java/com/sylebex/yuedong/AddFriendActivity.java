/*
 * Shows an asset web page inside the login layout's web view, passing the group_id extra as a
 * query parameter.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import tool.Global;

@SuppressLint("NewApi")
public class AddFriendActivity extends Activity {


	private SylebexWebView wb;
	private FrameLayout root_wb=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		String group_id = b.getString("group_id");

		wb = (SylebexWebView) findViewById(R.id.login_wb);
		root_wb = (FrameLayout) findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(new SylebexWebClient(this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Returning true marks the URL as handled, so the WebView does not load it; the
				// activity finishes with result Global.ADDFRIEND.
				if (url.contains("goback_home")) {
					return AddFriendActivity.this.goback_home();
				}
				return super.shouldOverrideUrlLoading(webview, url);
			}
		});
		wb.animationDirect=0;
		wb.loadUrl("file:///android_asset/add_friend.html?group_id="+group_id);
	}



	public boolean goback_home() {
		Intent intent = new Intent();
		setResult(Global.ADDFRIEND, intent);
		finish();
		return true;
	}

}
