/*
 * Profile editing screen backed by main_myinfo.html, whose page asks for native actions through
 * URLs the client intercepts: choosing an image, picking an age, or recording a new avatar URL. An
 * age choice returns through javascript select_age_cb. A chosen gallery or camera image arrives in
 * onActivityResult and is reported to the page through selectedImg_callback. makePost then
 * compresses and uploads it on a worker thread and passes the server's answer to uploadComplete.
 * Paths and upload results placed into javascript calls go through jsEscape first.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sylebex.Http.UploadUtil;
import com.sylebex.customView.SelectNumberWheelView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tool.BrowseAndCamera;
import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import tool.ImageCompress;

@SuppressLint("NewApi")
public class MyUserInfoActivity extends Activity {
	private SylebexWebView wb ;
	private FrameLayout root_wb =null;
	private BrowseAndCamera browseAndCamera = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		wb = (SylebexWebView)findViewById(R.id.login_wb);
		root_wb = (FrameLayout) findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(new SylebexWebClient(MyUserInfoActivity.this){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Checks run in this order and the first match wins; each handled action returns
				// true, so the web view does not load the URL.
				if(url.contains("selectImage;")){
					return selectImage();
				}else if(url.contains("select_age")){
					return select_age();
				}else if(url.contains("change_user_image")){
					return change_user_image(url);
				}
				
				return super.shouldOverrideUrlLoading(view, url);
			};
		});
		wb.animationDirect = 1;
		wb.loadUrl("file:///android_asset/main_myinfo.html");
	}
	
	
	
	private boolean change_user_image(String url){
		String  new_url = url.replace("file:///android_asset/change_user_image?url=", "");
		Log.i("new_url2",new_url);
		Global.userimg_url = new_url;
		return true;
	}
	
	private String select_age = "18";
	private AlertDialog dialog_selelct = null;
	private boolean select_age(){
		// AGES[k] holds k+9 followed by 岁, so AGES[0] is "9岁", AGES[10] is "19岁" and AGES[90] is
		// "99岁".
		final String[] AGES = new String[94];
		for(int i=1 ; i < 92 ; i++){
			AGES[i-1] = i+8+"岁";
		}
		
		
		final View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		SelectNumberWheelView wv = (SelectNumberWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(AGES));
        wv.setSeletion(10);
        select_age = "19"; // the entry shown, until the wheel moves
        wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Stores a bare number, e.g. index 11 gives "18"; before any scroll it is the "19"
				// shown.
				select_age = (selectedIndex+7) + "";
			}
        });
      
        // The OK button sends the current select_age to the page and closes the dialog; closing it
        // another way sends nothing.
        dialog_selelct = new AlertDialog.Builder(this)
        .setView(outerView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("select_number",select_age);
				wb.loadUrl("javascript:select_age_cb('"+select_age+"')");
				dialog_selelct.dismiss();
			}
		})
        .show();
        
		return true;
	}

	
	private boolean selectImage(){
		if(browseAndCamera == null){
			browseAndCamera = new BrowseAndCamera();
		}
		browseAndCamera.selectDialog(MyUserInfoActivity.this, Global.IMAGE_PHOTO_ACTIVITY, Global.IMAGE_CAMARA_ACTIVITY, 1);
		return true;
	}
	
	/**
	 * 从url参数中取出图片地址并打印日志
	 */
	private boolean updataImage(String url){
		// The url must contain "post_image?"; otherwise split yields one element and index 1
		// throws.
		String paramStr = url.split("post_image\\?")[1];
		String team_image_src = Global.get("image_url", paramStr);
		Global.get("team_id", paramStr);
		Log.i("team_image_src",team_image_src);
		return true;
	}
	
	/**
	 * 转义字符串, 使其可以放进javascript的单引号字符串中
	 */
	private static String jsEscape(String s){
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again; e.g. it's becomes it\'s.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery branch: the content URI is resolved to a file path through the DATA column, and
		// the page and the upload receive that path only if the file exists.
		if(requestCode == Global.IMAGE_PHOTO_ACTIVITY){
			if(data != null){
				if(data != null){
					Uri selectedImg = data.getData();
					if(selectedImg != null){
						Cursor cursor = getContentResolver().query(selectedImg, null, null, null, null);
						if(cursor != null && cursor.moveToFirst()){
							int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							String path = cursor.getString(columnIndex);
							if(path != null){
								File file = new File(path);
								if(file != null && file.exists()){
									cursor.close();
									wb.loadUrl("javascript:selectedImg_callback('"+jsEscape(path)+"')");
									
									makePost(this, path, Global.static_url+"/upload_team_image.php");
								}else{
									Toast.makeText(this, getString(R.string.picture_not_found),Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(this, getString(R.string.picture_not_found),Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}else if(requestCode == Global.IMAGE_CAMARA_ACTIVITY){
			
				// A screen made again while the camera was open has no browseAndCamera; the photo's
				// path is also kept in Global.current_image_url.
				String[] fileInfo = browseAndCamera != null ? browseAndCamera.getCameraFilename() : new String[]{"", Global.current_image_url};
				String directory = fileInfo[0];
				String fileName = fileInfo[1];
			
				if(directory != null){
					if(fileName != null){
						// With the fallback, directory is empty, so the path is
						// Global.current_image_url as it stands.
						String path = directory + fileName;
						if(path != null){
							Log.i("image_path",path);
							File file = new File(path);
							// A missing camera file is skipped without a message, unlike the
							// gallery branch.
							if(file != null && file.exists()){
								wb.loadUrl("javascript:selectedImg_callback('"+jsEscape(path)+"')");
								
								makePost(this, path, Global.static_url+"/upload_team_image.php");
							}
						}
					}
				}
		}
	}
	
	
	/**
	 * 
	 * @param context 上下文
	 * @param path 图片的路径
	 * @param url 服务器地址
	 */
	public void makePost(final Context context,final String path,final String url){
		
		// The dialog is shown on the caller's thread before the worker starts; every later touch
		// of the dialog or web view is posted back through runOnUiThread, so context must be an
		// Activity.
		final ProgressDialog dialog = ProgressDialog.show(context, getString(R.string.upload_progress_title), getString(R.string.upload_progress_content));
		Thread thread = new Thread(){
			public void run() {
				CacheTool.setup(context);
				UploadUtil uploader = new UploadUtil();
				Map<String,String> params = new HashMap<String, String>();
				params.put("user_id", Global.user_id);
				
				// The image is compressed against the LOGO width, height and size limits, and the
				// file at the returned path is what gets uploaded.
				String newPath = ImageCompress.compressBitmap(context, path, Global.LOGO_WIDTH, Global.LOGO_HEIGHT, Global.LOGO_MAX_SIZE);
				final File savePath = new File(newPath);
				String result;
				try {
					result = uploader.doPost(url, params, savePath);
					// A result containing a dot, such as a file name "x.jpg", counts as success
					// and is handed to the page; any other answer just closes the dialog.
					if(result.contains(".")){
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								wb.loadUrl("javascript:uploadComplete('"+jsEscape(result)+"');");
								dialog.dismiss();
							}
						});
					}else{
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					}
				} catch (Exception e) {
					// Upload failures are logged and the dialog is closed, with nothing sent to
					// the page.
					e.printStackTrace();
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
				
			};
		};
		thread.start();
	}
}
