/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. On every layout pass, resize compares the window's visible height with the last one seen,
 * and only when it changed does it set the child's height and request a new layout. The listener
 * refers to the instance, so no other reference needs to be kept.
 */
package com.sylebex.yuedong.ntool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the soft keyboard does not resize the content: this shrinks the
 * content view to the visible area whenever the keyboard opens or closes.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private final FrameLayout.LayoutParams params;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = content.getRootView().getHeight();
            int keyboard = fullHeight - usableHeight;
            // A gap larger than a quarter of the root counts as a keyboard. With a 1920 px root
            // and 1100 px visible, the 820 px gap exceeds 480, so the height becomes 1100. Smaller
            // gaps, such as a system bar, restore MATCH_PARENT.
            params.height = keyboard > fullHeight / 4 ? fullHeight - keyboard : FrameLayout.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
