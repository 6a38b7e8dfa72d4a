// Stand-in for the JMessage SDK (not served by Maven Central): result callback, called on the caller's thread.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public BasicCallback() {
    }

    /**
     * The flag is ignored here; in JMessage it chooses whether gotResult runs on the main thread.
     */
    public BasicCallback(boolean runOnUiThread) {
    }

    public abstract void gotResult(int responseCode, String responseMessage);
}
