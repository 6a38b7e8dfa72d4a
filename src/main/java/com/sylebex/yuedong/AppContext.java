/*
 * Shows a short toast from any class by handing the message to YueDongApplication.Toast with
 * Toast.LENGTH_SHORT.
 */
package com.sylebex.yuedong;

import android.widget.Toast;

import com.sylebex.yuedong.application.YueDongApplication;

public class AppContext {
    public static void toast(String msg) {
        YueDongApplication.Toast(msg, Toast.LENGTH_SHORT);
    }
}
