/*
 * Places a full-size splash image over a layout and later fades it out and calls back once.
 */
package com.sylebex.yuedong;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class Loading {
	private static ImageView img = null;
	private static boolean isOpen = false;

	public static void setup(int resID, ViewGroup layout) {
		img = new ImageView(layout.getContext());
		img.setImageResource(resID);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(img); // 加入布局中（否则不显示）
		// Marks the splash as open so only the first complete call after this setup hides it.
		isOpen = true;
	}

	public static void complete(int delay, final UICallback cb) {
		if (isOpen) {
			// The Handler posts to the calling thread's looper, so complete must run on a looper
			// thread such as the UI thread.
			new Handler().postDelayed(new Runnable() {

				public void run() {
					// 动画过渡（只在简单场景下效果好）
					AlphaAnimation animation = new AlphaAnimation(1f, 0f);
					animation.setDuration(500);
					img.setAnimation(animation);
					img.setVisibility(View.GONE);

					// 回调
					cb.callBack(null);
				}
			}, delay);
			// Cleared at once, not after the delay, so a second call during the delay does
			// nothing.
			isOpen = false; // 只关闭一次
		}
	}
}
