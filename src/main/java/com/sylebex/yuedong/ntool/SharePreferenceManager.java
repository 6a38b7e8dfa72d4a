/*
 * init opens the named SharedPreferences file in private mode and keeps it in the static sp,
 * replacing any earlier one.
 */
package com.sylebex.yuedong.ntool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceManager {
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
