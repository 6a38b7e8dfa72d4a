/*
 * Creates a plain view as tall as the platform's status bar and adds it to the window's decor,
 * hidden at first. The two setters only show, hide and fade that view; nothing in this class gives
 * it a colour.
 */
package com.sylebex.yuedong.ntool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view behind the status bar that tints it, shown only while tinting is enabled.
 */
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looks up the platform's own status_bar_height dimension by name. When it is not found
        // the id is 0 and the view gets height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBarTintView = new View(activity);
        statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        statusBarTintView.setVisibility(View.GONE);
        // Added last, so it is drawn above the decor's other children.
        decor.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintAlpha(float alpha) {
        statusBarTintView.setAlpha(alpha);
    }
}
