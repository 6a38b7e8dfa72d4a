// Stand-in for ShareSDK (not served by Maven Central): sign-in and share stay in-process and always succeed.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** Every action succeeds; the listener is called on the main looper. */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private volatile PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Ignored here; in ShareSDK, passing true turns off sign-in through the platform's installed
     * client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** Signs in (any user) and answers onComplete(this, ACTION_USER_INFOR, user map). */
    public void showUser(String account) {
        db.authorize();
        final HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        res.put("gender", db.getUserGender());
        complete(ACTION_USER_INFOR, res);
    }

    /** Answers onComplete(this, ACTION_SHARE, empty map), or onError when params is null. */
    public void share(ShareParams params) {
        if (params == null) {
            final PlatformActionListener l = listener;
            if (l != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("params is null"));
                    }
                });
            }
            return;
        }
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public ShareParams() {
        }

        /**
         * Dropped here; in ShareSDK the share type, such as SHARE_WEBPAGE, picks what kind of
         * content is shared.
         */
        public void setShareType(int shareType) {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setComment(String comment) {
        }
    }
}
