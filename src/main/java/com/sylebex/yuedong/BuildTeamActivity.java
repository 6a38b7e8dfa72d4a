/*
 * Screen for creating a team: the user picks an icon from the gallery or the camera, edits the
 * team name in ChangeInformationActivity, then taps build. makePost compresses the chosen image
 * and uploads it on a background thread. If the upload reply contains a dot, it calls
 * YueDongHttpPost.createTeam with the shown name, Global.city and that reply as the icon. On
 * success the activity returns result code Global.BUILDTEAMACTIVITY and finishes; upload and
 * server failures close the progress dialog and show a toast. teamImageUrl carries the picked
 * image's path from onActivityResult to the build click.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.Http.UploadUtil;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.customView.GlideCircleTransform;

import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.DialogCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tool.BrowseAndCamera;
import tool.Global;
import tool.ImageCompress;

public class BuildTeamActivity extends SylebexBaseActivity implements OnClickListener{
	private RelativeLayout changeTeanHead;
	private RelativeLayout chanegTeamName;
	private BrowseAndCamera browseAndCamera = null;
	/**
	 * Local path of the icon to upload; empty until an image is picked.
	 */
	private String teamImageUrl = "";
	private Button BuildTeam;
	private TextView teamName;
	private ImageView teamImg;
	private ImageView left_back = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_build_team);
		initView();
	}

	@Override
	public void initView() {
		changeTeanHead = (RelativeLayout)findViewById(R.id.rl_buildTeam_head);
		changeTeanHead.setOnClickListener(this);
		chanegTeamName = (RelativeLayout)findViewById(R.id.rl_buildTeam_name);
		chanegTeamName.setOnClickListener(this);
		BuildTeam = (Button)findViewById(R.id.tv_buildTeam_button);
		BuildTeam.setOnClickListener(this);
		teamImg = (ImageView)findViewById(R.id.iv_buildTeam_head_right);
		teamName = (TextView)findViewById(R.id.tv_buildTeam_name_right);
		left_back = (ImageView)findViewById(R.id.left_back);
		left_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_back:
				finish();
				break;
		case R.id.rl_buildTeam_head:
			if (browseAndCamera == null) {
				browseAndCamera = new BrowseAndCamera();
			}
			// BrowseAndCamera is created on first use and reused; picks come back with request
			// code Global.IMAGE_PHOTO_ACTIVITY or Global.IMAGE_CAMARA_ACTIVITY.
			browseAndCamera.selectDialog(this,Global.IMAGE_PHOTO_ACTIVITY,Global.IMAGE_CAMARA_ACTIVITY,1);
			break;
		case R.id.rl_buildTeam_name:
			// ChangeInformationActivity sends flag 0 back; onActivityResult shows its text as the
			// team name.
			toChangeMessage("队伍名称修改", 0);
			break;
		case R.id.tv_buildTeam_button:
			// An icon is required. teamImageUrl is set only in onActivityResult, after a gallery
			// or camera pick; a gallery pick with no file path leaves it null.
			if(teamImageUrl!=null&&!teamImageUrl.equals("")){
				makePost(this,teamImageUrl,Global.imgUploadUrl);
			}else{
				YueDongApplication.Toast("请先选择队伍图标",Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only the confirm path of ChangeInformationActivity sets this result code, with the
		// edited text in the result extra.
		if(requestCode==Global.TEAMEDITACTIVITY&&resultCode==Global.CHANGEINFORMATIONACTIVITY){
			this.teamName.setText(data.getExtras().getString("result"));
		}
		// The gallery branch checks data but not resultCode. The preview loads straight from the
		// Uri, while the upload uses the resolved file path.
		if(requestCode==Global.IMAGE_PHOTO_ACTIVITY&&data!=null){
            Uri selectedImg=data.getData();
            Glide.with(this).load(selectedImg).transform(new GlideCircleTransform(this)).into(teamImg);
            teamImageUrl =  getRealFilePath(this, selectedImg);
        }
        // A camera result does not read data. The picture path comes from
        // Global.current_image_url, so this branch runs even when data is null, but only when a
        // photo was taken (a cancelled camera wrote no file).
        if(requestCode==Global.IMAGE_CAMARA_ACTIVITY&&resultCode==RESULT_OK){
        	Glide.with(this).load(Global.current_image_url).transform(new GlideCircleTransform(this)).into(teamImg);
        	teamImageUrl = Global.current_image_url;
        }
	}
	
	private void toChangeMessage(String title, int index){
		Intent intent = new Intent();
		intent.setClass(this, ChangeInformationActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("flag", index);
		startActivityForResult(intent,Global.TEAMEDITACTIVITY);
	}
	
	/**
	 * Turns a Uri into a file path. With no scheme or the file scheme it returns the Uri's path;
	 * with the content scheme it reads the MediaStore DATA column of the first row. It returns
	 * null for a null Uri, another scheme, an empty cursor or a missing column, and closes any
	 * non-null cursor.
	 */
	public static String getRealFilePath(final Context context, final Uri uri){
        if(null==uri){return null;}
        final String scheme=uri.getScheme();
        String data=null;
        if(scheme==null){data=uri.getPath();}
        else if(ContentResolver.SCHEME_FILE.equals(scheme)){data=uri.getPath();}
        else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
            Cursor cursor=context.getContentResolver().query(uri,new String[]{MediaStore.Images.ImageColumns.DATA},
                                                             null,null,null);
            if(null!=cursor){
                if(cursor.moveToFirst()){
                    int index=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if(index>-1){data=cursor.getString(index);}
                }
                cursor.close();
            }
        }
        return data;
    }
	/**
	 * The dialog is passed to Global.autoCloseDialog with 15 before it is shown. The thread then
	 * compresses, uploads and, on the UI thread, creates the team.
	 */
	public void makePost(final Context context ,final String path,final String url){
    	final Dialog dialog = DialogCreator.createUpLoadingDialog(this, "上传中，请稍后...");
    	Global.autoCloseDialog(this, dialog, 15);
    	dialog.show();
    	Thread uploadThread = new Thread() {

            @Override
            public void run() {
                UploadUtil uploader = new UploadUtil();
                Map<String,String> params = new HashMap<String,String>();
                // The compressed copy, within Global's width, height and size limits, is uploaded,
                // not the file at path.
                String newPath = ImageCompress.compressBitmap(context, path,Global.IMAGE_WIDTH,Global.IMAGE_HEIGHT,Global.IMAGE_MAX_SIZE);
				File savePath = new File(newPath);
                try {
                    final String result = uploader.doPost(url, params, savePath);
                    // A reply containing a dot is passed to createTeam as the icon; any other
                    // reply counts as a failed upload.
                    if(result.contains(".")){
                    	((Activity)context).runOnUiThread(new Runnable(){

							@Override
							public void run() {
								// The name is read from the TextView at this moment, so it is the
								// text the name screen last returned. The description text and
								// Global.city are fixed, and an empty string is passed before the
								// icon.
								YueDongHttpPost.createTeam(teamName.getText().toString(), "快来加入我们吧",Global.city, "", result, new YueDongHttpPostCallback(){

									@Override
									public void callBack(final String data) {
										// Global.getResultFromJson decides success; on failure the
										// server's message from getMessageFromJson is shown.
										if (Global.getResultFromJson(data)) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													initView();
													dialog.dismiss();
													Intent intent = new Intent();
													// The returned Intent is empty; only the result code
													// tells the caller the team was built.
													setResult(Global.BUILDTEAMACTIVITY,intent);
													finish();
												}
											});
										} else {
											((Activity) context).runOnUiThread(new Runnable() {
												@Override
												public void run() {
													dialog.dismiss();
													YueDongApplication.Toast(Global.getMessageFromJson(data), Toast.LENGTH_SHORT);
												}
											});
										}
									}

								});
							}
                    		
                    	});
                    }else{
                    	((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	dialog.dismiss();
                                YueDongApplication.Toast("头像上传失败", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                } catch (Exception e) {
                	// Catches failures of compression, file creation and doPost, including a null
                	// reply reaching result.contains.
                	dialog.dismiss();
                    YueDongApplication.Toast("网络错误,请重试", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            }
        };
        uploadThread.start();
    }
}
