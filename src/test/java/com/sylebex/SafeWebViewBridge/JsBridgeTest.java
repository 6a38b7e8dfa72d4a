/*
 * Checks the page-to-native bridge through the WebChromeClient that SylebexWebView installs for
 * itself. setUp creates the web view in a bare Robolectric activity and takes that client from the
 * shadow. call encodes a method name, a type tag per argument and the argument values as JSON,
 * passes them as the prompt message to onJsPrompt, and parses the JSON answer. The test then makes
 * cache and user round trips and checks both the bridge's answers and the state they change.
 */
package com.sylebex.SafeWebViewBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.sylebex.yuedong.SylebexWebView;
import com.sylebex.yuedong.application.YueDongApplication;
import com.sylebex.yuedong.ntool.CacheTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tool.Global;

/**
 * A page's calls to the SylebexApp object, sent as the injected script sends them through
 * prompt(), reach SylebexJsInterface and answer its result.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private SylebexWebView webView;
    private WebChromeClient client;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new SylebexWebView(activity);
        // Taken from the shadow because the bridge can only be reached through onJsPrompt on the
        // client the web view set up.
        client = shadowOf(webView).getWebChromeClient();
    }

    private JSONObject call(String method, Object... args) throws Exception {
        JSONObject message = new JSONObject().put("method", method);
        org.json.JSONArray types = new org.json.JSONArray();
        org.json.JSONArray values = new org.json.JSONArray();
        for (Object arg : args) {
            // Strings are tagged "string", Booleans "boolean" and everything else "number";
            // call("get_catch", "k") sends {"method":"get_catch","types":["string"],"args":["k"]}.
            types.put(arg instanceof String ? "string" : arg instanceof Boolean ? "boolean" : "number");
            values.put(arg);
        }
        message.put("types", types).put("args", values);
        // The receiver does nothing; only the string the bridge places in the result is read.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        // The client must claim the prompt by answering true, or the test fails here before
        // reading a result.
        assertTrue(client.onJsPrompt(webView, "file:///android_asset/x.html", message.toString(), "", result));
        // The answer is JSON, with "code" 200 on success and the value under "result", as the test
        // below checks.
        return new JSONObject(result.getStringResult());
    }

    @Test
    public void pageStoresAndReadsTheCacheAndTheUser() throws Exception {
        // The checks below assume the running application object is YueDongApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YueDongApplication);
        // set_catch must write through to CacheTool, which is read directly before get_catch reads
        // the same key back.
        assertEquals(200, call("set_catch", "beforeSreachView", "篮球").getInt("code"));
        assertEquals("篮球", CacheTool.getCache("beforeSreachView"));
        assertEquals("篮球", call("get_catch", "beforeSreachView").getString("result"));

        // Stored under "username" but read back under "nickname"; both map to
        // Global.user_nickname.
        call("setUser", "username", "小明");
        assertEquals("小明", Global.user_nickname);
        assertEquals("小明", call("getUser", "nickname").getString("result"));
    }
}
