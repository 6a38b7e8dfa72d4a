/*
 * Shows team action news: onCreate reads the "group_id" extra and loads the bundled
 * TeamActionNews.html with it as a query parameter, using the login layout's web view.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class TeamAcitonNoticeActivity extends Activity {
	/* UI变量区 */
		private SylebexWebView wb;
		
		private FrameLayout root_wb= null;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_login);
			wb= (SylebexWebView) findViewById(R.id.login_wb);
			// getExtras returns null when the intent has no extras, so this screen must be started
			// with a "group_id" extra.
			String group_id= getIntent().getExtras().getString("group_id");
			root_wb = (FrameLayout)findViewById(R.id.root_wb);
			wb.initByLayout(root_wb);
			wb.setWebViewClient(new SylebexWebClient(this));
			wb.animationDirect=0;
			// group_id is appended to the URL as it is, with no encoding.
			wb.loadUrl("file:///android_asset/TeamActionNews.html?group_id="+group_id);
		}
}
