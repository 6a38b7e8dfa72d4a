/*
 * Hosts a step-counting page inside a SylebexWebView and turns some of the page's link requests
 * into app actions. onCreate wires up the web client, loads the local page, and starts and binds
 * the step service through NewSteps. Requested URLs containing "share" open a bottom share popup,
 * and those containing "to_running" open RunningMap for a result. All other URLs go to
 * SylebexWebClient's command handling. Share outcomes arrive on the SDK listener methods and are
 * posted through UIHandler to handleMessage, which shows a toast on failure and closes the popup.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.sylebex.sharesdk.ShareModel;
import com.sylebex.sharesdk.SharePopupWindow;

import java.util.HashMap;

import name.bagi.levente.pedometer.PedometerSettings;
import name.bagi.levente.pedometer.StepService;
import name.bagi.levente.pedometer.Utils;

import tool.Global;
import tool.NewSteps;

@SuppressLint("NewApi")
public class RunActivity extends Activity implements PlatformActionListener,Handler.Callback{
	private Utils mUtils;
	private SharedPreferences mSettings;
	private PedometerSettings mPedometerSettings;
	private boolean mIsRunning;
	public StepService mService;
	private int mMaintain;
	private SharePopupWindow share;
	private SylebexWebView wb;
	private FrameLayout root_wb = null;
	private NewSteps steps;
	
	/**
	 * The checks run in order, so a URL containing both "share" and "to_running" opens the share
	 * popup. Either match returns true, so the WebView does not navigate to that URL.
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this) {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			if(url.contains("share")){
				return show_share(url);
			}else if(url.contains("to_running")){
				return to_running();
			}
			
			return super.shouldOverrideUrlLoading(webview, url);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run);
		wb = (SylebexWebView) this.findViewById(R.id.login_wb);
		root_wb = (FrameLayout) this.findViewById(R.id.root_wb);
		// The SDK must be initialised before show_share can build a popup, and it is stopped again
		// in onDestroy.
		ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
		
		// The overlay image that page-switch animations draw on is added here, before the first
		// load, because the chrome client uses it without a null check.
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);
		wb.animationDirect = 1;
		
		// 加载主页
		wb.loadUrl("file:///android_asset/run_paobu.html");
				
		// init step service
		steps = new NewSteps(this,wb,null);
		// Values are reset before the service is started and bound. onPause unbinds only when
		// mIsRunning was set in onResume.
		steps.resetValues();
		steps.startStepService();
		steps.bindStepService();	
		
		mUtils = Utils.getInstance();
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mPedometerSettings = new PedometerSettings(mSettings);
	}
	
	@Override
	public void onResume() {
		// A share popup still open when another screen took focus is closed on return.
		if(share != null){
			share.dismiss();
		}
		
		mUtils.setSpeak(mSettings.getBoolean("speak", true));
		// The stored running flag is read and then cleared. mIsRunning therefore keeps the state
		// as found at this resume, and onPause relies on it to decide whether to unbind.
		mIsRunning = mPedometerSettings.isServiceRunning();
		mPedometerSettings.clearServiceRunning();
		mMaintain = mPedometerSettings.getMaintainOption();
		
		super.onResume();
	}

	@Override
	public void onPause() {
		System.gc();
		if (mIsRunning) {
			steps.unbindStepService();
		}		
		super.onPause();
	}

	/**
	 * Each value is concatenated straight into a javascript: URL, so the page must define a global
	 * update(value, kind) function, where kind is step, pace, distance, speed or cal. For example,
	 * 1200 steps runs update(1200,'step').
	 */
	private StepService.ICallback mCallback = new StepService.ICallback() {
		public void stepsChanged(int value) {
			Log.i("step_runnactivity", value+"");
			
			wb.loadUrl("javascript:update("+value+",'step')");
		}
		
		public void paceChanged(int value) {
			
			wb.loadUrl("javascript:update("+value+",'pace')");
		}
		
		public void distanceChanged(float value) {
			wb.loadUrl("javascript:update("+value+",'distance')");
		}
		
		public void speedChanged(float value) {
			wb.loadUrl("javascript:update("+value+",'speed')");
		}
		
		public void caloriesChanged(float value) {
			wb.loadUrl("javascript:update("+value+",'cal')");
		}		
	};
	
	public boolean show_share(String url){
		url.replace("file:///android_asset/share?km_month=", "").split("&");
		// Both values start as null, so the default text and address below always apply.
		String share_text=null,share_url=null;
		//补全文字
		if(share_text == "" || share_text == null){
			share_text = "约动，如约而动";
		}
		
		//补全地址
		if(share_url == "" || share_url == null){
			share_url = "http://download.example/down_load.html";
		}
		
		//补全图片
		String imageurl = Global.static_url+"/res/yuedong.png";
		
		//补全标题
		String title = "约动";
	
		// A new popup replaces any earlier one in share; onResume and handleMessage both dismiss
		// whatever share holds. It is anchored at the bottom centre of the main_run view.
		share = new SharePopupWindow(RunActivity.this);
		share.setPlatformActionListener(RunActivity.this);
		ShareModel model = new ShareModel();
		model.setImageUrl(imageurl);
		model.setText(share_text);
		model.setTitle(title);
		model.setUrl(share_url);
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) RunActivity.this.findViewById(R.id.main_run),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		  return true;
	}

	public boolean to_running(){ 
		Intent paobu = new Intent();
		paobu.setClass(RunActivity.this, RunningMap.class);
		// Returning true stops the WebView from loading the to_running URL itself.
		startActivityForResult(paobu , Global.RUNACTIVITY);
		return true;
    }

	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel sends what 0, so handleMessage only closes the popup, with no toast.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}


	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// what stays 0 here as well, so a success only closes the popup. The platform and action
		// are carried along in the message, but handleMessage does not read them.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// 操作失败的处理代码
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}


}
