package com.sylebex.yuedong.pulltorefresh;

/**
 * 描述：刷新监听事件
 *
 */
public interface BaseRefreshListener {

    /**
     * 下拉刷新
     */
    void refresh();

    /**
     * 滑动到了底部
     */
    void loadMore();
}
