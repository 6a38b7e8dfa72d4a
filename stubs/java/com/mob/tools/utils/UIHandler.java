// Stand-in for the Mob tools library bundled with ShareSDK (not served by Maven Central): runs a callback on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private UIHandler() {
    }

    /** Posts msg to the main looper, where callback.handleMessage(msg) receives it. */
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
