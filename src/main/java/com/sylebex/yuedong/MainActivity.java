/*
 * Drives the app's home screen: an AMap map that shows nearby activities as avatar markers, a side
 * drawer, a search web overlay, and a login, registration and update dialog layer. A location fix
 * or a broadcast starts showNearBy, which fetches nearby activities into AllActionList and turns
 * each new one into a marker via setMessage and addMarkersToMap. Tapping a marker calls nearFrom
 * to collect the activities around it and shows them in the ViewPager. Most drawer and map actions
 * first check YueDongApplication.getLoginStatus and fall back to resertLoginDialog. Network
 * callbacks can arrive off the UI thread, so every view change they cause is posted through
 * runOnUiThread.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.adapter.MyFragmentPagerAdapter;
import com.sylebex.bean.ActionMessageModle;
import com.sylebex.customDialog.PopFragment;
import com.sylebex.upData.SylebexUpdate;
import com.sylebex.yuedong.Activity.AboutCompanyActivity;

import io.jchat.android.activity.YueDongMsgList;
import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.DialogCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import tool.MyLocation;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.ntool.TimeCount;
import tool.UpdateManager;

public class MainActivity extends MarkerActivity implements  View.OnClickListener, AMapLocationListener, LocationSource ,PlatformActionListener{
			
/**
 * Opened by btn_home and by successful logins, closed before drawer entries launch other screens
 * and before third-party login starts.
 */
private DrawerLayout mDrawerLayout;
private MarkerOptions markerOption;
private UpdateManager updateMan;
private LocationManagerProxy mAMapLocationManager;
private LocationSource.OnLocationChangedListener mListener;
private LinearLayout viewPage;
private ViewPager mPager;
/*登陆界面私有变量*/
private RelativeLayout loginView;
private EditText e_login_password;
private EditText e_login_phone;
private Button to_login;
/*注册界面私有变量*/
private RelativeLayout registedView;
private EditText e_checkCode;
private EditText e_register;
private EditText et_password;
private TextView t_checkCode;
private Button btn_register;
private TextView toRegister;
private TextView toChangePassword;
private ImageView regsiter_qq;
private ImageView regsiter_Weixin;
private ImageView regsiter_Weibo;
private ImageView login_qq;
private ImageView login_Weixin;
private ImageView login_Weibo;
/*登陆注册部分公有变量*/
private Dialog loginDialog;
private Dialog ThirdLoadingDialog;

private ImageView talk_btn;
/**
 * Double-back exit flag: set by the first back press in ToQuitTheApp and cleared three seconds
 * later by mHandler message 0.
 */
private boolean isExit;
/**
 * Last AMap fix; while it is null the next fix also centres the map and loads nearby activities,
 * after which it is only overwritten.
 */
private LatLng  location;
private LatLng  action_location;
private LinearLayout searchPage=null;
private LinearLayout my_search_view=null;
private SylebexWebView sreach_wb =null;
private Button start=null;
/**
 * True while the search overlay is open, so onKeyDown closes the overlay instead of starting the
 * exit sequence.
 */
private boolean inSearchPage=false;
/**
 * Ids in "type-id" form that already have a marker; showNearBy checks it before adding, and the
 * shown code never clears it, so each id is drawn at most once while this activity lives.
 */
private List<String> exsitAction=new ArrayList<String>();
/**
 * Routes URLs loaded in the search page: "my_message" is tested first, then "back_from_sreach",
 * then "move_map", and anything else goes to the SylebexWebClient default handling.
 */
SylebexWebClient wb_client=new SylebexWebClient(MainActivity.this){
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		boolean isFinish=true;
		if(url.contains("my_message")){
			isFinish=myMessage();
		}else{
			if(url.contains("chat:")){
			}
			if(url.contains("back_from_sreach")){
				isFinish=back_from_sreach();
			}else if(url.contains("move_map")){
				isFinish=move_map(url);
			}else{
				isFinish=super.shouldOverrideUrlLoading(webview,url);
			}
		}
		return isFinish;
	}
};
/**
 * Latest nearby-activity list from the server, replaced wholesale by each showNearBy response and
 * read by nearFrom for marker counts and the pager contents.
 */
private JSONArray AllActionList = new JSONArray(); 
/* 
【@function: onCreate
*@description: 初始化Views和监听器
*@param:
*@return:
*/
@Override
protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_main);
	
	super.onCreate(savedInstanceState);
	viewPage=(LinearLayout)findViewById(R.id.viewPage);
	mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
	mPager=(ViewPager)findViewById(R.id.viewpager);
	searchPage=(LinearLayout)findViewById(R.id.to_search);
	searchPage.setOnClickListener(this);
	viewPage.setOnClickListener(this);
	
	DisplayMetrics dm = new DisplayMetrics();	
	getWindowManager().getDefaultDisplay().getMetrics(dm);	
	// The MyLocation instance is not kept; onActivityResult and MyReceiver later read the
	// coordinates it writes to CacheTool.
	new MyLocation(this);
	CacheTool.setup(this);
	// initView must run before setIsHaveNews below, because that method uses talk_btn, which
	// initView assigns.
	initView();
	// 获取LocationManagerProxy对象    
	LocationManagerProxy locationManager = LocationManagerProxy
			.getInstance(this);
	//第一个参数：Provider名称，第二个参数：位置获取间隔时间，单位ms，第三个参数：位置变化最小距离，单位米，第四个参数：位置监听器
	locationManager.requestLocationUpdates("gps", 5000, 1000, this);
	// 注册过滤器
	initReceiver();
	// The login dialog views are created here, before any click can reach resertLoginDialog,
	// closeInput or the login and register handlers that use them.
	createLoginDialog();
	setUserInfo();
	// Builds ensureDialog ahead of isNeedUpdate, whose callback may show it, and ahead of the
	// btn_login case, which dismisses it.
	onCreateDialog(0);	
	isNeedUpdate();
	setIsHaveNews();
	ShareSDK.initSDK(this);
}
/* 
*@description: 在地图上添加点
*@param n每个点周围已有几个点 url用户头像 action_id类型+活动id
*/
public void setMessage(String n,String url,String action_id,LatLng local) {
		 // Does nothing when no avatar URL is given, so such an action gets no marker, although
		 // showNearBy has already recorded its id in exsitAction.
		 if(url!=null && url!=""){
     		// Global.getHttpBitmap runs on a worker thread; only the view updates and the marker
     		// creation go back to the UI thread.
     		new Thread(){
 				public void run(){
 					if(url!=null && url!=""){
 						final	Bitmap bit=Global.getHttpBitmap(url);
 						MainActivity.this.runOnUiThread(new Runnable(){
 							@Override
 							public void run() {
 								// index_user_image and set_number belong to one shared template
 								// view, myView, so filling it and taking its snapshot happen in a
 								// single UI-thread run.
 								ImageView img=(ImageView) findViewById(R.id.index_user_image);
 								img.setImageBitmap(bit);
 								TextView t=(TextView) findViewById(R.id.set_number);
 								t.setText(n);
 								t.setVisibility(View.VISIBLE);
 								LinearLayout myView = (LinearLayout)findViewById(R.id.myView);
 								// A count of "1" means the action is alone in its area, so the
 								// number badge is hidden before the snapshot; for "3" the badge
 								// shows 3.
 								if(n.equals("1")){
 									t.setVisibility(View.GONE);
 								}
 								// The marker icon is the rendered template, so its title is the
 								// "type-id" string and its picture is the avatar with the badge.
 								Bitmap  markerBitmap=Global.convertViewToBitmap(myView);
 								addMarkersToMap(action_id, local, markerBitmap);	
 							}
 						});
 					}
 				} 
 			}.start();

     	}
}
/* 
*@description: 设置用户信息
*@param 
*@return 
*/
private void setUserInfo(){
	// Runs only when logged in; the drawer header is filled from Global.user_nickname and
	// Global.user_img, which the login calls are expected to have set.
	if(YueDongApplication.getLoginStatus()){
		TextView usernameTv=(TextView)findViewById(R.id.username);
		ImageView userImg=(ImageView)findViewById(R.id.user_image);
		usernameTv.setText(Global.user_nickname);
		Glide.with(getApplicationContext()).load(Global.user_img).into(userImg);
	}
}
/* 
*@function: initViewPager
*@description: 将附近的活动列表初始化为viewPager
*@param: msgList活动信息
*@return:
*/
public void InitViewPager(List<ActionMessageModle> msgList){

	   // Pages are added from the end of msgList backwards, so for a list [A, B, C] page 0 shows C
	   // and page 2 shows A.
	   ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	    for(int i=msgList.size() - 1;i>=0;i--){
    	ActionMessageModle  message= msgList.get(i);
    	PopFragment ActionPage=PopFragment.newInstance(message);	
        fragmentList.add(ActionPage);
		}
	    mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setPageMargin(50);
		// With a limit of 10, up to ten pages on each side of the current one are kept alive
		// instead of being rebuilt while swiping.
		mPager.setOffscreenPageLimit(10);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPage.setVisibility(View.VISIBLE);
}
/* 
*@description:设置小讨论区右上角是否有消息未读
*@return:
*/
private void setIsHaveNews(){
	if(YueDongApplication.isHaveNews)
	{
		talk_btn.setImageResource(R.drawable.main_talk_unread);
	}else{
		talk_btn.setImageResource(R.drawable.main_talk);
	}
}
/* 
*@function: initView
*@description: 初始化Views
*@param:
*@return:
*/
public void initView(){
	// Every drawer entry, the map button and the publish button share this activity's onClick,
	// which tells them apart by view id.
	findViewById(R.id.user_info).setOnClickListener(this);
	talk_btn=(ImageView)findViewById(R.id.btn_talk);
	talk_btn.setOnClickListener(this);
	findViewById(R.id.btn_talk).setOnClickListener(this);
	findViewById(R.id.btn_home).setOnClickListener(this);
	findViewById(R.id.ydq).setOnClickListener(this);
	findViewById(R.id.team).setOnClickListener(this);
	findViewById(R.id.integral).setOnClickListener(this);
	findViewById(R.id.setting).setOnClickListener(this);
	findViewById(R.id.about).setOnClickListener(this);
	findViewById(R.id.map_to_my_location).setOnClickListener(this);
	findViewById(R.id.start).setOnClickListener(this);

}
public void closePop(View v){	
	// The list is only hidden; it is rebuilt with a new adapter on the next marker tap.
	viewPage.setVisibility(View.GONE);

}
public boolean move_map(String url){
	my_search_view.setVisibility(View.GONE);
	String[] msg=url.replace("file:///android_asset/move_map?latitude=", "").split("&");
	double latitude=Double.parseDouble(msg[0]);
	double longitude=Double.parseDouble(msg[1].replace("longitude=",""));
	LatLng latLng =new LatLng(latitude, longitude);
	moveCamera(latLng);
	return true;
} 
/* 
*@description:返回了搜索界面，回到地图界面
*@param:
*@return:
*/
public boolean back_from_sreach(){
	// Runs the shell input command with key code 4, Android's back key; an IOException is only
	// printed, and the overlay is hidden in either case.
	Runtime runtime = Runtime.getRuntime(); 
  	try {  
        runtime.exec("input keyevent 4");  
    } catch (IOException e) {  
        e.printStackTrace();  
    } 
  	my_search_view.setVisibility(View.GONE);
	return true;
}
/* 
*@description: 点击我的消息
*@param:
*@return:
*/
public boolean myMessage(){
	// The "my_message" link opens the user setting screen with the MAINACTIVITY request code, so
	// onActivityResult refreshes the map when it returns.
	Intent intent_message = new Intent();
	intent_message.setClass(MainActivity.this,UserSettingActivity.class);
	startActivityForResult(intent_message,Global.MAINACTIVITY);
	return true;
	
}
/* 
*@description:处理点击事件
*@param:   view
*@return:
*/
@SuppressLint("RtlHardcoded")
@Override
public void onClick(View v) {
	// Cases from R.id.btn_login on are views inside the login dialog and the update dialog, which
	// intiPopView and onCreateDialog bind to this same listener.
	switch(v.getId()){
		case R.id.btn_home:
			mDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.btn_talk:
			if(YueDongApplication.getLoginStatus()){
		    Intent intent = new Intent();
			intent.setClass(MainActivity.this, YueDongMsgList.class);
			startActivityForResult(intent,Global.MAINACTIVITY);
			}else{
				resertLoginDialog();
			}
			break;
		case R.id.map_to_my_location:
				moveCamera(Global.local);
				break;
		case R.id.to_search:
			if(YueDongApplication.getLoginStatus()){			
			// The search overlay views are looked up and set up again on every open, and the page
			// is reloaded each time.
			my_search_view=(LinearLayout)findViewById(R.id.my_search_view);
			sreach_wb =(SylebexWebView) findViewById(R.id.search_web);
			sreach_wb.initByLayout((ViewGroup)findViewById(R.id.root_wb));
			sreach_wb.setWebViewClient(wb_client);
			sreach_wb.animationDirect=0;
			// The text kept under the cache key "beforeSreachView" is added to the page URL's
			// query string so the search page can show it.
			String beforeSreachValue=CacheTool.getCache("beforeSreachView");
			sreach_wb.loadUrl("file:///android_asset/my_search_view.html?beforeSreachValue"+beforeSreachValue);
			my_search_view.setVisibility(View.VISIBLE);
			inSearchPage=true;
			}else{
				resertLoginDialog();
			}
			break;
		case R.id.start:
			if(YueDongApplication.getLoginStatus()){
			Intent intent_publish = new Intent(this,ActionPublishActivity.class);
		    startActivityForResult(intent_publish,Global.MAINACTIVITY);
			}else{
				resertLoginDialog();
			}
			break;
		/***************************
		 * 登陆界面点击事件
		 */
		case R.id.btn_login:
			// The loading dialog is shown before the fields are checked, and
			// Global.autoCloseDialog with 15 is relied on to close it if no callback does.
			String PhoneNumber=e_login_phone.getText().toString().trim(); 
			String phonePassword=e_login_password.getText().toString().trim();
			final Dialog localLoginDialog = DialogCreator.createUpLoadingDialog(MainActivity.this,"登录中，请稍后...");
			localLoginDialog.show();
			Global.autoCloseDialog(this,localLoginDialog,15);
			if(!"".equals(PhoneNumber) && PhoneNumber != null && phonePassword != null && !"".equals(phonePassword)){
				to_login.setText("登录中");
				to_login.setEnabled(false);
				loginDialog.dismiss();
			    // The login dialog is dismissed and the button locked before the request; the
			    // callback treats the body "0" as success and any other body as failure.
			    YueDongHttpPost.login_local(MainActivity.this,this, PhoneNumber, phonePassword, new YueDongHttpPostCallback(){
			    	@Override
			    	public void callBack(String json) {
			    		// The failure branch does not switch threads itself: resetLoginView and
			    		// toastInMainActivity post their own work to the UI thread.
			    		if(json.equals("0")){
			    			MainActivity.this.runOnUiThread(new Runnable(){
			    				@Override
			    				public void run() {
			    					mDrawerLayout.openDrawer(Gravity.LEFT);
			    	    			YueDongApplication.setLoginStatus(true);
			        		    	resetLoginView();
			        		    	setUserInfo();
			        		    	localLoginDialog.dismiss();
			    				}
			    			});
			    		}else{
			    			localLoginDialog.dismiss();
			    			resetLoginView();
			    			toastInMainActivity("登录失败，请重试");
			    		}
 						
			    	}});
			}else{
				resetLoginView();
			    toastInMainActivity("请填写完整手机号码");
			}
			// Every login click also closes the update prompt and clears
			// YueDongApplication.shouldUpdata, so later isNeedUpdate responses will not show it
			// again.
			ensureDialog.dismiss();
			YueDongApplication.shouldUpdata=false;
			break;
		case R.id.toChangePassword:
			Intent intent = new Intent(MainActivity.this,ChangePassWordActivity.class);
			startActivityForResult(intent,Global.MAINACTIVITY);
			break;
		case R.id.toRegister:
			// Makes the registration fields focusable again, as closeInput may have left them,
			// before the dialog switches to the registration panel.
			this.resumeFocus(e_register);
			this.resumeFocus(e_checkCode);
			loginView.setVisibility(View.GONE);
			registedView.setVisibility(View.VISIBLE);
			break;
		case R.id.login_weibo:
			login_Weibo();
			break;
		case R.id.login_qq:
			login_qq();
			break;
		case R.id.login_weixin:
			login_Wechat();
			break;
		/****************************
		 * 注册界面点击事件
		 */
		case R.id.tv_getCheckCode:
		        // The label is disabled while the request runs so repeated taps cannot send
		        // several code requests; every failure path re-enables it as "重新获取".
		        String phoneNumber=e_register.getText().toString().trim();
			    if(phoneNumber!=null && phoneNumber!=""){	
					t_checkCode.setText("获取中...");
					t_checkCode.setEnabled(false);
			    	if(Global.isMobileNO(phoneNumber)){
	    				YueDongHttpPost.getCheckCode(phoneNumber,
	    					new YueDongHttpPostCallback() {
								@Override
								public void callBack(final String json) {
									if(Global.getResultFromJson(json)){ 
										MainActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												toastInMainActivity(Global.getMessageFromJson(json));
												// On success a TimeCount built with 60000, 1000 and
												// the code label is started, and that label stays
												// disabled until the count finishes.
												TimeCount timer=new TimeCount(60000, 1000,t_checkCode);
												timer.start();
											}	
										});
									}else{
										MainActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											t_checkCode.setText("重新获取");
											t_checkCode.setEnabled(true);
											toastInMainActivity(Global.getMessageFromJson(json));
										}
									});}
								}
					});	
			    	}else{
					    runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
					t_checkCode.setText("重新获取");
					t_checkCode.setEnabled(true);
		    				}
		    			});
						toastInMainActivity("请输入正确手机号码");
					}
			    }else{
			    	runOnUiThread(new Runnable() {
	    				@Override
	    				public void run() {
	    					t_checkCode.setText("重新获取");
							t_checkCode.setEnabled(true);
	    				}
	    			});
					toastInMainActivity("请输入正确手机号码");
			    }
			break;
		case R.id.btn_register:
			// The phone number is not trimmed here, unlike the check code and password, so
			// Global.isMobileNO sees it with any surrounding spaces.
			String checkCode = e_checkCode.getText().toString().trim();
			String password  = et_password.getText().toString().trim();
			String r_phoneNumber = e_register.getText().toString();
			// 输入检查
			if(r_phoneNumber != null && !"".equals(r_phoneNumber) && !"".equals(checkCode) && checkCode != null && !"".equals(password) && password != null){
				btn_register.setText("注册中...");
				closeInput();
				btn_register.setEnabled(false);				
				// At least four characters: "abc" is rejected with a toast, and "abcd" goes on to
				// the phone check.
				if(password.length() >= 4){
					 if(Global.isMobileNO(r_phoneNumber)){ 		 
						 YueDongHttpPost.registerUser(
                 	    		 r_phoneNumber,
                 	    		 password,
                 	    		 checkCode, new YueDongHttpPostCallback(){
                 	    			 @Override
									public void callBack(String json) {
										if(Global.getResultFromJson(json)){	
											toastInMainActivity(Global.getMessageFromJson(json));
											MainActivity.this.runOnUiThread(new Runnable(){
			    								@Override
			    								public void run() {
			    										btn_register.setText("注册成功");
			    										// After a successful registration the button shows
			    										// "注册成功" for one second, then the dialog switches
			    										// back to the login panel; the Timer thread must
			    										// post that switch to the UI thread.
			    										TimerTask task = new TimerTask() {  
			    										      @Override 
			    										      public void run() { 
			    										    		  MainActivity.this.runOnUiThread(new Runnable(){
			    										    			  	@Override
						    											      public void run() {
			    										    			  		loginView.setVisibility(View.VISIBLE);
			    										  	    				registedView.setVisibility(View.GONE);
			    										  					resetRegisterView();
						    											      }

			    										    		  });
			    										  				
			    										      } 
			    										  };
			    										  Timer timer = new Timer();
			    										  timer.schedule(task, 1000);
			    								}
			    							});
										}else{
											resetRegisterView();
											toastInMainActivity(Global.getMessageFromJson(json));
										}
									}
					    });
					 }else{
						 	resetRegisterView();
			    			toastInMainActivity("请输入正确手机号码");
					}
				}else{
					resetRegisterView();
	    			toastInMainActivity("请输入四位以上密码");
				}
			}else{
				resetRegisterView();
    			toastInMainActivity("请填写完整必要信息");
			}
			break;
		case R.id.regsiter_weibo:
			login_Weibo();
			break;
		case R.id.regsiter_qq:
			login_qq();
			break;
		case R.id.regsiter_weixin:
			login_Wechat();
			break;
		/*
		 * end
		 */
		case R.id.tv_dialog_cancel://新版本不更新
			// Either choice clears shouldUpdata, so the update prompt appears at most once until
			// that flag is set again elsewhere.
			ensureDialog.dismiss();
			YueDongApplication.shouldUpdata=false;
			break;
		case R.id.tv_dialog_ensure://新版本更新
			ensureDialog.dismiss();
			YueDongApplication.shouldUpdata=false;
			// Downloads the package from Global.static_url followed by "/yuedong.apk";
			// SylebexUpdate handles the download and install.
			SylebexUpdate upManager=new SylebexUpdate(this);
			upManager.downLoadApk(Global.static_url+"/yuedong.apk");
			break;
		case R.id.ydq:
			if(YueDongApplication.getLoginStatus()){
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			// Highlights only the tapped entry: itemSelected first resets all five drawer entries,
			// then colours this one.
			itemSelected(findViewById(R.id.ydq_img),findViewById(R.id.ydq_text),R.drawable.ydq_hover);
		    Intent intent_discuss = new Intent();
			intent_discuss.setClass(MainActivity.this,YdqActivity.class);
			intent_discuss.putExtra("type","index");
			startActivityForResult(intent_discuss,Global.DISSCUSACTIVITY);
			}else{
			resertLoginDialog();
			}
			break;
		case R.id.team:
			if(YueDongApplication.getLoginStatus()){
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				Intent intent1 = new Intent();
				intent1.setClass(MainActivity.this, TeamActivity.class);
				startActivityForResult(intent1,Global.MAINACTIVITY);
				itemSelected(findViewById(R.id.team_img),findViewById(R.id.team_text),R.drawable.team_hover);
			}else{
			resertLoginDialog();
			}
			break;
		case R.id.integral:
			if(YueDongApplication.getLoginStatus()){
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				Intent intent_Integral = new Intent();
				intent_Integral.setClass(MainActivity.this,IntegralActivity.class);
				startActivityForResult(intent_Integral,Global.ACTIONACTIVITY);
				itemSelected(findViewById(R.id.integral_img),findViewById(R.id.integral_text),R.drawable.jifen_hover);
			}else{
			resertLoginDialog();
			}
			break;
		case R.id.setting:
			if(YueDongApplication.getLoginStatus()){
				if(YueDongApplication.getLoginStatus()){
					itemSelected(findViewById(R.id.setting_img),findViewById(R.id.setting_text),R.drawable.setting_hover);
					Intent intent_setting = new Intent();
					intent_setting.setClass(MainActivity.this,UserSettingActivity.class);
					startActivityForResult(intent_setting,Global.MAINACTIVITY);
					}else{
					resertLoginDialog();
					}
			}else{
				resertLoginDialog();
			}
			break;
		case R.id.user_info:
			if(YueDongApplication.getLoginStatus()){
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				Intent intent_myInfo = new Intent();
				intent_myInfo.setClass(MainActivity.this,UpdateUserMessage.class);
				startActivityForResult(intent_myInfo,Global.MAINACTIVITY);
			}else{
				resertLoginDialog();
			}
			break;
		case R.id.about:
			if(YueDongApplication.getLoginStatus()){
			itemSelected(findViewById(R.id.about_img),findViewById(R.id.about_text),R.drawable.about_hover);
	        Intent intent_about = new Intent();
			intent_about.setClass(MainActivity.this,AboutCompanyActivity.class);
			startActivityForResult(intent_about,Global.MAINACTIVITY);
			}else{
			resertLoginDialog();
			}
			break;
	}
}
@Override  
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Runs on every return from a child screen, whatever the request code, so the nearby markers
	// are reloaded each time; exsitAction stops repeated markers.
	String altitude=CacheTool.getCache("altitude");
	String latitude=CacheTool.getCache("latitude");
	// MyLocation caches them at the first fix; before it the map shows nothing nearby yet
	boolean located=altitude!=null&&latitude!=null;
	double altitude_double=located?Double.parseDouble(altitude):0;
	double latitude_double=located?Double.parseDouble(latitude):0;
	if(located)this.showNearBy(new LatLng(altitude_double,latitude_double));
	this.setIsHaveNews();
	// This second load only repeats the first for a cancelled MAINACTIVITY result; because markers
	// are filtered by exsitAction, it adds nothing for actions already drawn.
	if(located&&(requestCode==Global.MAINACTIVITY)&&(resultCode==RESULT_CANCELED)){
		showNearBy(new LatLng(altitude_double,latitude_double));
	}	
	// UPDATEUSERMESSAGE means the profile changed, so the drawer header is rebuilt and the drawer
	// reopened to show it.
	if((requestCode==Global.MAINACTIVITY)&&(resultCode==Global.UPDATEUSERMESSAGE)){
		setUserInfo();
		mDrawerLayout.openDrawer(Gravity.LEFT);//返回到此页面时打开菜单
	}
	// The publish and team screens return a position in the "latitude" and "longitude" extras, so
	// data and its extras must be present for these result codes.
	if((requestCode==Global.MAINACTIVITY)&&(resultCode==Global.ACTIONPUBLISHACTIVITY)){
		Log.i("getdata", data.getExtras().getDouble("latitude")+"");
		moveCamera(new LatLng(data.getExtras().getDouble("latitude"),
				data.getExtras().getDouble("longitude")));
	}
	if((requestCode==Global.MAINACTIVITY)&&(resultCode==Global.TEAMACTIVITY)){
		Log.i("getdata", data.getExtras().getDouble("latitude")+"");
		moveCamera(new LatLng(data.getExtras().getDouble("latitude"),
				data.getExtras().getDouble("longitude")));
	}
}
/*
*@description: 广播器初始化
*@param:
*@return:
*/
private MyReceiver mReceiver;
/**
 * Registered once in onCreate and unregistered in onDestroy; the two actions are
 * "nft_updata_single_map" for a map reload and "newComing" for the unread badge.
 */
private void initReceiver()
{
  mReceiver=new MyReceiver();
  IntentFilter filter=new IntentFilter();
  filter.addAction("nft_updata_single_map");
  filter.addAction("newComing");
  registerReceiver(mReceiver, filter);
 
}
/**
 * Every login and registration field is looked up in the inflated login_pop view rather than the
 * activity layout, so this must run before any handler uses those fields.
 */
private void intiPopView(View view){
	//登陆界面初始化
	loginView=(RelativeLayout)view.findViewById(R.id.loginView);
	registedView=(RelativeLayout)view.findViewById(R.id.registedView);
	btn_register=(Button)view.findViewById(R.id.btn_register);
	btn_register.setOnClickListener(this);
	et_password=(EditText)view.findViewById(R.id.et_password);
	e_register=(EditText)view.findViewById(R.id.et_phoneNumber);
	e_checkCode=(EditText)view.findViewById(R.id.et_checkNum);
	t_checkCode=(TextView)view.findViewById(R.id.tv_getCheckCode);
	t_checkCode.setOnClickListener(this);
	to_login=(Button)view.findViewById(R.id.btn_login);
	to_login.setOnClickListener(this);
	toRegister=(TextView)view.findViewById(R.id.toRegister);
	toRegister.setOnClickListener(this);
	toChangePassword=(TextView)view.findViewById(R.id.toChangePassword);
	toChangePassword.setOnClickListener(this);
	e_login_phone=(EditText)view.findViewById(R.id.login_et_phoneNumber);
	e_login_password=(EditText)view.findViewById(R.id.login_et_password);
	//各分享sdk的图标
	login_qq=(ImageView)view.findViewById(R.id.login_qq);
	login_qq.setOnClickListener(this);
	login_Weixin=(ImageView)view.findViewById(R.id.login_weixin);
	login_Weixin.setOnClickListener(this);
	login_Weibo=(ImageView)view. findViewById(R.id.login_weibo);
	login_Weibo.setOnClickListener(this);
	regsiter_qq=(ImageView)view.findViewById(R.id.regsiter_qq);
	regsiter_qq.setOnClickListener(this);
	regsiter_Weixin=(ImageView)view.findViewById(R.id.regsiter_weixin);
	regsiter_Weixin.setOnClickListener(this);
	regsiter_Weibo=(ImageView)view. findViewById(R.id.regsiter_weibo);
	regsiter_Weibo.setOnClickListener(this);
	
}



@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
}




/**
 * Only the first AMap fix centres the camera and loads nearby activities; later fixes just replace
 * location and do not reload the map.
 */
@Override
public void onLocationChanged(AMapLocation local) {	
		if (location==null) {
			location=new LatLng(local.getLatitude(), local.getLongitude());
			moveCamera(location);
			showNearBy(location);
		} else {
			location=new LatLng(local.getLatitude(), local.getLongitude());
		}
	
}

@Override
public void onInfoWindowClick(Marker marker) {
}

/**
 * Tapping any marker lists every activity within nearFrom's range of it, not only the tapped one,
 * and returning true keeps AMap from running its own marker-click handling.
 */
@Override
public boolean onMarkerClick(Marker marker) {
	if(YueDongApplication.getLoginStatus()){
		List<ActionMessageModle> now_single_list = nearFrom(marker.getPosition());
		InitViewPager(now_single_list);
	 }else{
		resertLoginDialog();
	}
	return true;
}

/**
 * 显示附近活动
 * @param LatLng
 */
private void showNearBy(LatLng local)  {
	// The request runs asynchronously; the response replaces AllActionList before the UI work is
	// posted, so nearFrom below already counts against the new list.
	YueDongHttpPost.getMarkerInNearBy(local.latitude, local.longitude, new YueDongHttpPostCallback(){
		@Override
		public void callBack(String json) {
			try {
				ServerAnswer jsonData = new ServerAnswer(json);				
				final	JSONArray data=jsonData.ArrayData();
				String msg=jsonData.msg;
				AllActionList = data;	
				MainActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {

						// A single item with a missing field is skipped through its own catch,
						// while a parse failure of the whole response is caught outside and leaves
						// the map unchanged.
						for (int i = 0; i < data.length(); i++) {
							try {
								LatLng local=new LatLng(data.getJSONObject(i).getDouble("latitude"),
										data.getJSONObject(i).getDouble("longitude"));
								String action_id = data.getJSONObject(i).getString("type")+"-"+data.getJSONObject(i).getString("id");
								String image_url = data.getJSONObject(i).getString("img");
								// The badge count is the number of listed actions within range of
								// this one; the count is frozen into the marker when it is first
								// drawn.
								String number=nearFrom(local).size()+"";
								if (!exsitAction.contains(action_id)) {
									exsitAction.add(action_id);
									MainActivity.this.setMessage(number,image_url ,action_id,local);
								}								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}	
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}	       
		}
	});
}
/* 
*@param: KeyEvent 点击返回键退出app方法
*@return: bool 
*/
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back never reaches super: it either closes the search overlay or goes through ToQuitTheApp,
	// and returning false reports it as not handled.
	if (keyCode == KeyEvent.KEYCODE_BACK) {		
		if(!inSearchPage){
			ToQuitTheApp();
		}else{
			my_search_view.setVisibility(View.GONE);
			inSearchPage=false;
		}
		
	return false;
	}
	else {
		return super.onKeyDown(keyCode, event);
	}

}
/**
 * 再按一次返回键退出app，否则先关闭弹出的活动列表
 */
@SuppressLint("RtlHardcoded")
private void ToQuitTheApp() {
	// The second press within three seconds sends the user to the home screen and ends the process
	// with System.exit(0).
	if (isExit) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		System.exit(0);
	}
	else{
		// An open activity list takes priority: the first back press only hides it and does not
		// arm the exit flag.
		if(viewPage.getVisibility()==View.VISIBLE){
			viewPage.setVisibility(View.GONE);
		}else{
			isExit = true;
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
			// Message 0 clears isExit after 3000 ms, so a second press after that starts the
			// sequence again.
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}

	}
}

/**
 * AMap location-source callback: the manager is created once and kept until deactivate, so
 * repeated activate calls do not request updates twice.
 */
@Override
public void activate(LocationSource.OnLocationChangedListener listener) {
	mListener=listener;
	if(mAMapLocationManager==null){
		mAMapLocationManager=LocationManagerProxy.getInstance(this);
		mAMapLocationManager.setGpsEnable(true);
	    mAMapLocationManager.requestLocationData(
				"lbs", 2000, 10,this);
	}
	
}

/**
 * Nulling the manager after destroy lets the next activate build a fresh one; onPause calls this
 * so location updates stop in the background.
 */
@Override
public void deactivate() {
	 mListener = null;
	    if (mAMapLocationManager != null) {
	        mAMapLocationManager.removeUpdates(this);
	        mAMapLocationManager.destroy();
	    }
	    mAMapLocationManager = null;
	
}
@Override
protected void onResume() {
	super.onResume();
	mapView.onResume();
}
@Override
protected void onPause() {
	super.onPause();
	mapView.onPause();
	// Location updates stop on pause, and a third-party login dialog still showing is dismissed so
	// it does not outlive the screen.
	deactivate();
	if (ThirdLoadingDialog != null && ThirdLoadingDialog.isShowing()){
		ThirdLoadingDialog.dismiss();
    }
}
@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	mapView.onSaveInstanceState(outState);
}
@Override
protected void onDestroy() {
	// Balances the registerReceiver call in initReceiver.
	unregisterReceiver(mReceiver);   //退出app后，销毁广播器（断用户接收个人消息的广播服务）
	super.onDestroy();
}
/**
 * Receives the two actions registered in initReceiver on the main thread and reloads the map or
 * refreshes the unread badge.
 */
public class MyReceiver extends BroadcastReceiver
{

  @Override
  public void onReceive(Context context, Intent intent) {


	if (intent.getAction().equals("nft_updata_single_map")) {

	  String altitude = CacheTool.getCache("altitude");
	  String latitude = CacheTool.getCache("latitude");
	  // The reload needs both cached values present and non-empty; otherwise the broadcast is
	  // ignored.
	  if (altitude != null && !"".equals(altitude) && latitude != null
			  && !"".equals(latitude)) {
		double altitude_double = Double.parseDouble(altitude);
		double latitude_double = Double.parseDouble(latitude);
		showNearBy(new LatLng(altitude_double, latitude_double));
	  }
	}
	if (intent.getAction().equals("newComing")) {

	  setIsHaveNews();
	}
  }
}
/**
 * Used for the delayed reset of isExit; message 0 is the only one this class sends.
 */
Handler mHandler = new Handler() {
	@SuppressLint("HandlerLeak") public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			isExit = false;
			break;
		case 1000:			
			msg.getData().getString("address");
			break;
		default:
			break;
		}
	};
};
@Override
public void onLocationChanged(Location location) {	
}
@Override
public void onProviderDisabled(String provider) {

	
}
@Override
public void onProviderEnabled(String provider) {

	
}
@Override
public void onStatusChanged(String provider, int status, Bundle extras) {

	
}
/**
 * Builds pager models for every entry in AllActionList whose Global.gps2m result from la is at
 * most 1000; an entry with a missing field is only logged and left out.
 */
private List<ActionMessageModle> nearFrom(LatLng la) {
	LatLng click=la;
	int range=1000;
	List<ActionMessageModle> nearData = new ArrayList<ActionMessageModle>();
	
	for (int i = 0; i < AllActionList.length(); i++) {
		JSONObject witchOne;		
		try {
			witchOne = AllActionList.getJSONObject(i);
			LatLng near=new LatLng(witchOne.getDouble("latitude"),witchOne.getDouble("longitude"));
		    // The comparison is inclusive, so an entry whose result is exactly 1000 is included.
		    if (range>=Global.gps2m(click.latitude,click.longitude, near.latitude,near.longitude)) {
		    	ActionMessageModle message=new ActionMessageModle();
		    	// Uses the same "type-id" key as the marker titles in showNearBy, so pages and
		    	// markers refer to actions the same way.
		    	message.setAction_id(witchOne.getString("type")+"-"+witchOne.getString("id"));
		    	message.setAction_address(witchOne.getString("address"));
		    	message.setAction_name(witchOne.getString("sport_type"));
		    	message.setAction_leader(witchOne.getString("lead_name"));
		    	message.setLeader_image(witchOne.getString("img"));
		    	message.setAction_time(witchOne.getString("time"));
		    	message.setAction_limit_num(Integer.parseInt(witchOne.getString("number")));
		    	message.setJoin_list(witchOne.getString("img_user_list"));
		    	message.setGroup_id(witchOne.getString("group_id"));
		    	message.setIs_join(witchOne.getString("is_join"));
				message.setAction_note(witchOne.getString("note"));
				message.setAction_type(witchOne.getString("type"));
		    	nearData.add(message);
			}
		} catch (JSONException e) {
		Log.i("NearBy","获取3公里圈出错了!");		
		}
	}	
	return nearData;
}
/*
 * end 处理界面方法结束
 */
/**
 * 
 * 地图相关方法
 *
 */
public void  addMarkersToMap(String title,LatLng position,Bitmap b){
	// A new MarkerOptions is built on each call; a null bitmap falls back to the yuedong_marker
	// drawable.
	markerOption = new MarkerOptions();
	markerOption.position(position);
	markerOption.title(title);
	if(b!=null){
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(b));
	}else{
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.yuedong_marker));
	}
	aMap.addMarker(markerOption);

}
@Override	
public void onCameraChange(CameraPosition position) {
	Log.i("镜头移动", "镜头移动完成");
}

@Override
public void onCameraChangeFinish(CameraPosition position) {
					
}


public void itemSelected(View img,View text,int new_img){
	resetLeftBar();
	((TextView)text).setTextColor(getResources().getColor(R.color.o_selected));
	((ImageView)img).setImageResource(new_img);
}
/**
 * Sets all five drawer entries back to their default icon and white text, so only the entry
 * itemSelected colours afterwards is highlighted.
 */
private void resetLeftBar(){

	((ImageView)findViewById(R.id.ydq_img)).setImageResource(R.drawable.ydq);
	TextView text_ydq=(TextView)findViewById(R.id.ydq_text);
	text_ydq.setTextColor(getResources().getColor(R.color.white));
	((ImageView)findViewById(R.id.integral_img)).setImageResource(R.drawable.jifen);
	TextView text_jifen=(TextView)findViewById(R.id.integral_text);
	text_jifen.setTextColor(getResources().getColor(R.color.white));
	((ImageView)findViewById(R.id.team_img)).setImageResource(R.drawable.team);
	TextView text_team=(TextView)findViewById(R.id.team_text);
	text_team.setTextColor(getResources().getColor(R.color.white));
	((ImageView)findViewById(R.id.about_img)).setImageResource(R.drawable.about);
	TextView text_about=(TextView)findViewById(R.id.about_text);
	text_about.setTextColor(getResources().getColor(R.color.white));
	((ImageView)findViewById(R.id.setting_img)).setImageResource(R.drawable.setting);
	TextView text_setting=(TextView)findViewById(R.id.setting_text);
	text_setting.setTextColor(getResources().getColor(R.color.white));
}
/*qq登陆获取用户信息*/
public boolean login_qq() {

	// The same flow serves all three platforms: LoadingForThird shows a waiting dialog, and
	// showUser(null) asks ShareSDK for the current user, whose result arrives in onComplete,
	// onError or onCancel.
	LoadingForThird("QQ");
	Platform platform = ShareSDK.getPlatform(QQ.NAME);
	platform.SSOSetting(false);
    platform.setPlatformActionListener(this);
    platform.showUser(null);
	return true;
}
/*微信登陆获取用户信息*/
public boolean login_Wechat() {
	LoadingForThird("微信");
	Platform platform = ShareSDK.getPlatform(Wechat.NAME);
	platform.SSOSetting(false);
    platform.setPlatformActionListener(this);
	platform.showUser(null);
	return true;
}
/*新浪微博登陆获取用户信息*/
public boolean login_Weibo() {
	LoadingForThird("微博");
	Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
	platform.SSOSetting(false);
    platform.setPlatformActionListener(this);
	platform.showUser(null);
	return true;
}
/**
 * Nothing is dismissed here; a cancelled login leaves ThirdLoadingDialog to Global.autoCloseDialog
 * or to onPause.
 */
@Override
public void onCancel(Platform platform, int action) {

	
}

/**
 * Reads the token, user id, name and icon from the platform's PlatformDb, then logs in to this
 * app's server on the UI thread.
 */
@Override
public void onComplete(Platform platform, int action,
		HashMap<String, Object> res) {
	
	ThirdLoadingDialog.dismiss();
	PlatformDb platDB = platform.getDb();// 获取平台数据DB

	// 通过DB获取各种数据
	final String token = platDB.getToken();
	platDB.getUserGender();
	final String user_id = platDB.getUserId();
	final String username = platDB.getUserName();
	final String userIcon = platDB.getUserIcon();
	this.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			final Dialog LoadingDialog = DialogCreator.createUpLoadingDialog(MainActivity.this,"登录中，请稍后...");
			LoadingDialog.show();
			// The account string joins the platform name, user id and user name with "|", so
			// platform "QQ", id "42" and name "runner" give "QQ|42|runner".
			YueDongHttpPost.login(MainActivity.this,user_id,token, userIcon, platform.getName()+"|"+user_id+"|"+username, new YueDongHttpPostCallback() {

				@Override
				public void callBack(final String json) {
				MainActivity.this.runOnUiThread(new Runnable(){
		    			@Override 
									public void run() {
												    		
										// As with the phone login, the response body "0" is the
										// only success; it marks the user logged in and refreshes
										// the drawer header.
										if(json.equals("0")){
											mDrawerLayout.openDrawer(Gravity.LEFT);
											YueDongApplication.setLoginStatus(true);
											setUserInfo();
											LoadingDialog.dismiss();
										}else{
											LoadingDialog.dismiss();
											YueDongApplication.Toast("登录失败请重试", Toast.LENGTH_SHORT);
										}
									}
				});
								
			}

			});
			

		};
	});

}

/**
 * Only logs; the loading dialog is left to its automatic close or to onPause.
 */
@Override
public void onError(Platform plat, int action, Throwable thw) {
	Log.i("SDK", "error" + thw);
	
}
/**
 * The dialog is built once and reused; resertLoginDialog resets and shows it each time an action
 * needs a login.
 */
private void createLoginDialog() {
	loginDialog= new Dialog(this, R.style.Theme_dialog);
	View view = getLayoutInflater().inflate(R.layout.login_pop, null);
	loginDialog.setContentView(view);
	intiPopView(view);
}
/**
 * Restores the login button and field focus left by an earlier attempt, and always opens on the
 * login panel, not the registration panel.
 */
private void resertLoginDialog(){
	resumeFocus(e_login_phone);
	resumeFocus(e_login_password);
	to_login.setText("登录");
	to_login.setEnabled(true);
	loginView.setVisibility(View.VISIBLE);
	registedView.setVisibility(View.GONE);
	loginDialog.show();
}
/* 
   *@param:String 改变内容
   *@return:
*/
private void toastInMainActivity(final String msg){
	// Posts the toast to the UI thread, so network callbacks and timers can call it directly.
	MainActivity.this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
}
/**
 * 使用 YueDongHttpPost.getVersionCode方法检查用户所需版本是否已经更新
 * false/true=不更新/更新参数shouldUpData用以决定是否每次均弹出更新提示
 * 完成后执行弹出更新框操作（Dialog ensureDialog）
 */
private void isNeedUpdate(){
	
	  // Compares the server's "verName", parsed as a float, with Global.versionName: 1.2 against a
	  // server 1.3 shows ensureDialog, provided shouldUpdata is still true.
	  YueDongHttpPost.getVersionCode(new YueDongHttpPostCallback(){ 
	        @Override 
	        public void callBack(String json) { 
	            try { 
	                ServerAnswer jsonData = new ServerAnswer(json); 	                
	                float versionName=Float.parseFloat(jsonData.data.getString("verName"));	                
	                Log.i("versionName",Global.versionName+""+versionName);
	                if(Global.versionName<versionName&&YueDongApplication.shouldUpdata)
	                {	
	                	MainActivity.this.runOnUiThread(new Runnable(){
    								@Override
    								public void run() {
    								   ensureDialog.show();
    								}
    							});
	                }
	            } catch (JSONException e) { 
	                e.printStackTrace(); 
	            } 	                    
	        } 
	    }); 
}
/*version提醒更新开始*/
private Dialog ensureDialog;
private TextView tv_dialog_cancel;
private TextView tv_dialog_ensure;
/**
 * Called directly from onCreate; it fills ensureDialog and wires both buttons to onClick, and the
 * id is ignored while null is returned.
 */
@Override
public Dialog onCreateDialog(int dialogId) {
	
	ensureDialog= new Dialog(this, R.style.Theme_dialog);
	View view = getLayoutInflater().inflate(R.layout.dialog_ensuer_updata_main, null);
	ensureDialog.setContentView(view);	
	tv_dialog_cancel=(TextView)view.findViewById(R.id.tv_dialog_cancel);
	tv_dialog_cancel.setOnClickListener(this);
	tv_dialog_ensure=(TextView)view.findViewById(R.id.tv_dialog_ensure);
	tv_dialog_ensure.setOnClickListener(this);
		return null; 
}
//版本更新结束
public void closeInput(){
	// Focus is cleared and blocked on all five fields before the keyboard is hidden, then
	// focusability is restored so the fields can be tapped again.
	removeFocus(e_login_phone);
	removeFocus(e_login_password);
	removeFocus(e_register);
	removeFocus(e_checkCode);
	removeFocus(et_password);
	InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	// The decor view's window token is used, so the keyboard is hidden whichever field had focus.
	inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	resumeFocus(e_login_phone);
	resumeFocus(e_login_password);
	resumeFocus(e_register);
	resumeFocus(e_checkCode);
	resumeFocus(et_password);
}
/**
 * setFocusable(false) also stops the field from taking focus by touch until resumeFocus runs.
 */
public void removeFocus(EditText ed){
	ed.clearFocus();
	ed.setFocusable(false);
}
/**
 * Both flags are needed: setFocusable alone does not bring back focus by touch that removeFocus
 * took away.
 */
private void resumeFocus(EditText et) {
	et.setFocusable(true);
	et.setFocusableInTouchMode(true);
}
public void resetLoginView()
{
	// Callable from network callback threads; the button changes are posted to the UI thread and
	// re-enable a login button that btn_login locked.
	resumeFocus(e_login_password);
	resumeFocus(e_login_phone);
	runOnUiThread(new Runnable(){
			@Override
			public void run() {
				closeInput();
				to_login.setText("登录");
				to_login.setEnabled(true);
				to_login.setClickable(true);
			}
		});
}
public void resetRegisterView()
{
	// Undoes the "注册中..." state from btn_register on the UI thread, since callers include HTTP
	// callbacks.
	runOnUiThread(new Runnable(){
			@Override
			public void run() {
				closeInput();
				btn_register.setText("注册");
				btn_register.setEnabled(true);
				btn_register.setClickable(true);
			}
		});
	
}
/**
 * The waiting dialog is handed to Global.autoCloseDialog with 15, so it closes even when the
 * platform sends no callback.
 */
private void LoadingForThird(String msg){
	mDrawerLayout.closeDrawer(Gravity.LEFT);
	loginDialog.dismiss();
	ThirdLoadingDialog=DialogCreator.createUpLoadingDialog(MainActivity.this, msg+"拉起中，请稍候...");
	ThirdLoadingDialog.show();
	Global.autoCloseDialog(MainActivity.this, ThirdLoadingDialog, 15);	
}
}
