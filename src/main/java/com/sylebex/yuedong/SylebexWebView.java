/*
 * A WebView that enables JavaScript and DOM and database storage, and installs a chrome client
 * that injects a JavaScript bridge named SylebexApp. It animates page changes as follows.
 * initByLayout adds a hidden ImageView to the parent. When a later load starts, the chrome client
 * snapshots the current page into that ImageView and shows it. When the load reaches 100, the
 * snapshot is hidden and both the snapshot and the new page slide in the direction given by
 * animationDirect: 1 for forward, -1 for back. handler turns what 3 messages into calls to the
 * page's Http.post_callback.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.sylebex.SafeWebViewBridge.InjectedChromeClient;
import com.sylebex.SafeWebViewBridge.JsCallJava;
import com.sylebex.SafeWebViewBridge.SylebexJsInterface;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "JavascriptInterface",
	"NewApi" })
public class SylebexWebView extends WebView {

	private boolean mIsInjectedJS;
	private JsCallJava mJsCallJava;
	private ImageView imageView_shoot = null;

	public boolean isFirstLoadUrl = true;
	private boolean isHadShoot = false;
	public int animationDirect = 1;
	private SharedPreferences preference = null;
	private SharedPreferences.Editor editor = null;

	// msg.obj must be a String array with at least two entries. The entries are placed inside
	// single quotes without escaping, so they must not contain a single quote.
	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 发送服务请求
			case 3:
				String[] data = (String[]) msg.obj;
				SylebexWebView.this.loadUrl("javascript:Http.post_callback('" + data[0]
						+ "','" + data[1] + "')");
				break;

			}

		};
	};

	public SylebexWebView(Context context) {
		super(context);
		preference = context.getSharedPreferences("haodong", Context.MODE_PRIVATE);
		editor = preference.edit();
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(false);
		this.setVerticalScrollbarOverlay(true);
		webSettings.setDisplayZoomControls(false);

		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		this.setLongClickable(true);

		this.setWebChromeClient(new CustomChromeClient("SylebexApp",
				SylebexJsInterface.class));
	}

	// Used when the view is inflated from a layout. The setup is skipped in edit mode (the layout
	// preview), and the view is set to fill its parent.
	public SylebexWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		if (!this.isInEditMode()) {

			preference = context.getSharedPreferences("haodong", Context.MODE_PRIVATE);
			editor = preference.edit();
			WebSettings webSettings = this.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setLoadWithOverviewMode(false);
			this.setVerticalScrollbarOverlay(true);
			webSettings.setDisplayZoomControls(false);

			this.setHorizontalScrollBarEnabled(false);
			this.setVerticalScrollBarEnabled(false);

			this.setLongClickable(true);

			this.setWebChromeClient(new CustomChromeClient("SylebexApp",
					SylebexJsInterface.class));
		}
	}

	// Must be called before the second page load, since onProgressChanged uses imageView_shoot
	// directly. The black background hides the parent while the snapshot slides.
	public void initByLayout(ViewGroup mViewParent) {
		imageView_shoot = new ImageView(this.getContext());
		this.imageView_shoot.setBackgroundColor(0xff000000);
		this.imageView_shoot.setVisibility(View.GONE);
		mViewParent.addView(imageView_shoot);
	}

	@Override
	public void goBack() {
		this.animationDirect = -1;
		super.goBack();
	}

	// The first page load gets no animation and only clears isFirstLoadUrl at 100. After that, the
	// first report below 100 takes a single snapshot, guarded by isHadShoot, and sets lock. The
	// 100 report then animates once and clears both flags, so later 100 reports do not animate
	// again.
	class CustomChromeClient extends InjectedChromeClient {
		// 截图后等待页面加载完成再播放切换动画
		private boolean lock;

		public CustomChromeClient(String injectedName,
				Class injectedCls) {
			super(injectedName, injectedCls);
			lock = true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
			if (isFirstLoadUrl) {
				if (newProgress == 100) {
					isFirstLoadUrl = false;
				}
				super.onProgressChanged(view, newProgress);
			} else {
				if (newProgress < 100 && !isHadShoot) {
					// 截屏
					Bitmap bitmap = captureWebView();
					imageView_shoot.setImageBitmap(bitmap);
					imageView_shoot.setVisibility(View.VISIBLE);
					isHadShoot = true;
					lock = true;
				}
				// For example, with a width of 1080 and direction 1, the snapshot moves from 0 to
				// -1080 while the page moves from 1080 to 0. The old page leaves to the left as
				// the new one enters from the right; -1 mirrors this.
				if (newProgress == 100 && lock) {
					float width = SylebexWebView.this.getWidth();
					imageView_shoot.setVisibility(View.GONE);
					imageView_shoot.clearAnimation();
					if (animationDirect == 1) {
						Log.i("LoadingDirdsa", "" + animationDirect);
						Log.i("LoadingDirdsa", "" + isHadShoot
								+ SylebexWebView.this.getWidth());
						imageView_shoot.setAnimation(getAnimation(0, -width));
						view.setAnimation(getAnimation(width, 0));
					}
					if (animationDirect == -1) {
						view.setAnimation(getAnimation(-width, 0));
						imageView_shoot.setAnimation(getAnimation(0, width));
						animationDirect = 1;
					}
					// Direction 0 plays no slide and is then restored to 1.
					if (animationDirect == 0) {
						animationDirect = 1;
					}

					isHadShoot = false;
					lock = false;
				}
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url,
				final String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	// A 260 ms horizontal slide. setFillAfter keeps the view at its end offset once the slide
	// finishes.
	public Animation getAnimation(float start, float end) {
		Log.i("LoadingDirdsa", "" + start + end);
		TranslateAnimation tran = new TranslateAnimation(start, end, 0, 0);
		tran.setFillAfter(true);
		tran.setDuration(260);
		tran.setDetachWallpaper(true);
		return tran;

	}

	private static final int LOGIN_CODE = 4;
	private static final int CHAT_CODE = 4;
	public static final String NEW_LIFEFROM_DETECTED = "com.android.broadcasttest.NEW_LIFEFROM";

	// The drawing cache is enabled only for the capture and disabled again once the bitmap has
	// been taken.
	public Bitmap captureWebView() {
		SylebexWebView.this.setDrawingCacheEnabled(true);
		SylebexWebView.this.buildDrawingCache();
		Bitmap outBitmap = Bitmap.createBitmap(SylebexWebView.this
				.getDrawingCache());
		SylebexWebView.this.setDrawingCacheEnabled(false);
		return outBitmap;
	}
}
