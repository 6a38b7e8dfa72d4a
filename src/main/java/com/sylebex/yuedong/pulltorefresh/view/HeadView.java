package com.sylebex.yuedong.pulltorefresh.view;

import android.view.View;

/**
 * 描述：头部View
 *
 */
public interface HeadView {
    /** 获得View */
    View getView();
    /** 刚开始下拉刷新 */
    void begin();

    /** 进度状态 */
    void progress(float percent, float progress);

    /** 准备下拉刷新状态 */
     void normal();

    /** 释放刷新状态 */
     void loading();

    /** 加载完毕 */
    void finishing(float percent, float progress);
}
