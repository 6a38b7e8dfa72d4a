/*
 * Static helpers, each taking the calling WebView first; SylebexWebView hands this class to its
 * chrome client under the name "SylebexApp". They cover the device subscriber ID, a key-value
 * cache, toasts and alerts, a background form POST whose reply goes back to page script, and
 * reading and writing user fields held in Global. The cache helpers and the POST callback act only
 * when the view's context is an Activity. post does its network work on a new thread and returns
 * to the UI thread for the callback.
 */
package com.sylebex.SafeWebViewBridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.sylebex.Http.DomainCross;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;

public class SylebexJsInterface {

	/**
	 * Reads the subscriber ID from the TelephonyManager of the view's context.
	 */
	public static String getIMSI(WebView view) {
		return ((TelephonyManager) view.getContext().getSystemService(
				Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
	
	/**
	 * Does nothing unless the view's context is an Activity; CacheTool.setup is called with that
	 * context before every write.
	 */
	public static void set_catch(WebView view, String key,String data) {
		if(view.getContext() instanceof Activity){
			CacheTool.setup(view.getContext());
			CacheTool.setCache(key, data);
		}
	}
	/**
	 * Returns "" when the context is not an Activity, otherwise whatever CacheTool.getCache gives
	 * for the key.
	 */
	public static String get_catch(WebView view, String key) {
		String res="";
		if(view.getContext() instanceof Activity){
			CacheTool.setup(view.getContext());
			res=CacheTool.getCache(key);
		}
		return res;
	}
	
	public static void toast(WebView view, String text) {
		Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * show_long goes straight to Toast as the duration, so it should be Toast.LENGTH_SHORT (0) or
	 * Toast.LENGTH_LONG (1).
	 */
	public static void toast(WebView view, String text,int show_long) {
		Toast.makeText(view.getContext(), text, show_long).show();
	}
	/**
	 * Back and outside touches can't cancel this dialog; only the OK button dismisses it.
	 */
	public static void alert(WebView view, String text) {
		 AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());  
	        builder.setTitle("test");  
	        builder.setMessage(text);  
	        builder.setPositiveButton(  
	                android.R.string.ok, new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                    }  
	                });  
	        builder.setCancelable(false);  
	        builder.create(); 
	        builder.show();
	}
	
	/**
	 * The number is turned into text first, e.g. 42 becomes "42".
	 */
	public static void alert(WebView view, int text) {
		alert(view,String.valueOf(text));
	}
	public static void alert(WebView view, boolean text) {
		alert(view,String.valueOf(text));
	}
	/**
	 * Runs on a new thread named "post". url is appended to Global.static_url, and substitution is
	 * read as a flat JSON object whose values become form pairs. The reply reaches page script as
	 * Http.post_callback(callback, reply) on the UI thread.
	 */
	public static void post(final WebView webView, final String  url, final String  substitution, final String  callback) {
	  final String urlx = Global.static_url+url;
	 Thread thread=new Thread(){  
         public void run(){  
             final List<NameValuePair> PostData = new ArrayList<NameValuePair>();  
         	try {
				JSONObject data = new JSONObject(substitution);
				Iterator<String> iter = data.keys();
				while (iter.hasNext()) {
					final String key = iter.next();
					final String value = data.getString(key);
					PostData.add(new BasicNameValuePair(key, value));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	final String dataString = DomainCross.send(urlx, PostData);
        	// Without an Activity there is no UI thread to post to, so the reply never reaches the
        	// page.
        	if(webView.getContext() instanceof Activity)
        		((Activity) webView.getContext()).runOnUiThread(new Runnable() {
        			public void run() {
		         		webView.loadUrl("javascript:Http.post_callback('"+jsString(callback)+"','"+jsString(dataString)+"')");
        			}
        		});
    	 }
     };
	 thread.setName("post");
	 thread.start();
	} 

	private static String jsString(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	/**
	 * "username" sets both username and nickname; names other than the four handled are ignored.
	 */
	public static void setUser(WebView webView, String name, String value) {
		if (name.equals("id")) Global.user_id = value; 
		if (name.equals("username")) {
			Global.username = value; 
			Global.user_nickname = value;
		};
		if (name.equals("img")) Global.user_img = value; 
		if (name.equals("user_score")) Global.user_score = value; 
	}

	/**
	 * Unknown names return ""; "id" returns before the log line runs.
	 */
	public static String getUser(WebView webView, String name) {
		if (name.equals("id")) return Global.user_id;
		Log.i("getuerid",Global.user_id);
		if (name.equals("username")) return Global.username; 
		if (name.equals("img")) return Global.user_img; 
		if (name.equals("user_score")) return Global.user_score; 
		if (name.equals("nickname")) return Global.user_nickname; 
		return "";
	}
}
