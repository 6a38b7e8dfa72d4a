package com.sylebex.SafeWebViewBridge;

import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives a page an object whose methods are the public static methods of a Java class that take
 * the WebView first. The injected script sends each call through prompt() as
 * {"method":name,"types":[...],"args":[...]} (types "string", "number" or "boolean") and the
 * answer {"code":200,"result":...} comes back as prompt()'s return value.
 */
public class JsCallJava {
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final String preloadScript;

    public JsCallJava(String injectedName, Class<?> injectedCls) {
        StringBuilder functions = new StringBuilder();
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())
                    || params.length == 0 || params[0] != WebView.class) {
                continue;
            }
            StringBuilder sign = new StringBuilder(method.getName());
            for (int i = 1; i < params.length; i++) {
                sign.append('_').append(typeOf(params[i]));
            }
            methods.put(sign.toString(), method);
            if (functions.indexOf("\"" + method.getName() + "\"") < 0) {
                functions.append("\"").append(method.getName()).append("\",");
            }
        }
        preloadScript = "(function(b){if(b." + injectedName + ")return;var o=b." + injectedName + "={};"
                + "[" + functions + "].forEach(function(n){o[n]=function(){var a=[],t=[];"
                + "for(var i=0;i<arguments.length;i++){a.push(arguments[i]);t.push(typeof arguments[i]);}"
                + "var r=JSON.parse(prompt(JSON.stringify({method:n,types:t,args:a})));"
                + "if(r.code!=200)throw r.result;return r.result;};});})(window);";
    }

    private static String typeOf(Class<?> type) {
        if (type == String.class) {
            return "string";
        }
        if (type == boolean.class || type == Boolean.class) {
            return "boolean";
        }
        return "number";
    }

    public String getPreloadInterfaceJS() {
        return preloadScript;
    }

    /**
     * Runs the call a page sent and answers its result, or code 500 with the reason.
     */
    public String call(WebView webView, String message) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject call = new JSONObject(message);
            JSONArray types = call.getJSONArray("types");
            JSONArray args = call.getJSONArray("args");
            StringBuilder sign = new StringBuilder(call.getString("method"));
            for (int i = 0; i < types.length(); i++) {
                sign.append('_').append(types.getString(i));
            }
            Method method = methods.get(sign.toString());
            if (method == null) {
                answer.put("code", 500).put("result", "no method " + sign);
                return answer.toString();
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            values[0] = webView;
            for (int i = 1; i < params.length; i++) {
                Object arg = args.get(i - 1);
                if (params[i] == int.class) {
                    values[i] = ((Number) arg).intValue();
                } else if (params[i] == String.class) {
                    values[i] = arg == JSONObject.NULL ? null : arg.toString();
                } else {
                    values[i] = arg;
                }
            }
            Object result = method.invoke(null, values);
            answer.put("code", 200).put("result", result == null ? JSONObject.NULL : result);
        } catch (Exception e) {
            Log.e("JsCallJava", "call " + message, e);
            try {
                answer.put("code", 500).put("result", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        return answer.toString();
    }
}
