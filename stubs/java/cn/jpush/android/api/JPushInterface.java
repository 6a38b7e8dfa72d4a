// Stand-in for the JPush SDK (not served by Maven Central): in-process, keeps state in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static volatile boolean pushStopped;
    private static volatile String alias;
    private static final Map<Integer, BasicPushNotificationBuilder> builders =
            Collections.synchronizedMap(new HashMap<Integer, BasicPushNotificationBuilder>());

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Only sets a flag here; in JPush, stopPush halts the push service until resumePush is called.
     */
    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** Stores the alias and calls back 0 on the caller's thread. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, Collections.<String>emptySet());
        }
    }
}
