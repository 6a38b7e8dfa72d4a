/*
 * Applies a status-bar style to an activity through one static instance, which setup replaces on
 * each call and getInstance returns. From KitKat (API 19) on, it clears the translucent-status
 * window flag and creates a tint manager with tinting off and full alpha. On older releases it
 * sets that flag and asks the layout to go fullscreen.
 */
package com.sylebex.yuedong.ntool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class SystemBar {
	
	private static SystemBar instance = null;
	private SystemBarTintManager tintManager = null;
	private ViewGroup layout = null;
	
	public static void setup(Activity act, ViewGroup layout) {
		instance = new SystemBar();
		instance.layout = layout;
		instance.StartueBarSetting(act, layout);
	}
	
	@SuppressLint("InlinedApi")
	private void StartueBarSetting(Activity mContext, ViewGroup layout) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(mContext.getWindow(), false);
			tintManager = new SystemBarTintManager(mContext);
			tintManager.setStatusBarTintEnabled(false);
			tintManager.setTintAlpha(1.0f);
		} else {
			setTranslucentStatus(mContext.getWindow(), true);
			tintManager = new SystemBarTintManager(mContext);
			layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
	
	public static SystemBar getInstance() {
		return instance;
	}
	
	public void show() {
		
	}
	
	@TargetApi(19)
	private void setTranslucentStatus(Window win, boolean on) {
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// AND with the inverted mask clears only this bit and keeps every other window flag.
			winParams.flags &= ~bits;
		}
		// Changes to the attributes take effect on the window only once they are set back here.
		win.setAttributes(winParams);
	}

}
