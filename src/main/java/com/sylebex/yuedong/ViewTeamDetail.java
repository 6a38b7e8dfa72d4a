/*
 * Shows a team's details by loading a local HTML page into a SylebexWebView, using the team_id
 * that came with the launching intent. The web client intercepts links from the page: image links
 * open a picture browser, team links open another instance of this activity, and member links open
 * the member list screen. The back key steps through the web history until the starting page is
 * reached, then closes the activity.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sylebex.ToPicDteil.ToPicDetile;

import java.util.ArrayList;

import tool.Global;

/**
 * 团队详情
 * String team_id 团队ID
 */
@SuppressLint("NewApi")
public class ViewTeamDetail extends Activity {

	private SylebexWebView wb;						//webview容器
	private FrameLayout root_wb=null;

	/**
	 * The checks run in order and use substring matching, so a URL containing several keywords
	 * goes to the first matching branch; returning true stops the WebView from loading the
	 * intercepted URL itself.
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if( url.contains("toPicDtile") ){
				return toPicDtile(ViewTeamDetail.this, url);
			}

			if( url.contains("team_detail") ){
				return teamDetail(url);
			}

			if(url.contains("toOtherTeamMember")){
				return toOtherTeamMember(url);
			}

			return super.shouldOverrideUrlLoading(view,url);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		Intent intent		= this.getIntent();
		// The launching intent must carry a team_id extra; it is appended unencoded to the query
		// string, so 42 gives team_info.html?team_id=42.
		String team_id		= intent.getExtras().getString("team_id");


		wb					= (SylebexWebView)this.findViewById(R.id.login_wb);						//webview容器
		root_wb				= (FrameLayout)this.findViewById(R.id.root_wb);

		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);

		wb.animationDirect				= 0;
		
		wb.loadUrl("file:///android_asset/team_info.html?team_id="+team_id);
	}
	
	/**
	 * 查看团队成员
	 * @param url
	 * @return
	 */
	private boolean  toOtherTeamMember(String url) {
		Intent intent = new Intent();
		// The id is whatever remains after the fixed prefix is removed, so
		// ...toOtherTeamMember?team_id=7 yields "7"; a URL with a different prefix would be passed
		// on whole.
		String team_id= url.replace("file:///android_asset/toOtherTeamMember?team_id=", "");
		intent.putExtra("team_id", team_id);
		intent.setClass(this, otherTeamMemberListActivity.class);
		startActivityForResult(intent,Global.VIEWUSERDETAILACTIVITY);
		return true;
	}

	/**
	 * 查看大图片
	 * @param context
	 * @param url
	 * @return
	 */
	private boolean  toPicDtile(Context context,String url ) {

		ArrayList<String> urls = new ArrayList<String>();	

		// For ...toPicDtile?image_list=a.jpg,b.jpg&index=1 this gives ["a.jpg,b.jpg", "index=1"],
		// and the next split gives the two image URLs.
		String[] list_index               = url.replace("file:///android_asset/toPicDtile?image_list=", "").split("&");		
		String image_list[] 			  = list_index[0].split(",");

		// The URL must contain a second "&"-separated part holding a numeric index, otherwise the
		// array access or the parse fails.
		int crruent_index  			 = Integer.parseInt(list_index[1].replace("index=", ""));


		for(int i=0;i<image_list.length;i++){
			urls.add(image_list[i]);
		}	
		ToPicDetile.imageBrower(crruent_index, urls, context);

		return true;
	}
	
	/**
	 * 查看团队详情
	 * @param url
	 * @return
	 */
	private boolean teamDetail(String url){
		String team_id		= url.replace("file:///android_asset/team_detail?team_id=", "");
		Intent intent		= new Intent();
		intent.putExtra("team_id", team_id);
		intent.setClass(this, ViewTeamDetail.class);
		// Each linked team opens a new instance of this activity on top of the current one, so
		// browsing from team to team builds a stack of screens.
		startActivityForResult(intent,Global.MYFOCUSACTIVITY);
		return true;
	}

	/****************************************
	 * 功能: 方法重写-事件监听
	 * 描述: 监听手机Android按下事件，实现按下返回键时的返回处理，
	 * 参数：keyCode      事件值
	 * 参数: event        触发对象
	 * 返回: 是否拦截页面默认处理机制
	 * 权限: public
	 ****************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			//判断是否返回键按下

			// team_info.html is the page loaded in onCreate, so reaching it means this screen has
			// no earlier page to go back to.
			String currentUrl = wb.getUrl();
			
			if(currentUrl.contains("team_info.html")){
				this.finish();
			}else{
				wb.goBack();				//返回上一页方法
			}
			
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
