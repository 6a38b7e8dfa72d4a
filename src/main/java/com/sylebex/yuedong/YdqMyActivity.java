/*
 * Shows the user's own list as a local HTML page, loaded with the user id from the launching
 * Intent. Taps on a user link are caught and open YdqActivityUserDetail for that user. Back walks
 * the page history until there is none left or the fans page is showing, then closes.
 */
package com.sylebex.yuedong;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tool.Global;

public class YdqMyActivity extends SylebexBaseActivity {
	

	
	private SylebexWebView wb;

	
	private FrameLayout root_wb=null;
	private String userId="";
	private ImageView markImage=null;
	/**
	 * Any URL containing "ydq_user_detail" opens the native detail screen instead of loading in
	 * this WebView.
	 */
	SylebexWebClient wb_client=new SylebexWebClient(this){

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url)
		 {
		
		if(url.contains("ydq_user_detail")){
			return toUserDetail(url);
		}else 						
				return super.shouldOverrideUrlLoading(webview, url);
		 }
	
	};
	
 /** Called when the activity is first created. */
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  
  // The launching Intent must carry extras with "user_id", or getExtras() returns null and this
  // line throws.
  userId=getIntent().getExtras().getString("user_id");
  setContentView(R.layout.activity_fous);
  wb=(SylebexWebView)findViewById(R.id.login_wb);
  root_wb=(FrameLayout)findViewById(R.id.root_wb);
  wb.initByLayout(root_wb);
  wb.setWebViewClient(wb_client);
  wb.animationDirect=1;
  wb.loadUrl("file:///android_asset/ydq_my.html?uid=" + userId);
 }
 
	@Override
	public void initView() {
		
	}
	
	/**
	 * For "…ydq_user_detail.html?uid=7" the id becomes "7". It is sent as the "user_id" extra,
	 * which YdqActivityUserDetail reads in onCreate, and any extra query parameters stay in the
	 * id.
	 */
	private boolean toUserDetail(String  user_detail_url){
		String user_id = user_detail_url.replace("file:///android_asset/ydq_user_detail.html?uid=","");
		Intent intent=new Intent();
		intent.putExtra("user_id", user_id);
		intent.setClass(YdqMyActivity.this, YdqActivityUserDetail.class);
		startActivityForResult(intent,Global.MYFOCUSACTIVITY);
		return true;
	}
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // Closes when there is no history or the fans page is showing; otherwise it goes back
			 // one page. Returns false in each back case.
			 if (keyCode == KeyEvent.KEYCODE_BACK){
				 
				 if(!wb.canGoBack()){

					  exit();
				 }
				 else if(wb.getUrl().contains("ydq_fans.html"))
					 exit();
				 else 
					 wb.goBack();
				 return false;
			    }
			       return super.onKeyDown(keyCode, event);
		}

		private void exit() {
			
			finish();
		}

}
