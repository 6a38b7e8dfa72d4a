/*
 * Implements all three page-change callbacks with empty bodies, so attaching this listener to a
 * ViewPager causes no action when pages scroll or change.
 */
package com.sylebex.yuedong;

import android.support.v4.view.ViewPager;

/**
 * 地图上活动卡片翻页的监听：翻页时不需要额外处理。
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
