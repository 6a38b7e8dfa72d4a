/*
 * A WebView that turns on JavaScript, DOM storage and database storage, hides scrollbars and zoom
 * controls, and installs a chrome client carrying SylebexJsInterface. After the first page has
 * fully loaded, each later load snapshots the current page into an overlay ImageView as soon as
 * progress is reported below 100. At 100 it sets slide animations on the snapshot and the view:
 * right-to-left normally, left-to-right after goBack. initByLayout must add that overlay before a
 * second page starts loading, since the progress handler calls methods on it. The handler field
 * delivers POST replies to page script on the UI thread.
 */
package com.sylebex.SafeWebViewBridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak",
		"JavascriptInterface", "NewApi" })
public class SylebexWebView extends WebView {
	// Overlay holding the snapshot of the previous page; it stays null until initByLayout runs.
	private ImageView imageView_shoot = null;
	public static final String NEW_LIFEFROM_DETECTED = "com.android.broadcasttest.NEW_LIFEFROM";

	private JsCallJava mJsCallJava;

	private boolean mIsInjectedJS;

	// True until the first load reaches 100; no snapshot or slide happens during that load.
	public boolean isFirstLoadUrl = true;
	// Limits capture to one snapshot per load; set on capture and cleared when the load reaches
	// 100.
	private boolean isHadShoot = false;


	public SylebexWebView(Context context) {
		super(context);
		preference = context.getSharedPreferences("haodong",
				context.MODE_PRIVATE);
		editor = preference.edit();
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setSupportZoom(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadWithOverviewMode(false);
		this.setVerticalScrollbarOverlay(true);
		settings.setDisplayZoomControls(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		this.setLongClickable(true);
		this.setWebChromeClient(new CustomChromeClient("SylebexApp",
				SylebexJsInterface.class));
	}

	// Layout-inflation constructor; it fills the parent and skips all setup in the layout editor,
	// where isInEditMode is true.
	public SylebexWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		if (!isInEditMode()) {
			preference = context.getSharedPreferences("haodong",
					context.MODE_PRIVATE);
			editor = preference.edit();
			WebSettings settings = this.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setSupportZoom(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setLoadWithOverviewMode(false);
			this.setVerticalScrollbarOverlay(true);
			settings.setDisplayZoomControls(false);
			this.setHorizontalScrollBarEnabled(false);
			this.setVerticalScrollBarEnabled(false);
			this.setLongClickable(true);
			this.setWebChromeClient(new CustomChromeClient("SylebexApp",
					SylebexJsInterface.class));
		}
	}

	// The overlay is added to the given parent, not to this view, and starts hidden.
	public void initByLayout(ViewGroup view) {
		imageView_shoot = new ImageView(this.getContext());
		imageView_shoot.setBackgroundColor(Color.BLACK);
		imageView_shoot.setVisibility(View.GONE);
		view.addView(imageView_shoot);
	}


	// 1 slides forward and -1 slides back; goBack sets -1 and the next completed load restores 1.
	public int animationDirect = 1;

	@Override
	public void goBack() {
		animationDirect = -1;
		super.goBack();
	}

	// Horizontal slide from x offset f to t in pixels over 2600 ms; fillAfter keeps the end
	// position after it finishes.
	public Animation getAnimation(float f, float t) {
		Log.i("LoadingDirdsa", f + "" + t);
		TranslateAnimation ta = new TranslateAnimation(f, t, 0, 0);
		ta.setFillAfter(true);
		ta.setDuration(2600);
		ta.setDetachWallpaper(true);
		return ta;
	}

	class CustomChromeClient extends InjectedChromeClient {

		public CustomChromeClient(String interfaceName, Class<?> injectedCls) {
			super(interfaceName, injectedCls);

		}

		@Override
		public void onProgressChanged(WebView view, int Progress) {
			super.onProgressChanged(view, Progress);
			// The first load only waits for 100 to clear the flag, since there is no earlier page
			// to snapshot.
			if (isFirstLoadUrl) {
				if (Progress == 100) {
					isFirstLoadUrl = false;
				}
				super.onProgressChanged(view, Progress);
				return;
			}

			// Progress below 100 can be reported many times per load; isHadShoot lets only the
			// first report capture.
			if (Progress < 100 && !isHadShoot) {
				Bitmap bitmap = captureWebView();
				imageView_shoot.setImageBitmap(bitmap);
				imageView_shoot.setVisibility(View.VISIBLE);
				isHadShoot = true;
			}

			// With a width of 1080, going forward moves the snapshot from 0 to -1080 and the view
			// from 1080 to 0. After goBack the view moves from -1080 to 0 and the snapshot from 0
			// to 1080.
			if (Progress == 100) {
				float w=getWidth();
				imageView_shoot.setVisibility(View.GONE);
				imageView_shoot.clearAnimation();
				if (animationDirect == 1) {
					Log.i("LoadingDirdsa",""+animationDirect);
					Log.i("LoadingDirdsa", "" + isHadShoot + getWidth());
					imageView_shoot.setAnimation(getAnimation(0, -w));
					view.setAnimation(getAnimation(w, 0));
				}
				if (animationDirect == -1) {
					view.setAnimation(getAnimation(-w, 0));
					imageView_shoot
							.setAnimation(getAnimation(0, w));
					animationDirect = 1;
				}
				{
					if (animationDirect == 0) {
						animationDirect = 1;
					}
				}
				// Cleared so the next load captures a fresh snapshot.
				isHadShoot = false;
			}

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	}

	// Builds the drawing cache and makes a bitmap from it before turning the cache off again, so
	// the caller gets the rendering of the page currently shown.
	public Bitmap captureWebView() {
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
		setDrawingCacheEnabled(false);
		return bitmap;
	}


	private static final int LOGIN_CODE = 4;

	private static final int CHAT_CODE = 4;

	// Both constructors open the private "haodong" preferences and keep an editor for them here.
	private SharedPreferences preference = null;
	private SharedPreferences.Editor editor = null;

	// Created on the constructing (UI) thread's Looper, so loadUrl runs there. what == 3 expects
	// obj to be String[2] of {callback, data}, matching the SylebexJsInterface.post callback format.
	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				final String postDataString[] = (String[]) msg.obj;
				SylebexWebView.this.loadUrl("javascript:Http.post_callback('"
						+ jsString(postDataString[0]) + "','" + jsString(postDataString[1]) + "')");
			}
		};
	};

	private static String jsString(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
