/*
 * Treats the tallest height it has ever had as its height without the keyboard. Each later height
 * change is reported as SHOW when the layout is now shorter than that, and as HIDE otherwise.
 */
package com.sylebex.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells its listener when the soft keyboard shows (-3) or hides (-2), from the change of its
 * own height.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private IOnKeyboardStateChangedListener listener;
    /**
     * Largest height seen so far. It only grows, so a layout that gets taller for any other reason
     * also raises the baseline.
     */
    private int fullHeight;

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        // The first layout (oldh 0) and unchanged heights report nothing. For example, 1800 to
        // 1100 reports -3, and then 1100 to 1800 reports -2.
        if (listener == null || oldh == 0 || h == oldh) {
            return;
        }
        listener.onKeyboardStateChanged(h < fullHeight ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }
}
