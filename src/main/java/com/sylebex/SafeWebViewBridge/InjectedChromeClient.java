package com.sylebex.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Injects the JsCallJava object into each page once it has loaded far enough, and answers the
 * page's prompt() calls with the Java results.
 */
public class InjectedChromeClient extends WebChromeClient {
    private final JsCallJava jsCallJava;
    private boolean isInjected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        jsCallJava = new JsCallJava(injectedName, injectedCls);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            isInjected = false;
        } else if (!isInjected) {
            view.loadUrl("javascript:" + jsCallJava.getPreloadInterfaceJS());
            isInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm(jsCallJava.call(view, message));
        return true;
    }
}
