/*
 * Start screen that builds a FrameLayout holding a first-run guide and a loading overlay, then
 * sets up the cache, JMessage and JPush. On a first run, the guide's end click opens MainActivity.
 * Otherwise, cached credentials either trigger an HTTP login or, when missing, a timed wait, and
 * each path records the login status in YueDongApplication. The activity also takes JMessage
 * events, turning each message into a flag and a "newComing" broadcast, and copies a bundled icon
 * to external storage at every start.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;

import com.sylebex.yuedong.application.YueDongApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;

@SuppressLint("NewApi")
public class LoadingActivity extends Activity implements View.OnClickListener{
	UICallback emptyDo = new UICallback() {
		@Override
		public void callBack(Object obj) {
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YueDongApplication.Loading = this;
        FrameLayout layout = new FrameLayout(this);
        
        // Runs before any getCache or setCache call in this class.
        CacheTool.setup(this);//初始化缓存工具
        
        FirstRun.setup(new int[]{R.drawable.one,R.drawable.two,R.drawable.three},layout);
        Loading.setup(R.drawable.loading,layout);
        
        
        //设置消息推送
        JMessageClient.init(getApplicationContext());
        JMessageClient.setNotificationMode(1);
        // Registering this object routes incoming messages to onEvent; onDestroy undoes it.
        JMessageClient.registerEventReceiver(this);
      
    	Global.JpushSetup(this);
        
		setContentView(layout);
        // First run: the 2900 ms overlay ends with no action, and the main screen opens only when
        // the guide's end listener fires.
        if(FirstRun.isTrue){
        	FirstRun.setOnEndClickListener(new UICallback() {@Override
			public void callBack(Object obj) {
        		goMainUI();
        	}});
        	Loading.complete(2900, emptyDo);
        }else{
        	// If either cached credential is missing, there is no automatic login; e.g. a saved
        	// username with no saved password still takes the timed path.
        	String username = CacheTool.getCache("yuedong.username");
        	String password = CacheTool.getCache("yuedong.password");
        	boolean AutoLoginCheck = true;
        	if(username ==null || password == null){
        		AutoLoginCheck = false;
        	}
        	if(!AutoLoginCheck){
        		Loading.complete(2900, new UICallback() {@Override
    			public void callBack(Object obj) {
            		goMainUI();
            		//设置登陆失败
            		YueDongApplication.setLoginStatus(false);
            	}});
        	}else{
                final String picture_path = "local";
                
                //用户头像
                String user_image = (CacheTool.getCache("user_image"));
                
                // Login answers asynchronously on its own thread, so the result is handled on the
                // UI thread; only the result "0" counts as success, and only then is the overlay
                // finished at once.
                YueDongHttpPost.login(this, username, password, user_image, picture_path, new YueDongHttpPostCallback(){

					@Override
					public void callBack(final String result) {
						runOnUiThread(new Runnable() {
						@Override
						public void run() {
						if(result.equals("0")){
							Loading.complete(0, emptyDo);
							goMainUI();
							
							//设置登陆成功
							YueDongApplication.setLoginStatus(true);
						}else{
							// Other results still open the main screen, only with the status set
							// to false; the overlay is not completed on this branch.
							goMainUI();
							
							//设置登陆失败
							YueDongApplication.setLoginStatus(false);
						}
						}});
					}});
        	}
        }
        
        // The icon copy runs after the start path is chosen; an IOException, such as the one
        // getSDPath throws when no card is mounted, is only logged and does not stop start-up.
        try {
			saveLocalFile();//保存资源图片到本地
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	
	
	
	/**
	 * Stores the app's version in Global and the cache, then starts MainActivity; every start path
	 * above ends here.
	 */
	public void goMainUI(){
		
		//取得versionName versionCode
	    try {
	        PackageManager pm = getPackageManager();
	        PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
	        // parseFloat reads a versionName such as "1.2" as 1.2f; only NameNotFoundException is
	        // caught around it.
	        Global.versionName = Float.parseFloat(pi.versionName);
	        Global.versionCode = pi.versionCode;
	        CacheTool.setCache("versionName", pi.versionName);
	        CacheTool.setCache("versionCode",  pi.versionCode + "");
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		
        Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}



	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
	/**
	 * A message arrived: the map's talk button shows it unread until the conversation list opens.
	 */
	public void onEvent(MessageEvent event) {
		YueDongApplication.isHaveNews = true;
		sendBroadcast(new Intent("newComing"));
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate, so events stop reaching this instance.
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	};

	/**
	 * Throws IOException when external storage is not mounted.
	 */
	public static String getSDPath() throws IOException {
    	File sdDir = null;
    	boolean sdCardExist = Environment.getExternalStorageState()
    			.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
    	if (sdCardExist) {
    		sdDir = Environment.getExternalStorageDirectory();// 获取根目录
    	} else {
    		throw new IOException("SD卡不存在");
    	}
    	return sdDir.toString();
    }

	public void saveLocalFile() throws IOException {
		String sdPath = getSDPath();
		// Files go under a "revoeye" folder at the storage root; mkdir creates just that one
		// level, since its parent is the root itself.
		String path = sdPath + "/revoeye/";
		
		//创建父目录
		File dirFile = new File(path);
		if (!dirFile.exists())
		dirFile.mkdir();
		
		//把资源中的图片保存到目录
		File myCaptureFile = new File(path+"yuedong_ico.jpg");
		Log.i("图片路径",myCaptureFile +"");
		// FileOutputStream truncates an existing file, so each start replaces the previous copy.
		BufferedOutputStream bos = new BufferedOutputStream(
		new FileOutputStream(myCaptureFile));
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
                R.drawable.yuedong);  
		
		// JPEG at quality 80 out of 100; closing the buffered stream also closes the file stream.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

}
