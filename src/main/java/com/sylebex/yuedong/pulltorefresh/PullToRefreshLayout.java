/*
 * Watches every touch before the children see it. The down position is remembered; on lift, the
 * vertical distance and the first child's scroll position decide whether to call refresh or
 * loadMore on the listener. A single busy flag guards both, so while either one runs, neither
 * fires again. Events are always passed on, so the list scrolls as usual.
 */
package com.sylebex.yuedong.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a list: pulling down when the list is at its top refreshes it, pulling up when it is at its
 * bottom loads more. Each runs once until the owner calls finishRefresh / finishLoadMore.
 */
public class PullToRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private BaseRefreshListener refreshListener;
    private float downY;
    /**
     * Set before each listener call. finishRefresh and finishLoadMore both clear it, so either one
     * unlocks both actions.
     */
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        busy = false;
    }

    public void finishLoadMore() {
        busy = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (!busy && refreshListener != null && content != null) {
                    // The drag must exceed three touch slops. With a slop of 8 px, only a pull of
                    // more than 24 px downward, with the list unable to scroll further up, starts
                    // a refresh.
                    if (dy > touchSlop * 3 && !content.canScrollVertically(-1)) {
                        busy = true;
                        refreshListener.refresh();
                    } else if (dy < -touchSlop * 3 && !content.canScrollVertically(1)) {
                        busy = true;
                        refreshListener.loadMore();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
