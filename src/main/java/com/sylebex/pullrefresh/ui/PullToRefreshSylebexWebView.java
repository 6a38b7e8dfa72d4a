/*
 * Supplies a SylebexWebView as the inner view. The constructor's attributes go only to the outer
 * layout, because the web view is built from the context alone.
 */
package com.sylebex.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sylebex.yuedong.SylebexWebView;

/**
 * Pull to refresh around a SylebexWebView (the page with the JS bridge).
 */
public class PullToRefreshSylebexWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshSylebexWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new SylebexWebView(context);
    }
}
