/*
 * Shows the focus list from the bundled assets in a SylebexWebView. Links to a user's ydq_my.html
 * open YdqMyActivity instead of loading, and the back key steps through web history before
 * finishing.
 */
package com.sylebex.yuedong;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tool.Global;

public class MyFousActivity extends SylebexBaseActivity {
	private SylebexWebView wb ;
	private FrameLayout root_wb =null;
	
	private ImageView markImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fous);
		wb = (SylebexWebView)findViewById(R.id.login_wb);
		root_wb = (FrameLayout) findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);
		wb.animationDirect = 1;
		wb.loadUrl("file:///android_asset/ydq_focus.html");
	}
	
	SylebexWebClient wb_client = new SylebexWebClient(MyFousActivity.this){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("ydq_my.html")){
				return toUserDetail(url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		};
	};
	
	@Override
	public void initView(){
	}

	
	private boolean toUserDetail(String url){
		
		String user_id = url.replace("file:///android_asset/ydq_my.html?uid=", "");
		Intent intent = new Intent();
		intent.putExtra("user_id", user_id);
		intent.setClass(MyFousActivity.this, YdqMyActivity.class);
		startActivityForResult(intent, Global.MYFOCUSACTIVITY);
		
		// True tells the web view the URL was handled, so it does not load the page.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			// With no history, or while showing the focus list, back finishes the screen;
			// otherwise it goes one page back, and super never sees the back key.
			if(!wb.canGoBack()){
				exit();
			}else{
				if(wb.getUrl().contains("ydq_focus.html")){
					exit();
				}else{
					wb.goBack();
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit(){
		finish();
	}
}
