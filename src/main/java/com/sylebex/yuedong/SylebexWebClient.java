/*
 * Treats URLs requested by a web page as app commands instead of navigation.
 * shouldOverrideUrlLoading tests the URL for a series of markers in fixed order, and the first
 * match picks the action: going back, loading another asset page with a reverse slide, refetching
 * the current page from the server, finishing the activity, opening a group chat, logging out,
 * showing a toast, or saving a screenshot to external storage. Unmatched URLs return false, so the
 * WebView loads them normally. Load errors and SSL errors both replace the page with a local error
 * page. Subclasses such as RunActivity's client test their own markers first and then fall back to
 * this method.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.sylebex.Http.DomainCross;

import io.jchat.android.activity.ChatActivity;
import com.sylebex.yuedong.application.YueDongApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;

public class SylebexWebClient extends WebViewClient {
	private Activity activity;

	public SylebexWebClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		Log.i("LoadingUir", url);
		boolean out = false;
		// The markers are matched with contains, so a URL holding several of them takes the first
		// branch in this order.
		if (url.contains("goback;")) {
			out = this.onGoback(webview);
		} else if (url.contains("return:")) {
			out = this.onReturn(webview, url);
		} else if (url.contains("update:")) {
			out = this.onUpdate(webview);
		} else if (url.contains("home;")) {
			out = this.onHome(webview);
		}else if(url.contains("chat:")){
			out = this.onChat(webview,url);
		} else if(url.contains("exsit")){
			out = this.exsit();
		} else if(url.contains("toast?message=")){
			try {
				// A decoding failure still returns true, so the URL is consumed without a toast.
				out = this.ToastInActivity(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				out = true;
			}
		}else if(url.contains("Screenshot")){
			out=this.shootToServer();
		}
		return out;
	}
	private boolean onHome(WebView webview) {
		activity.finish();
		return true;
	}
	
	/**
	 * A save failure is only logged, and the URL is consumed either way. The file is named from
	 * the activity's toString() followed by the index.
	 */
	private boolean shootToServer(){
		int img_index=0;
		 Bitmap bitmap = takeScreenShot(activity); 
		 try {
			saveLocalFile(activity,activity.toString()+img_index,bitmap);
			Log.i("image_src",activity.toString()+img_index);
			img_index++;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Takes the decor view's drawing cache and crops off the status bar. For example, with a 72 px
	 * status bar on a 1080×1920 display, the result is a 1080×1848 region starting at y 72. The
	 * cache is destroyed once the crop has been taken.
	 */
	private static Bitmap takeScreenShot(Activity activity){  
        /**获取当前窗口的截图**/  
        View view = activity.getWindow().getDecorView();  
        view.setDrawingCacheEnabled(true);  
        view.buildDrawingCache();  
        //这就是你当前窗口的截图了   
        Bitmap screenBitmap = view.getDrawingCache();  
        
        /**获取状态栏高度**/  
        Rect frame = new Rect();  
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        //状态栏高度   
        int statusBarHeight = frame.top;  
        System.out.println(statusBarHeight); 
         int width =   
         activity.getWindowManager().getDefaultDisplay().getWidth();  
         
        // 裁掉状态栏部分
        Bitmap bitmap = Bitmap.createBitmap(screenBitmap,0,statusBarHeight,width,  
           activity.getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight);  
          
        view.destroyDrawingCache();  
          
        return bitmap;
    }  
	/**
	 * Throws IOException when external storage is not mounted, and saveLocalFile passes that
	 * exception on to its caller.
	 */
	public static String getSDPath() throws IOException {  
	      File sdDir = null;  
	      boolean sdCardExist = Environment.getExternalStorageState().equals(  
	          Environment.MEDIA_MOUNTED);   // 判断SD卡是否存在   
	      if (sdCardExist) {  
	         sdDir = Environment.getExternalStorageDirectory();   //获取SD卡根目录    
	       } else {
	         throw new IOException("SD卡不存在");
	       }  
	      return sdDir.toString();  
	 }  
	 public void saveLocalFile(Activity activity,String pictureName,Bitmap bitmap) throws IOException {  
		    // mkdir creates only this one directory level, under the external storage root. The
		    // picture is written as pictureName.jpg at JPEG quality 80.
		    String path = getSDPath() + "/yuedong/";  
		    File dirFile = new File(path);  
		    if (!dirFile.exists()) {
		    	dirFile.mkdir();     //保存到SD卡中
		    }  
		  /*create a picture file in the yuedong directory on the SD card.*/  
		    File myCaptureFile = new File(path + pictureName+".jpg");  
		  /*Picture files obtained BufferedOutputStream streams*/  
		    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
		/*This is a compressed picture is saved in JPEG format*/  
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); 
		    bos.flush();
		    bos.close();
		}
	private boolean ToastInActivity(String url) throws UnsupportedEncodingException{
		String message=URLDecoder.decode(url,"UTF-8").replace("file:///android_asset/toast?message=","");
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		return true;
	}
	/**
	 * Clears the stored username and password, logs out of the messaging client, marks the app as
	 * logged out, and then opens MainActivity. The current activity is not finished here.
	 */
	private boolean exsit(){
		CacheTool.setup(activity);
		CacheTool.setCache("yuedong.username", null);
		CacheTool.setCache("yuedong.password", null);
    	Intent intent = new Intent(activity,MainActivity.class);
    	JMessageClient.logout();
    	YueDongApplication.setLoginStatus(false);
    	activity.startActivity(intent);
		return true;
	}
	private boolean  onChat(WebView webview,String url){
		Log.i("onChat1",""+System.currentTimeMillis());
		// For example, "chat:12345" yields "12345", which is parsed to the long 12345. A
		// non-numeric id makes parseLong throw NumberFormatException, which is not caught here.
		String groupID=url.replace("chat:", "").replace("file:///android_asset/","");
		long groupId = Long.parseLong(groupID);
		
		Intent intent = new Intent();
		intent.putExtra("isGroup", true);
        intent.putExtra("fromGroup", true);
        intent.putExtra("memberCount", 1);
        intent.putExtra("is_join", true);
        // The same group id is passed twice: as a long under groupID and as a String under
        // targetID.
        intent.putExtra("groupID", groupId);
        intent.putExtra("targetID", String.valueOf(groupID));
        intent.setClass(activity, ChatActivity.class);
		activity.startActivityForResult(intent, Global.CHATACTIVITY);
		
		return true;
	}
	@Override
	public void onReceivedError(WebView wb, int errorCode,
			String description, String failingUrl) {
		// Any load error replaces the page with the local false.html.
		wb.loadUrl("file:///android_asset/false.html");
	}
	@Override
	public void onReceivedSslError(WebView wb, SslErrorHandler handler,
			SslError error) {
		wb.loadUrl("file:///android_asset/false.html");
	}

	public boolean onUpdate(WebView wb){
		final String url=wb.getUrl();
		Thread thread=new Thread(){
			@Override
			public void run() {
				String theUrl = url.replace("update:", "");
				String file_path = theUrl.replace("file:///android_asset/", "");
				String file_url=Global.static_url+"/yuedong/yuedong/assets/" + file_path;
				final String html = DomainCross.getFile(file_url);
				wb.post(new Runnable() {
					@Override
					public void run() {
						wb.loadDataWithBaseURL(theUrl, html, "text/html; charset=UTF-8",
								"UTF-8", theUrl);
					}
				});
			}
		};
		thread.start();
		return true;
	}
	/**
	 * Uses the WebView's history first. When there is none, it finishes the activity on the UI
	 * thread instead.
	 */
	private boolean onGoback(WebView wb) {
		if (wb.canGoBack()){	
			wb.goBack();
		}else{
			activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	activity.finish();
	            }
	        });
		}
		return true;
	}

	private boolean onReturn(WebView wb, String url) {
		String s = url.replace("return:", "");		
		SylebexWebView w = (SylebexWebView) wb;
		w.animationDirect = -1;
		w.loadUrl("file:///android_asset/" + s);
		return true;
	}

}
