/*
 * Lets a team member view and change one team's picture and name, and leave the team. onCreate
 * reads team_id from the launching intent and fetches the team's details, which fill in the
 * picture, the name and, for the leader, the button label. A new picture from the gallery or
 * camera is shown at once, then compressed and uploaded on a worker thread; a successful upload
 * saves the team with the current name and the new image. A new name comes back from
 * ChangeInformationActivity. It is saved through that same upload when a picture was chosen here,
 * otherwise directly with the previous image URL.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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

import org.json.JSONException;

import tool.BrowseAndCamera;
import tool.Global;
import tool.ImageCompress;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class TeamEditActivity extends SylebexBaseActivity implements View.OnClickListener {
    private RelativeLayout	changeTeanHead;
    private RelativeLayout	chanegTeamName;
    private Button	leaveTeam;
    private ImageView	teamImg;
    private TextView	teamName;
    private ImageView left_back;
    /**
     * Local path of a picture chosen on this screen, empty until one is picked; a name change
     * uploads it again when it is set, so the saved team keeps the new picture.
     */
    private String teamImageUrl="";
    private String team_id;
    /**
     * Image URL from the server's team details, used when a name is saved without a new picture.
     */
    private String old_image_url;
    /**
     * Set by the details callback when lead_id equals the current user; it changes the label of
     * the leave button.
     */
    private Boolean is_leader=false;

    private BrowseAndCamera browseAndCamera = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam_member);
        // The activity needs team_id in its launching intent; getExtras must return a bundle here.
        team_id=getIntent().getExtras().getString("team_id");
        initView();
        intData(team_id);
    }

    @Override
    public void initView() {
        changeTeanHead  = (RelativeLayout) findViewById(R.id.rl_myteam_head);
        changeTeanHead.setOnClickListener(this);
        chanegTeamName = (RelativeLayout) findViewById(R.id.rl_myteam_name);
        chanegTeamName.setOnClickListener(this);
        leaveTeam = (Button) findViewById(R.id.tv_myteam_name_button);
        leaveTeam.setOnClickListener(this);
        teamImg = (ImageView) findViewById(R.id.iv_myteam_head_right);
        teamName = (TextView) findViewById(R.id.tv_myteam_name_right);
        left_back=(ImageView)findViewById(R.id.left_back);
        left_back.setOnClickListener(this);

    }

    private void intData(String team_id) {
        // View updates from this reply are posted through runOnUiThread. If getResultFromJson
        // rejects the reply, the screen stays unfilled, and a JSON error is only printed.
        YueDongHttpPost.getTeamMessage(team_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                try {
                    ServerAnswer jsonData = new ServerAnswer(json);
                    if(Global.getResultFromJson(json)){
                        final String team_img=jsonData.data.getString("img");
                        final String team_name = jsonData.data.getString("name");
                        String lead_id= jsonData.data.getString("lead_id");
                        // The ids are compared as strings; on a match this user is the leader, and
                        // the button then offers to disband the team instead of leaving it.
                        if(lead_id.equals(Global.user_id)){
                            is_leader=true;
                        }
                        TeamEditActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                old_image_url=team_img;
								Glide.with(TeamEditActivity.this)
										.load(team_img)
										.transform(new GlideCircleTransform(TeamEditActivity.this))
										.into(teamImg);
								teamName.setText(team_name);
								if(is_leader){
									leaveTeam.setText("解散队伍");
								}
							}
						});
					}
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.left_back:
            finish();
            break;
        case R.id.rl_myteam_head:
            if (browseAndCamera == null)
                browseAndCamera = new BrowseAndCamera();
            browseAndCamera.selectDialog(this, Global.IMAGE_PHOTO_ACTIVITY,
                    Global.IMAGE_CAMARA_ACTIVITY, 1);
            break;
        case R.id.rl_myteam_name:
            // The title and flag 0 go to ChangeInformationActivity, which returns the new name
            // under result with request code TEAMEDITACTIVITY.
            toChangeMessage("队伍名称修改", 0);
            break;
        case R.id.tv_myteam_name_button:
            leaveTeam(team_id);
            break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //更改队伍名称
        if(requestCode==Global.TEAMEDITACTIVITY && resultCode==Global.CHANGEINFORMATIONACTIVITY){
            teamName.setText(data.getExtras().getString("result"));
            // If a picture was chosen on this screen, the save goes through the upload, which also
            // stores the new name. Otherwise the name is saved at once with old_image_url, and the
            // reply is not acted on.
            if(teamImageUrl!="" && teamImageUrl!=null){
                saveTeamInformation();
            }else{
                YueDongHttpPost.saveTeamMessage(team_id, teamName.getText().toString(), old_image_url, new YueDongHttpPostCallback() {
                    @Override
                    public void callBack(String json) {
                        TeamEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
            }

        }
        // A non-null data means a gallery image was picked: its Uri is shown at once, then
        // resolved to a file path for the upload.
        if (requestCode == Global.IMAGE_PHOTO_ACTIVITY && data != null) {
            Uri selectedImg = data.getData();
            Glide.with(this)
                    .load(selectedImg)
                    .transform(new GlideCircleTransform(this))
                    .into(teamImg);
            teamImageUrl=getRealFilePath(this,selectedImg);
            saveTeamInformation();
        }
        // The camera's file path is read from Global.current_image_url, not from data; a cancelled
        // camera wrote no file, so only RESULT_OK uploads it.
        if (requestCode == Global.IMAGE_CAMARA_ACTIVITY && resultCode == RESULT_OK) {
            Glide.with(this)
                    .load(Global.current_image_url)
                    .transform(new GlideCircleTransform(this))
                    .into(teamImg);
            teamImageUrl=Global.current_image_url;
            saveTeamInformation();
        }
    }

    private void toChangeMessage(String title, int index) {
        Intent intent=new Intent();
        intent.setClass(this,ChangeInformationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("flag", index);
        startActivityForResult(intent, Global.TEAMEDITACTIVITY);
    }

    public static String getRealFilePath(final Context context, final Uri uri) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( "file".equals(scheme) ) {
            data = uri.getPath();
        } else if ( "content".equals(scheme) ) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex("_data");
                    if ( index > -1 ) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever the query returned one, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return data;
    }
    public void makePost(final Context context, final String path,final String url) {
        // The dialog is handed to Global.autoCloseDialog with 15 before it is shown; each outcome
        // below also dismisses it.
        final Dialog dialog = DialogCreator.createUpLoadingDialog(this, "上传中，请稍后...");
        Global.autoCloseDialog(this, dialog, 15);
        dialog.show();
        Thread uploadThread = new Thread() {
            @Override
            public void run() {
                UploadUtil uu = new UploadUtil();
                Map<String, String> params = new HashMap<String, String>();
                // Compresses to Global's IMAGE limits and posts the file with an empty parameter
                // map.
                String newPath = ImageCompress.compressBitmap(context, path,
                        Global.IMAGE_WIDTH, Global.IMAGE_HEIGHT,
                        Global.IMAGE_MAX_SIZE);
                try {
                    File savePath = new File(newPath);
                    final String result = uu.doPost(
                            url, params,
                            savePath);
                    // A response containing a dot counts as the uploaded image's URL. The team is
                    // then saved with the name on screen and that URL, and the dialog closes only
                    // when the save replies; any other response shows an upload-failed toast.
                    if (result.contains(".")) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                YueDongHttpPost.saveTeamMessage(team_id, teamName.getText().toString(), result, new YueDongHttpPostCallback() {
                                    @Override
                                    public void callBack(String json) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                YueDongApplication.Toast("头像上传失败", Toast.LENGTH_SHORT);
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception, such as a gallery pick with no file path, shows a toast and
                    // closes the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YueDongApplication.Toast("网络错误，请重试", Toast.LENGTH_SHORT);
                            dialog.dismiss();
                        }
                    });

                }
            }
        };
        uploadThread.start();
    }

    private void saveTeamInformation() {
        // Uploads teamImageUrl as it stands, so a path must be set before this is called.
        makePost(this, teamImageUrl,Global.imgUploadUrl);
    }

    private void leaveTeam(String team_id) {
        YueDongHttpPost.leaveTeam(team_id, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // On success a toast confirms leaving and the activity closes; otherwise the
                // server's message is shown and the screen stays open.
                if(Global.getResultFromJson(json)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YueDongApplication.Toast("战队退出成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YueDongApplication.Toast(Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

}
