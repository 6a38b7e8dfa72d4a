/*
 * Shows a ViewPager guide only on the app's first run, using the "had_run" flag in the "yuedong"
 * preferences to remember that the guide has been shown. isTrue keeps the answer from the latest
 * setup call.
 */
package com.sylebex.yuedong;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

public class FirstRun
{
	// 是否首次运行
	public static boolean isTrue = true;
	private static ViewPager mViewPager = null;
	public static void setup(int[] resIDList, ViewGroup layout) 
	{
		Context context = layout.getContext();
		// 只有在第一次运行本APP的时候显示引导
		isTrue = FirstRun.isFirstRun(context);
		if (isTrue) {
			// 装入引导页
			mViewPager = new ViewPager(context);
			MyPageAdapter adapter = new MyPageAdapter();
			adapter.mImgIds = resIDList;
			mViewPager.setAdapter(adapter);
			layout.addView(mViewPager); // 加入布局中（否则不显示）

			// 下次将不再运行进来
			SharedPreferences preference = context.getSharedPreferences(
					"yuedong", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			// The flag is saved as soon as the guide is added, so it shows once even if the user
			// never pages through it.
			editor.putInt("had_run", 1); // 存入1，下次将不再运行进来
			editor.commit();
		}
	}

	public static boolean isFirstRun(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				"yuedong", Context.MODE_PRIVATE);
		int current = preference.getInt("had_run", 0);

		if (current == 1)
			return false;
		return true;
	}

	/**
	 * Needs a first-run setup call beforehand, because mViewPager is created only in that case.
	 */
	public static void setOnEndClickListener(UICallback uiCallback) {
		((MyPageAdapter) mViewPager.getAdapter()).OnEndCallback = uiCallback;
	}
}
