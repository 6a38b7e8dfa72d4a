/*
 * Simple gesture listener bound to a context and a SylebexWebView, whose fling handling declines
 * every fling.
 */
package com.sylebex.yuedong;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener bound to a context and a SylebexWebView.
 */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	private Context context = null;
	
	private int distance = 250;
	private int velocity = 250;
	private int index = 0;
	private SylebexWebView wb = null;
	
	private static final String[] is_show_bottom = new String[] {

			"file:///android_asset/index.html",
			"file:///android_asset/yqhd.html",
			"file:///android_asset/ksyd.html",
			"file:///android_asset/running.html",
			"https://www.taobao.com",

	};
	
	public MyGestureListener(Context context,SylebexWebView wb_){
		super();
		this.context = context;
		this.wb = wb_;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false reports the fling as unhandled, whatever its distance or speed; the
		// stored thresholds are not consulted here.
		return false;
	}
	
}
