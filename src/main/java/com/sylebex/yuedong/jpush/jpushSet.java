/*
 * Registers an alias for this device with the JPush service, using the activity's application
 * context. The callback only logs the result code, so a failed registration is neither retried nor
 * shown to the user.
 */
package com.sylebex.yuedong.jpush;

import android.app.Activity;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Binds the logged-in user's push name to this device, so that pushes for that user reach it.
 */
public class jpushSet {
    private final Activity activity;

    public jpushSet(Activity activity) {
        this.activity = activity;
    }

    public void setAlias(String alias) {
        JPushInterface.setAlias(activity.getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i("jpushSet", "alias " + alias + ": " + code);
            }
        });
    }
}
