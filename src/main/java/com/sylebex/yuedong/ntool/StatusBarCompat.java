/*
 * Turns on the light-status-bar flag of the window's decor view. The SDK check leaves older
 * systems, which lack that flag, untouched.
 */
package com.sylebex.yuedong.ntool;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarCompat {
    /**
     * Dark status bar icons and text, for screens with a light title bar (Android 6 and later).
     */
    public static void setStatusTextDark(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // The flag is OR'ed in, so the system-UI flags already set are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
