// Stand-in for ShareSDK (not served by Maven Central): one in-memory Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    /**
     * Does nothing here; ShareSDK reads the app key to set itself up.
     */
    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK() {
    }

    public static void stopSDK(Context context) {
    }

    /** The same instance for the same name, so a listener set earlier stays attached. Never null. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else {
                p = new Platform(name);
            }
            platforms.put(name, p);
        }
        return p;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
