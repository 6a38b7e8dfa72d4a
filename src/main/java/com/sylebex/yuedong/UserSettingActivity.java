/*
 * Shows the user settings as a local HTML page in a web view and carries out the page's actions:
 * push on or off, notification sound on or off, clearing the web view cache, and downloading an
 * app update. The page asks for an action by loading a URL containing a keyword, which wb_client
 * catches and maps to a method. The stored switch states are applied to JPush once when the screen
 * opens. Both confirmation dialogs are built in onCreate, before the page can ask for them.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.sylebex.upData.SylebexUpdate;

import com.sylebex.yuedong.application.YueDongApplication;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;

@SuppressLint("NewApi")
public class UserSettingActivity extends Activity implements View.OnClickListener {

	private FrameLayout root_wb = null;
	private SylebexWebView wb;
	/**
	 * ensureDialog confirms clearing the cache, and updataDialog offers the update download.
	 */
	private Dialog ensureDialog, updataDialog;
	private TextView tv_dialog_ensure, tv_dialog_cancel, updata_dialog_ensure,
			updata_dialog_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// CacheTool has to be set up before intSetting reads the stored switches.
		CacheTool.setup(this);
		wb = (SylebexWebView) findViewById(R.id.login_wb);
		root_wb = (FrameLayout) findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);
		wb.animationDirect = 0;
		wb.loadUrl("file:///android_asset/user_setting.html");
		intSetting();
		intDialog();
		// Called directly to build updataDialog, which showUpdata needs. It returns null, so it
		// serves only to build that dialog.
		onCreateDialog(0);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		updataDialog = new Dialog(this, R.style.Theme_dialog);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_ensuer_updata_main, null);
		updataDialog.setContentView(view);
		updata_dialog_cancel = (TextView) view
				.findViewById(R.id.tv_dialog_cancel);
		updata_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updataDialog.dismiss();
				// Either choice clears YueDongApplication.shouldUpdata.
				YueDongApplication.shouldUpdata = false;
			}
		});
		updata_dialog_ensure = (TextView) view
				.findViewById(R.id.tv_dialog_ensure);
		updata_dialog_ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updataDialog.dismiss();
				YueDongApplication.shouldUpdata = false;
				SylebexUpdate upManager = new SylebexUpdate(UserSettingActivity.this);
				// Downloads the APK at Global.static_url plus "/yuedong.apk" through
				// SylebexUpdate.
				upManager.downLoadApk(Global.static_url + "/yuedong.apk");
			}
		});
		return null;
	}

	private void intSetting() {
		// Switches never set are on: "1" is stored for them, so the page shows them on too. Only
		// the value "1" turns the option on. Any other stored value applies the off state.
		if (CacheTool.getCache("openVoice") == null) {
			CacheTool.setCache("openVoice", "1");
		}
		if (CacheTool.getCache("openNotice") == null) {
			CacheTool.setCache("openNotice", "1");
		}
		if (CacheTool.getCache("openVoice").equals("1")) {
			openVoice();
		} else {
			closeVoice();
		}
		if (CacheTool.getCache("openNotice").equals("1")) {
			openNotice();
		} else {
			closeNotic();
		}
	}

	// the settings page signals its actions through the URLs it loads
	SylebexWebClient wb_client = new SylebexWebClient(this) {
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			// The first keyword that matches wins, in this order. A matched URL returns true, so
			// the WebView does not navigate. Other URLs go to SylebexWebClient.
			return url.contains("close_notice") ? closeNotic()
					: url.contains("open_notice") ? openNotice() : url
							.contains("close_voice") ? closeVoice() : url
							.contains("open_voice") ? openVoice() : url
							.contains("clearCache") ? clearCache() : url
							.contains("showUpdata") ? showUpdata() : super
							.shouldOverrideUrlLoading(webview, url);
		}
	};

	private boolean showUpdata() {
		updataDialog.show();

		return true;
	}

	/**
	 * The buttons of this dialog are the only ones routed to this activity's onClick.
	 */
	private void intDialog() {
		ensureDialog = new Dialog(this, R.style.Theme_dialog);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_ensuer_clear_cache, null);
		ensureDialog.setContentView(view);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_ensure = (TextView) view
				.findViewById(R.id.tv_dialog_saveAndBack);
		tv_dialog_ensure.setOnClickListener(this);
	}

	private boolean clearCache() {
		ensureDialog.show();
		return true;
	}

	private boolean closeNotic() {
		// Turns JPush delivery off; openNotice resumes it.
		JPushInterface.stopPush(getApplicationContext());
		return true;
	}

	private boolean openNotice() {
		JPushInterface.resumePush(getApplicationContext());
		return true;
	}

	private boolean closeVoice() {
		// Both sound methods register their builder under id 1. This one keeps vibration and
		// lights but no sound, uses the launcher icon and leaves out FLAG_AUTO_CANCEL, so the
		// notification stays after a tap.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				getApplicationContext());

		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS;

		builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		JPushInterface.setPushNotificationBuilder(1, builder);
		return true;
	}

	private boolean openVoice() {
		// Adds sound, the JPush notification icon and auto-cancel on tap to the settings that
		// closeVoice uses.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				getApplicationContext());

		builder.statusBarDrawable = R.drawable.jpush_notification_icon;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS; //设置为自动消失
                                                                              
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;// 设置为铃声与震动都要
		JPushInterface.setPushNotificationBuilder(1, builder);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			// Cancel only closes the clear-cache dialog and removes nothing.
			ensureDialog.dismiss();
			break;
		case R.id.tv_dialog_saveAndBack:
			ensureDialog.dismiss();
			// Passing true also removes the cache files on disk, not only the in-memory cache.
			wb.clearCache(true);
			break;

		default:
			break;
		}

	}

}
