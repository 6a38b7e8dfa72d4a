package com.sylebex.yuedong.pulltorefresh.view;

import android.view.View;

/**
 * 描述：底部View
 *
 */
public interface FooterView {
    /** 获得View */
    View getView();
    /** 刚开始加载更多 */
    void begin();
    /** 进度状态 */
    void progress(float percent, float progress);
    /** 准备加载更多状态and刷新状态 */
    void normal();
    /** 释放加载更多状态 */
    void loading();
    /** 加载完毕and滑动结束状态 */
    void finishing(float percent, float progress);
}
