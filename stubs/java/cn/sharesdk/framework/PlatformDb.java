// Stand-in for ShareSDK (not served by Maven Central): the signed-in account of one platform, held in memory.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;
    private volatile boolean valid;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void authorize() {
        valid = true;
    }

    void removeAccount() {
        valid = false;
    }

    /** A stable fake id for the platform, e.g. "qq_user"; null when not signed in. */
    public String getUserId() {
        return valid ? platformName.toLowerCase() + "_user" : null;
    }

    public String getUserName() {
        return valid ? platformName + " user" : null;
    }

    /** Empty: there is no avatar to download. */
    public String getUserIcon() {
        return valid ? "" : null;
    }

    public String getUserGender() {
        return valid ? "m" : null;
    }

    /**
     * A made-up value, such as "qq_token", while ShareSDK gives the platform's access token.
     */
    public String getToken() {
        return valid ? platformName.toLowerCase() + "_token" : null;
    }
}
