/*
 * Shows and edits the user's profile: avatar, name and sex. onCreate only requests camera and
 * storage permissions, and the real setup happens in afterPermission, which binds the views and
 * calls loadData to fill them from the server. To change the avatar, an image path from request 5
 * or 6 is stored in Global.current_image_url. crop() then opens a 250x250 crop (request 3), and
 * the cropped bitmap is saved to MediaStore, uploaded with Global.upLoadImg and recorded through
 * updateUserImg. Name edits go through PersonalNameActivity and come back with result 14, while
 * sex is chosen in a dialog and sent by getMySet. A successful image or sex update posts
 * MSG_CHANGE_DATA2 to mHandler, which reloads the profile.
 */
package com.sylebex.yuedong.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.BaseActivity.PermissionActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Http.uploadCallBack;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingActivity extends PermissionActivity implements View.OnClickListener{
	private LinearLayout user_image;
	private LinearLayout gai_my_name;
	private LinearLayout declaration;
	/**
	 * Holds the index picked in the sex dialog. It is reset to -1 each time the dialog opens.
	 */
	int yourChoice3;
	private TextView user_sex;
	private ImageView user_img;
	private TextView user_name;
	private TextView my_name;
	/**
	 * Holds the server code for the chosen sex: "1" or "2".
	 */
	String sexNum;
	private static final int NOHASRECORD = 4132;//没有数据
	private static final int REFRESH_LAST_PAGE = 4131;
	private static final int MSG_NO_DATA = 174011 ;
	private static final int MSG_CHANGE_DATA = 174012;
	private static final int MSG_CHANGE_DATA2 = 174013;
	private static final int MSG_ERROR_SERVER = 133001 ;//服务器响应错误
	private String user_id;
	/**
	 * The handler is created while the activity is constructed on the main thread, so loadData and
	 * the toasts run there. Both change messages trigger a reload, and the error and no-data codes
	 * only show a toast.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {


			switch (message.what) {

				case MSG_ERROR_SERVER:
					Toast.makeText(PersonalSettingActivity.this, "获取数据时发生错误", Toast.LENGTH_SHORT).show();
					break;

				case MSG_NO_DATA:
					Toast.makeText(PersonalSettingActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
					break;

				case MSG_CHANGE_DATA:
					loadData();
					break;

				case MSG_CHANGE_DATA2:
					loadData();
					break;

				default:
					break;
			}


			// Returning false leaves the message to Handler's own handleMessage as well, which
			// does nothing here.
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_setting);
		// Nothing else is set up here. Views and data are prepared in afterPermission, once
		// PermissionActivity has dealt with these three permissions.
		setPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE});


	}

	@Override
	public void afterPermission(Bundle savedInstanceState) {
		super.afterPermission(savedInstanceState);
		// Without the extra, user_id stays null and is passed to userData as null.
		if(getIntent().getStringExtra("user_id")!=null){
			user_id=getIntent().getStringExtra("user_id");
		}
		// Views must be bound before loadData, because its callback writes into user_sex,
		// user_name and user_img.
		intView();
		loadData();
	}
	public void intView(){
		gai_my_name=(LinearLayout) findViewById(R.id.gai_my_name);
		gai_my_name.setOnClickListener(this);
		((TextView)findViewById(R.id.nav_title)).setText("设置");
		findViewById(R.id.nav_left_region).setOnClickListener(this);

		declaration=(LinearLayout) findViewById(R.id.declaration);
		declaration.setOnClickListener(this);

		user_image=(LinearLayout) findViewById(R.id.user_image);
		user_image.setOnClickListener(this);

		user_sex=(TextView) findViewById(R.id.sex);
		user_img=(ImageView)findViewById(R.id.img);
		user_name=(TextView) findViewById(R.id.my_name);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_region:
			finish();
			break;
		case R.id.user_image:
			Global.SelectCategory(PersonalSettingActivity.this);
			
			break;		
		case R.id.gai_my_name:
			// The name currently on screen is passed along so the edit screen opens prefilled.
			String name = user_name.getText().toString();
			Intent intents = new Intent();
			intents.setClass(PersonalSettingActivity.this,PersonalNameActivity.class);
			intents.putExtra("name", name);
			// Request code 1 is not checked on return. The reply is recognised only by resultCode
			// 14 in onActivityResult.
			startActivityForResult(intents, 1);
		
			break;
			
		case R.id.declaration:
			showSingleChoiceDialog3();
		
			break;
			
		default:
			break;
		}
	}
	private void showSingleChoiceDialog3(){
	    final String[] items = {"男","女"}; 
	    // With no preselection, pressing the confirm button without tapping an item leaves this at
	    // -1, and nothing is sent.
	    yourChoice3 = -1;
	    AlertDialog.Builder singleChoiceDialog = 
	            new AlertDialog.Builder(PersonalSettingActivity.this);
	    singleChoiceDialog.setSingleChoiceItems(items, -1, 
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    yourChoice3= which;
	            	
	                	
	                }
	            });
	    singleChoiceDialog.setPositiveButton("确定", 
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	
	                    if (yourChoice3 != -1) {
	                    	// Index 0 ("男") maps to "1" and index 1 ("女") to "2". Either one is
	                    	// then sent to the server.
	                    	if(items[yourChoice3].equals("男"))
	                    	{
	                    		sexNum="1";
	                    		getMySet(sexNum);
	                    	}else if(items[yourChoice3].equals("女"))
	                    	{
	                    		sexNum="2";
	                    		getMySet(sexNum);
	                    		
	                    	}
	                        
	                    }
	                }
	            });
	    singleChoiceDialog.show();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5 carries a picked image Uri. If data is null, nothing happens.
        if (requestCode == 5) {
            if (data != null) {

                Uri selectedImg = data.getData();
                // The resolved file path goes into Global.current_image_url, which crop() reads,
                // and also into Global.IMGUSER.
                String userImg_url = Global.getRealFilePath(PersonalSettingActivity.this, selectedImg);
                Global.current_image_url = userImg_url;
            	Global.IMGUSER=userImg_url;
            	crop();
            }
        }
        
        else if (requestCode == 3) {
        	
            try {
                // The crop was started with return-data true, so the 250x250 bitmap arrives in the
                // "data" extra. When data is null, for example on a cancelled crop, the resulting
                // exception is caught below.
                Bitmap photos = (Bitmap) data.getParcelableExtra("data");
                // insertImage saves the bitmap to MediaStore and returns its content Uri as a
                // string. That Uri is turned back into a file path for the upload.
                Uri selectedImg = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photos, null,null));
                String userImg_url = Global.getRealFilePath(PersonalSettingActivity.this, selectedImg);
                Global.upLoadImg(PersonalSettingActivity.this, userImg_url, new uploadCallBack() {
                	@Override
                	public void callback(final ArrayList arrayList) {
                		PersonalSettingActivity.this.runOnUiThread(new Runnable() {
                			@Override
                			public void run() {
                				// Drops the first and last character of the upload result's first
                				// element. For example, a 9-character string keeps its middle 7
                				// characters as the image address.
                				Global.IMGUSER=arrayList.get(0).toString().substring(1,arrayList.get(0).toString().length()-1);
                	
                				updateUserImg(arrayList.get(0).toString().substring(1,arrayList.get(0).toString().length()-1));
                				
                			}
                		});
                	}
			});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // This is a separate if and does not check resultCode. Request 6 crops whatever file
        // Global.camera_image_url names.
        if(requestCode == 6){

			//照相
			Uri selectedImg=Uri.parse("file://"+Global.camera_image_url);
			// The Uri is only printed, and crop() uses Global.current_image_url instead.
			System.out.println(selectedImg);
			Global.current_image_url = Global.camera_image_url;
			crop();
		}
		// This is checked on its own for any request code, and it reads data without a null check
		// when PersonalNameActivity returns 14.
		if(resultCode==14){
			String contenName = data.getStringExtra("contentName");
			((TextView)findViewById(R.id.my_name)).setText(contenName);
			if(contenName!=null)
			{
				Global.USERNAME=contenName;
			}
		}

	}
	public void crop() {  
	    Intent intent = new Intent("com.android.camera.action.CROP");  
	    File file=new File(Global.current_image_url);
	    if(Build.VERSION.SDK_INT >= 24) {
		 	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    Uri uri = FileProvider.getUriForFile(PersonalSettingActivity.this, "com.sylebex.yuedong.takephoto.fileprovider",file);//通过FileProvider创建一个content类型的Uri
		    intent.setDataAndType(uri, "image/*");
		}else{
		    intent.setDataAndType(Uri.fromFile(file), "image/*");
	    }
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    intent.putExtra("crop", "true");  
	    // A 1:1 aspect with a 250x250 output produces a square avatar. With return-data set, the
	    // bitmap comes back inline for request 3.
	    intent.putExtra("aspectX", 1); // 裁剪比例  
	    intent.putExtra("aspectY", 1);  
	    intent.putExtra("outputX", 250);  
	    intent.putExtra("outputY", 250);  
	    intent.putExtra("outputFormat", "JPEG");// 返回格式  
	    intent.putExtra("noFaceDetection", true);
	    intent.putExtra("return-data", true);
	    startActivityForResult(intent, 3);  
	}
	
		/**
		 * The uploaded image address goes in the second argument of main_myinfo_edit. On success
		 * the avatar is shown at once from Global.IMGUSER, and a reload follows through mHandler.
		 */
		private void updateUserImg(final String img)
		{
			YueDongHttpPost.main_myinfo_edit("",img,"",new YueDongHttpPostCallback() {

				@Override
				public void callBack(final String backJson) {
					PersonalSettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								ServerAnswer json=new ServerAnswer(backJson);
								if(json.result == 1){
									Global.IMGUSER = img;
									mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
									Global.popup(PersonalSettingActivity.this, "头像上传成功！");
									Global.setImageViewImg(PersonalSettingActivity.this, user_img, Global.IMGUSER);
								}else{
									Global.popup(PersonalSettingActivity.this, "头像上传失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}


		
		// 修改性别
		public void getMySet(final String sexNum){
			// The sex code goes in the third argument, with name and image left empty.
			YueDongHttpPost.main_myinfo_edit("","",sexNum, new YueDongHttpPostCallback() {
				
				@Override
				public void callBack(final String backJson) {
					PersonalSettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {	
							try {
								ServerAnswer json=new ServerAnswer(backJson);
								if(json.result == 1){
									// The label shows the raw code "1" or "2" until the reload
									// triggered next replaces it with the server's value.
									user_sex.setText(sexNum);
									mHandler.sendEmptyMessage(MSG_CHANGE_DATA2);
									Global.popup(PersonalSettingActivity.this, "性别修改成功！");
								}else{
									Global.popup(PersonalSettingActivity.this,json.msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}
		//个人设置
		public void loadData(){
			
			// The reply is parsed on the callback's thread, and only the view updates are posted
			// to the UI thread.
			YueDongHttpPost.userData(user_id,new YueDongHttpPostCallback() {
				
				@Override
				public void callBack(String json) {

					try {
						ServerAnswer answer = new ServerAnswer(json);
						if(answer.result == 1){

							JSONObject data = answer.getDataObject();
							final String jpush_name = data.getString("jpush_name");
							final String img = data.getString("img_user");
							final  String  sex =data.getString("sex");
							// The value is discarded, but getString throws when "id" is missing,
							// so such a reply updates nothing.
							data.getString("id");
							PersonalSettingActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									user_sex.setText(sex);
									user_name.setText(jpush_name);
									// Glide loads the avatar address, crops it to a circle, and
									// shows gavatar_circle while loading and on error.
									Glide.with(PersonalSettingActivity.this)
			                		.load(img)
			                		.bitmapTransform(new CropCircleTransformation(PersonalSettingActivity.this))
			                		.placeholder(R.mipmap.gavatar_circle)
									.error(R.mipmap.gavatar_circle)
			                		.into(user_img);

									
								}
							});

						}else{
							// When the result is not 1 (the server refused), only a toast is shown
							// and the current views keep their values.
							PersonalSettingActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(PersonalSettingActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
								}
							});
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			});
		}
		
	
}
