/*
 * The subclass supplies the inner view, which is placed with weight 1 between a header and a
 * footer that stay gone until a refresh starts. Interception takes over a move once it passes 60
 * pixels in an enabled direction at the matching scroll edge. The gesture is judged again on
 * release, and a release that qualifies shows the header or footer, sets the refreshing flag and
 * calls the listener once. Further pulls are ignored until one of the complete methods clears that
 * flag.
 */
package com.sylebex.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrollable view: dragging down at its top refreshes, dragging up
 * at its bottom loads more. The owner is told through OnRefreshListener and closes the footer or
 * header with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Pixels, compared directly with raw MotionEvent coordinates and not scaled by density.
     */
    private static final int PULL_DISTANCE = 60;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    /**
     * Loading starts off, so setPullLoadEnabled(true) is needed before onPullUpToRefresh can ever
     * be called.
     */
    private boolean pullLoadEnabled = false;
    private String lastUpdatedLabel = "";
    private float downY;
    /**
     * Shared by both directions: a refresh in progress also blocks the other direction, and either
     * complete method clears it.
     */
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setVisibility(GONE);
        footer = new TextView(context);
        footer.setVisibility(GONE);
        // Called from this constructor before the subclass's own fields are set, so an
        // implementation can rely only on its arguments.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the inner view take all the space that the visible header
        // and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setLastUpdatedLabel(String label) {
        lastUpdatedLabel = label;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        refreshing = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down point is stored and the down is not taken, so taps and ordinary
            // scrolls still reach the inner view.
            downY = event.getY();
            return false;
        }
        // Once a move returns true here, the rest of that gesture comes to onTouchEvent instead of
        // the inner view.
        return event.getAction() == MotionEvent.ACTION_MOVE && pullDirection(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int direction = pullDirection(event);
            // The release is measured from the down point, so dragging 80 down and then back to 40
            // is not a pull.
            if (direction != 0 && listener != null && !refreshing) {
                refreshing = true;
                if (direction > 0) {
                    header.setText("正在刷新... 最后更新: " + lastUpdatedLabel);
                    header.setVisibility(VISIBLE);
                    listener.onPullDownToRefresh(this);
                } else {
                    footer.setText("正在加载...");
                    footer.setVisibility(VISIBLE);
                    listener.onPullUpToRefresh(this);
                }
            }
        }
        // Consumes every event, so the gesture stays with this layout after interception.
        return true;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, 0 otherwise. */
    private int pullDirection(MotionEvent event) {
        // Example: a down at 100 and y 180 give dy 80 > 60, so the result is 1 if the view cannot
        // scroll further up. y 20 gives -80, so the result is -1 only when loading is enabled and
        // the bottom has been reached.
        float dy = event.getY() - downY;
        if (pullRefreshEnabled && dy > PULL_DISTANCE && !refreshableView.canScrollVertically(-1)) {
            return 1;
        }
        if (pullLoadEnabled && -dy > PULL_DISTANCE && !refreshableView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }
}
