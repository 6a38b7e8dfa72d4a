/*
 * Shows a user's profile by loading viewDetail.html into a SylebexWebView, using the user_id from
 * the launching intent. Its web client sends image links to a full-screen picture browser and
 * parses them the same way the team detail screen does. No back-key handling is defined here, so
 * the activity's default behaviour applies.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sylebex.ToPicDteil.ToPicDetile;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ViewUserDetail extends Activity {
	
	private SylebexWebView wb;						//webview容器
	private FrameLayout root_wb=null;
	
	/**
	 * Only image links are handled here. Every other URL falls through to SylebexWebClient.
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if( url.contains("toPicDtile") ){
				return toPicDtile(ViewUserDetail.this, url);
			}
			
			return super.shouldOverrideUrlLoading(view,url);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		Intent intent		= this.getIntent();
		// A user_id extra is required; it is appended unencoded, so 5 loads
		// viewDetail.html?user_id=5.
		String user_id		= intent.getExtras().getString("user_id");
		
		wb					= (SylebexWebView)this.findViewById(R.id.login_wb);						//webview容器
		root_wb				= (FrameLayout)this.findViewById(R.id.root_wb);
		
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);

		wb.animationDirect				= 0;
		
		wb.loadUrl("file:///android_asset/viewDetail.html?user_id="+user_id);
	}
	
	private boolean  toPicDtile(Context context,String url ) {
		
		ArrayList<String> urls = new ArrayList<String>();	

		// The URL is expected to look like ...toPicDtile?image_list=a,b&index=0, a comma-separated
		// list followed by an index part; here that opens the first of two images.
		String[] list_index               = url.replace("file:///android_asset/toPicDtile?image_list=", "").split("&");		
		String image_list[] 			  = list_index[0].split(",");
		
		int crruent_index  			 = Integer.parseInt(list_index[1].replace("index=", ""));
		
		
		for(int i=0;i<image_list.length;i++){
			urls.add(image_list[i]);
		}	
		// The index is passed on without being checked against the number of images in the list.
		ToPicDetile.imageBrower(crruent_index, urls, context);
		
		return true;
	}
}
