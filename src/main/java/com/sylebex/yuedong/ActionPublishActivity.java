/*
 * Runs the form for publishing a sports activity. Each row opens a wheel dialog, the time picker
 * or a child activity, and the chosen value is written both to the row's visible TextView and to
 * the matching action_* field. The city, coordinates and address default to the Global values at
 * creation. The publish button posts the action_* values. On a server result of 1 it shares to
 * each platform whose ShareTo flag is set, returns the coordinates to the caller and finishes.
 * shareParams must be built by initShareParams before qq() or share() can run.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.maps2d.model.LatLng;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.customView.SelectNumberWheelView;
import com.sylebex.customView.TimePickerView;
import com.sylebex.sharesdk.ShareModel;

import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.DialogCreator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class ActionPublishActivity extends SylebexBaseActivity {

    /**
     * The p_* views only display choices; the action_* fields below are what publish_actions
     * actually sends.
     */
    private TextView p_type = null;
    private TextView p_address = null;
    private TextView p_time = null;
    private TextView p_num = null;
    private TextView p_note = null;

    /**
     * Stays empty until the time dialog is confirmed; while it still holds this initial value,
     * publishing sends the current time instead.
     */
    private String action_time = "";
    /**
     * Sent as the headcount if the number dialog is never used, matching the entry that dialog
     * shows first.
     */
    private String action_num = "2";
    private String action_note = "一起玩啦";
    private String action_address;
    /**
     * Null until set by the style wheel or by a flag 1 result from FillInformationActivity.
     */
    private String action_type;
    private String action_city = "";
    private LatLng action_laLng;

    private ImageView back;

    private RelativeLayout i_type;
    private RelativeLayout i_address;
    private RelativeLayout i_time;
    private RelativeLayout i_num;
    private RelativeLayout i_note;
    private AlertDialog styleDialog;
    private AlertDialog numDialog;

    /**
     * Share toggles by platform: index 0 is QQ, 1 is Weibo, 2 is WeChat; a 1 means share after a
     * successful publish.
     */
    private int[] ShareTo = {0,0,0};

    /**
     * Base share link; the group id returned by the publish call is appended as a query parameter.
     */
    private String share_url;

    private String title = "约动";
    private String share_text = "约动,大家一起来运动";
    private ShareModel model;
    private int select_number =1;
    private int select_type = 1;
    private ImageView share_for_weibo;
    private ImageView share_for_qq;
    private ImageView share_for_weixin;
    private ImageView iv_publish_imageView;

    /**
     * Written only by setDate, which also renders the time into p_time.
     */
    private transient Calendar mCalendar;
    /* dialog */
    private AlertDialog timeDialog;
    /**
     * Built once in CreaterTimePickerDialog and reattached to timeDialog each time the time row is
     * tapped.
     */
    private TimePickerView dialogView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        // Must run before CreaterTimePickerDialog, because setDate writes into p_time and would
        // otherwise hit a null view.
        initView();

        //根据时间选择
        CreaterTimePickerDialog();

        share_url = "http://share.example/share_interaction.php";

        String imageurl = Global.static_url+"/res/yuedong.png";

        // Title, text and image stay fixed; only the URL is replaced once the server returns a
        // group id.
        model = new ShareModel();
        model.setImageUrl(imageurl);
        model.setText(share_text);
        model.setTitle(title);
        model.setUrl(share_url);

        action_city = Global.city;
        action_laLng = Global.local;
        action_address = Global.address;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_for_weibo:
                // Each share icon toggles between its on and out images and flips the matching
                // ShareTo slot, so two taps restore the original state.
                if (ShareTo[1] == 0){
                    ((ImageView)findViewById(R.id.share_for_weibo)).setImageResource(R.drawable.weibo_on);
                    ShareTo[1] = 1;
                }else {
                    ((ImageView)findViewById(R.id.share_for_weibo)).setImageResource(R.drawable.weibo_out);
                    ShareTo[1] = 0;
                }
            break;
            case R.id.share_for_qq:
                if (ShareTo[0] == 0){
                    ((ImageView)findViewById(R.id.share_for_qq)).setImageResource(R.drawable.qq_on);
                    ShareTo[0] = 1;
                }else {
                    ((ImageView)findViewById(R.id.share_for_qq)).setImageResource(R.drawable.qq_out);
                    ShareTo[0] = 0;
                }
            break;
            case R.id.share_for_weixin:
                if (ShareTo[2] == 0){
                    ((ImageView)findViewById(R.id.share_for_weixin)).setImageResource(R.drawable.weixin_on);
                    ShareTo[2] = 1;
                }else {
                    ((ImageView)findViewById(R.id.share_for_weixin)).setImageResource(R.drawable.weixin_out);
                    ShareTo[2] = 0;
                }
            break;
            case R.id.publish_back:
                finish();
                break;
            case R.id.i_type:
                toFillInfornation(1);
                break;
            case R.id.i_address:
                Intent intent = new Intent();
                intent.setClass(this, AddressSelectActivity.class);
                startActivityForResult(intent, Global.ACTIONPUBLISHACTIVITY);
                break;
            case R.id.i_time:
                if(dialogView != null){
                    // The dialog is created without a view, so the picker is attached here before
                    // every show.
                    timeDialog.setView(dialogView);
                }
                timeDialog.show();
                break;
            case R.id.i_num:
                showNumberSelect();
                break;
            case R.id.i_note:
                toFillInfornation(3);
                break;
            case R.id.iv_publish_imageView:
                // Falls back to the current time, in the picker's format, when no time was
                // confirmed.
                publish_actions(this,action_time==""?CurrentDateTimeString():action_time,action_address,action_type,action_num,action_note,action_city,action_laLng);
                break;

            default:
                break;

        }
    }

    public void showStyleSelect(){
        // Only the display text is kept; the confirm handler stores the chosen name itself as
        // action_type.
        final String[] SPORTS = new String[] { "足球", "篮球", "羽毛球", "跑步", "游泳" };
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        final SelectNumberWheelView wv = (SelectNumberWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(SPORTS));
        wv.setSeletion(1);
        select_type = 2; // the entry shown, until the wheel moves
        wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // select_type is one less than selectedIndex, and the confirm handler subtracts
                // one more, so the array index is selectedIndex - 2. If the wheel is never moved,
                // the 2 set above selects SPORTS[1], the entry shown.
                select_type = selectedIndex - 1;

            }
        });

        // With the default select_type of 2, confirming writes SPORTS[1] to both the view and
        // action_type.
        styleDialog = new AlertDialog.Builder(this).setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface numDialog, int which) {
                p_type.setText(SPORTS[select_type -1]);
                action_type = SPORTS[select_type -1];
                numDialog.dismiss();
            }
        }).show();

    }

    public void showNumberSelect(){
        final String[] HEADCOUNTS = new String[30];
        // Builds 30 labels from "1人" to "30人", so label index i-1 holds count i.
        for(int i=1;i<31;i++){
            HEADCOUNTS[i-1] = i+"人";
        }
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        final SelectNumberWheelView wv = (SelectNumberWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(HEADCOUNTS));
        wv.setSeletion(1);
        select_number = 2; // the entry shown, until the wheel moves
        wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The count is stored as selectedIndex - 1 and written to action_num right away,
                // so moving the wheel changes the sent value even if the dialog is closed without
                // confirming.
                select_number = selectedIndex -1;
                action_num = ""+select_number;

            }
        });

        numDialog = new AlertDialog.Builder(this).setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface numDialog, int which) {
                // Confirm only redisplays the current count; with an untouched wheel that is the
                // preset 2.
                p_num.setText(select_number+"人");
                action_num = ""+select_number;
                numDialog.dismiss();
            }
        }).show();

    }

    /**
     * 生成一个时间选择器
     */
    public void CreaterTimePickerDialog()
    {
        // Shows the current time in the row immediately, but action_time stays empty until
        // confirm.
        setDate(System.currentTimeMillis());
        dialogView = new TimePickerView(this,"yyyy-MM-dd HH:mm",null);
        dialogView.setDate(System.currentTimeMillis());

        timeDialog = new AlertDialog.Builder(this)

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface timeDialog, int whichButton) {
                        // The same pattern as CurrentDateTimeString, so the server receives one
                        // time format whichever path supplies it.
                        p_time.setText(dialogView.getTime_Str("yyyy-MM-dd HH:mm"));
                        action_time = dialogView.getTime_Str("yyyy-MM-dd HH:mm");
                        timeDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface timeDialog, int whichButton) {
                        timeDialog.dismiss();
                    }
                })
                .create();

    }

    /**
     * 跳转到 FillInfornation
     */

    public void toFillInfornation(int flag)
    {
        // The flag tells FillInformationActivity which field is being edited (1 type, 3 note) and
        // is echoed back in its result.
        Intent intent_fill_infornamation = new Intent();
        intent_fill_infornamation.putExtra("flag",flag);
        intent_fill_infornamation.setClass(this, FillInformationActivity.class);
        startActivityForResult(intent_fill_infornamation,Global.ACTIONPUBLISHACTIVITY);
    }

    /**
     * FillInformationActivity 和 AddressSelectActivity 回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Both child activities use the same request code, so the result code is what tells them
        // apart.
        if (requestCode == Global.ACTIONPUBLISHACTIVITY
                && resultCode == Global.FILLINFORMATION) {
            // A missing flag reads as 0 and is reported as a failure.
            int flag = data.getExtras().getInt("flag", 0);
            if (flag == 0) {
                Toast.makeText(this, "备注填写失败", Toast.LENGTH_SHORT).show();
            } else if (flag == 3) {
                p_note.setText(data.getExtras()
                        .getString("content"));
                action_note = data.getExtras()
                        .getString("content");
            }else if(flag == 1){
                p_type.setText(data.getExtras().getString("content"));
                action_type = data.getExtras().getString("content");
            }

        }else if(requestCode == Global.ACTIONPUBLISHACTIVITY
                && resultCode == Global.ADDRESSSELECTACTIVITY){
            //获得返回的地址
            action_address = data.getExtras().getString("address");
            action_city = data.getExtras().getString("city");
            // Double.parseDouble throws on a null or non-numeric string; the second coordinate is
            // read from the "altitude" extra.
            action_laLng = new LatLng(Double.parseDouble(data.getExtras().getString("latitude")),Double.parseDouble(data.getExtras().getString("altitude")));
            p_address.setText(data.getExtras().getString("address"));
        }
    }

    /**
     * 发布约动
     */
    public void publish_actions(Activity activity,String actionTime,String actionAddress,String actionSportType,String ActionNum,String ActionNote,String ActionCity,final LatLng actionLatLng){
        // A progress dialog is shown, with an automatic close after 15 set up through Global.
        final Dialog dialog = DialogCreator.createUpLoadingDialog(this, "发布中，请稍后...");
        Global.autoCloseDialog(this, dialog, 15);
        dialog.show();
        YueDongHttpPost.publishPersonActions(activity, actionTime, actionAddress, actionSportType, ActionNum, ActionNote, ActionCity, actionLatLng, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String backJson) {
                // The response is handled on the UI thread because it touches dialogs, views and
                // the activity result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer json = new ServerAnswer(backJson);
                            int result = json.result;
                            // "data" is read before the result check; a failure may have none.
                            String group_id = json.obj.optString("data");
                            //设置url
                            model.setUrl(share_url+"?group_id="+group_id);
                            // The share params are rebuilt with the group-id URL before any of the
                            // share calls below read them.
                            initShareParams(model);
                            if (json.result == 1){
                                // QQ gets its own parameter set through qq(); Weibo and WeChat go
                                // through share() with platform positions 2 and 0.
                                if (ShareTo[0] == 1){
                                    qq();
                                }
                                if (ShareTo[1] == 1){
                                    share(2);
                                }
                                if (ShareTo[2] == 1){
                                    share(0);
                                }

                                dialog.dismiss();

                                // The caller receives the published coordinates with result code
                                // Global.ACTIONPUBLISHACTIVITY.
                                Intent intent = new Intent();
                                intent.putExtra("latitude",actionLatLng.latitude);
                                intent.putExtra("longitude",actionLatLng.longitude);
                                setResult(Global.ACTIONPUBLISHACTIVITY, intent);
                                finish();
                            }else {
                                dialog.dismiss();
                                YueDongApplication.Toast(json.msg, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            // The dialog is not dismissed on this path.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取当前时间
     */
    private String CurrentDateTimeString()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(new Date());
    }

    @Override
    public void initView() {
        i_type = (RelativeLayout)findViewById(R.id.i_type);
        i_address = (RelativeLayout)findViewById(R.id.i_address);
        i_time = (RelativeLayout)findViewById(R.id.i_time);
        i_num = (RelativeLayout)findViewById(R.id.i_num);
        i_note = (RelativeLayout)findViewById(R.id.i_note);

        p_type = (TextView)findViewById(R.id.p_type);
        p_address = (TextView)findViewById(R.id.p_address);
        p_time = (TextView)findViewById(R.id.p_time);
        p_num = (TextView)findViewById(R.id.p_num);
        p_note = (TextView)findViewById(R.id.p_note);
        // Matches the action_address default that onCreate takes from Global.
        p_address.setText(Global.address);

        i_type.setOnClickListener(this);
        i_address.setOnClickListener(this);
        i_time.setOnClickListener(this);
        i_num.setOnClickListener(this);
        i_note.setOnClickListener(this);

        back=(ImageView)findViewById(R.id.publish_back);
        back.setOnClickListener(this);

        share_for_qq = (ImageView)findViewById(R.id.share_for_qq);
        share_for_qq.setOnClickListener(this);
        share_for_weibo = (ImageView)findViewById(R.id.share_for_weibo);
        share_for_weibo.setOnClickListener(this);
        share_for_weixin = (ImageView)findViewById(R.id.share_for_weixin);
        share_for_weixin.setOnClickListener(this);

        iv_publish_imageView = (ImageView)findViewById(R.id.iv_publish_imageView);
        iv_publish_imageView.setOnClickListener(this);
    }



    private Platform.ShareParams shareParams;

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    private PlatformActionListener platformActionListener;

    public void initShareParams(ShareModel shareModel) {
        if (shareModel != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(1);
            // Only this later call decides the share type, since it overwrites the previous one.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareModel.getText());
            sp.setText(shareModel.getText());
            sp.setUrl(shareModel.getUrl());
            sp.setImageUrl(shareModel.getImageUrl());
            shareParams = sp;
        }
    }

    /**
     * Maps a position to a ShareSDK platform name; positions outside 0 to 5 give an empty string.
     */
    private String getPlatform(int position) {
        String platform = "";
        switch (position) {
            case 0:
                platform = "Wechat";
                break;
            case 1:
                platform = "QQ";
                break;
            case 2:
                platform = "SinaWeibo";
                break;
            case 3:
                platform = "WechatMoments";
                break;
            case 4:
                platform = "QZone";
                break;
            case 5:
                platform = "ShortMessage";
                break;
            default:
                break;
        }

        return platform;
    }

    /**
     * The listener is attached only when one was set through setPlatformActionListener.
     */
    private void share(int position) {
        Platform plat = ShareSDK.getPlatform(this, getPlatform(position));
        if (platformActionListener != null) {
            plat.setPlatformActionListener(platformActionListener);
        }
        plat.share(shareParams);
    }

    private void qq(){
        // Builds QQ-specific params from shareParams, adding a title link, a site name and a site
        // URL, so initShareParams must already have run.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareParams.getTitle());
        sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());
        sp.setComment("我对此分享内容的评论");
        sp.setSite(shareParams.getTitle());
        sp.setSiteUrl(shareParams.getUrl());

        Platform qq = ShareSDK.getPlatform(ActionPublishActivity.this, "QQ");
        qq.setPlatformActionListener(platformActionListener);
        // 执行图文分享
        qq.share(sp);
    }

    public void setDate(long date) {
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTimeInMillis(date);
        String mYear = "" + mCalendar.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1; fields aren't zero-padded, so 9:05 shows as
        // "9:5".
        String mMonth = "" + (mCalendar.get(Calendar.MONTH) + 1);
        String mDay = "" + mCalendar.get(Calendar.DAY_OF_MONTH);
        String mHour = "" + mCalendar.get(Calendar.HOUR_OF_DAY);
        String mMinute = "" + mCalendar.get(Calendar.MINUTE);
        p_time.setText(mYear+"年"+mMonth+"月"+mDay+"日"+" "+mHour+":"+mMinute);
    }

}
