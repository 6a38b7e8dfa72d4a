/*
 * Settings screen that lets the user switch push notifications and a voice setting, clear the app
 * cache, change the password, check for a newer APK and log out. Switch states live in CacheTool's
 * inner cache as "1" or "0" strings and are read back into the switches when the screen is built.
 * The cache-clearing and update dialogs are prepared in onCreate after the views are looked up, so
 * their handlers can refresh the cache label. A version check runs from a confirm dialog to
 * checkAppVersion, then to a server request, and ends in an update dialog or a toast. Its outcome
 * is kept in two boolean fields, so later taps do not ask the server again.
 */
package com.sylebex.yuedong.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.application.YueDongApplication;
import com.sylebex.yuedong.customDialog.CommonAlterDialog;
import com.sylebex.yuedong.customView.SwitchButton;
import com.sylebex.yuedong.ntool.CacheTool;
import com.sylebex.yuedong.ntool.CleanCacheUtil;
import com.sylebex.yuedong.ntool.FileUtils;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.ntool.StatusBarCompat;

import java.io.File;

import org.json.JSONException;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private SwitchButton sbNotice,sbVoice;
    /**
     * Inner-cache keys for the two switches; each value is written as "1" for on and "0" for off,
     * and only "1" restores a switch as checked.
     */
    private static String JPUCH_STATUS = "jpush_status";
    private static String APP_VOICE = "app_voice";
    private CommonAlterDialog updateDialog,ensureDialog;
    private CommonAlterDialog bindDialog = null;

    private TextView tvCache,tvVersion;
    /**
     * Result of the first successful version check; once checkedVersion is true, later taps reuse
     * hasNewVersion for as long as this Activity instance lives.
     */
    private boolean hasNewVersion = false;
    private boolean checkedVersion = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // CacheTool is set up before initView because initView reads the stored switch states and
        // the switch listeners write them.
        CacheTool.setup(this);
        StatusBarCompat.setStatusTextDark(this);
        initView();
        // intDialog runs after initView because the clear-cache confirm handler refreshes tvCache,
        // which initView looks up.
        intDialog();
        intSetting();

    }
    private void initView(){
        ((TextView)findViewById(R.id.nav_title)).setText("设置");
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        tvCache = (TextView) findViewById(R.id.setting_cache);
        tvVersion = (TextView) findViewById(R.id.setting_version);
        findViewById(R.id.row_setting_cache).setOnClickListener(this);
        findViewById(R.id.row_setting_psw).setOnClickListener(this);
        findViewById(R.id.row_setting_version).setOnClickListener(this);
        findViewById(R.id.bt_button_logout).setOnClickListener(this);


        sbNotice = (SwitchButton)findViewById(R.id.setting_notice);
        sbVoice = (SwitchButton)findViewById(R.id.setting_voice);
        // Turning the switch on resumes JPush delivery and turning it off stops it; the new state
        // is then stored so the next visit restores it.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        JPushInterface.resumePush(getApplicationContext());
                    }
                    if(!b){
                        JPushInterface.stopPush(getApplicationContext());
                    }

                    CacheTool.setInnerCache(JPUCH_STATUS,b?"1":"0");
            }
        });
        sbVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CacheTool.setInnerCache(APP_VOICE,b?"1":"0");

            }
        });

        try {
            // Shows the current cache size; if measuring throws, the error is only printed and the
            // label keeps its layout text.
            tvCache.setText(CleanCacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * set jpush status
         *
         */
        String jpush_status = CacheTool.getInnerCache(JPUCH_STATUS);
        String app_voice = CacheTool.getInnerCache(APP_VOICE);
        // Restores each switch from its stored flag: "1" checks it, and any other stored string
        // leaves it unchecked.
        sbNotice.setChecked(jpush_status.equals("1"));
        sbVoice.setChecked(app_voice.equals("1"));
    }

    /**
     * The clear-cache confirmation and the update offer are built once here and reused on every tap.
     */
    private void intDialog(){
        ensureDialog =new CommonAlterDialog(this);
        ensureDialog.setTitle(R.string.dialog_cache_title)
                .setMessage(R.string.dialog_cache_message)
                .setCancelText(R.string.dialog_cache_cancel)
                .setEnsureText(R.string.dialog_cache_ensure);
        ensureDialog.setOnCancelClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ensureDialog.dismiss();
                    }
                }
        ).setOnEnsureClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears first and then measures again, so the label shows the size left
                        // after deletion rather than the old value.
                        CleanCacheUtil.clearAllCache(getApplicationContext());
                        try {
                            tvCache.setText(CleanCacheUtil.getTotalCacheSize(UserSettingActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ensureDialog.dismiss();
                    }
                }
        );
        updateDialog =new CommonAlterDialog(this);
        updateDialog.setTitle("发现新版本")
                .setMessage("是否下载最新版本？")
                .setCancelText("以后再说")
                .setEnsureText("下载");
        updateDialog.setOnCancelClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateDialog.dismiss();
                    }
                }
        ).setOnEnsureClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The APK address is built from Global.static_url and handed to whichever
                        // app handles ACTION_VIEW for it; this screen does not download anything
                        // itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.static_url + "/yuedong.apk")));
                        updateDialog.dismiss();
                    }
                }
        );
    }
    private void intSetting(){

    }

    @Override
    public void onClick(View view) {
        // Routes the five views that initView registered with this listener; the version row asks
        // for confirmation before any network check.
        switch (view.getId()){
            case R.id.nav_left_region:{
                this.finish();
                break;
            }
            case R.id.row_setting_cache:{
                clearCache();
                break;
            }
            case R.id.row_setting_psw:{
                changePsw();
                break;
            }
            case R.id.row_setting_version:{
                // Calls the String overload defined below, not the system back handler; it only
                // shows a confirm dialog whose positive button starts checkAppVersion.
                onBackPressed("是否更新为当前最新版本？");
                break;
            }
            case R.id.bt_button_logout:{
                logout();
                break;
            }

            default:
                break;

        }
    }
    private void logout(){
        // Both stored credential entries are set to null before HomeActivity is started with
        // FLAG_ACTIVITY_NEW_TASK; this Activity is not finished here.
        CacheTool.setCache("yuedong.username",null);
        CacheTool.setCache("yuedong.password",null);
        Intent intent = new Intent();
        intent.setClass(this,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JMessageClient.logout();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent);

    }
    private void showUpdate(){
        updateDialog.show();
    }
    private void clearCache(){
        ensureDialog.show();
    }
    private void changePsw(){
        // A null or empty Global.TELPHONE leads to the phone-binding prompt; otherwise the number
        // is passed on to the password-change page.
        if(Global.TELPHONE==null||Global.TELPHONE.equals("")){
            initBindPhoneTip();
        }else{
            gotoChangePassword(Global.TELPHONE);
        }
    }
    private void initBindPhoneTip(){
        // The bind prompt is built on first need and then reused for later taps.
        if(bindDialog == null){
            bindDialog =new CommonAlterDialog(this);
            bindDialog.setTitle("提示")
                    .setMessage("你的账号还没有绑定手机号")
                    .setEnsureText("现在去绑定")
                    .setCancelText("以后再说");
            bindDialog.setOnEnsureClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent =new Intent(UserSettingActivity.this,Bind_Telephone_step1Activity.class);
                            intent.putExtra("flag0","0");
                            startActivity(intent);
                            bindDialog.dismiss();
                        }
                    }
            ).setOnCancelClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindDialog.dismiss();
                        }
                    }
            );
        }

        bindDialog.show();
    }
    private void gotoChangePassword(String telphone){
        Intent intent = new Intent();
        intent.putExtra("telphone",telphone);
        intent.setClass(this,Bind_Telephone_Step3Activity.class);
        startActivity(intent);
    }
    private void clearCacheFile() {
        File path =getApplicationContext().getCacheDir();
        FileUtils.deleteFolderFile(path.getAbsolutePath(),false);
    }
    private void checkAppVersion(){
        // After a finished check, the answer comes from the stored flags: hasNewVersion true shows
        // the update dialog again, and false shows the up-to-date toast, with no request.
        if(checkedVersion){
            if(hasNewVersion){
                showUpdate();
            }else{
                Toast.makeText(this,"当前已是最新版本",Toast.LENGTH_SHORT).show();
            }
        }else{
            // First check: the server is asked for its version, and the decision is made in the
            // callback.
            YueDongHttpPost.getVersionCode(new YueDongHttpPostCallback() {
                @Override
                public void callBack(String json) {
                    try {
                        ServerAnswer jsonData =new ServerAnswer(json);
                        String versionName;
                        // The server version is read from apkVer; if getString throws for that
                        // key, verName is tried, and a failure there too ends in the outer catch.
                        try {
                            versionName  = jsonData.data.getString("apkVer");
                        } catch (JSONException e) {
                            versionName  = jsonData.data.getString("verName");
                        }
                        // An update is offered only when compareVersion ranks the server version
                        // above Global.versionName and YueDongApplication.shouldUpdata is true;
                        // otherwise the app counts as up to date. UI work goes through
                        // runOnUiThread so it runs on the main thread whichever thread delivers
                        // the callback.
                        if(Global.compareVersion(versionName,Global.versionName)>0&&YueDongApplication.shouldUpdata){
                            hasNewVersion = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdate();
                                }
                            });

                        }else{
                            hasNewVersion = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UserSettingActivity.this,"当前已是最新版本",Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                        // Set only after parsing succeeds, so a JSONException leaves
                        // checkedVersion false and the next confirmed tap asks the server again.
                        checkedVersion = true;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
    /**
     * Overloads rather than overrides the Activity back handler, so the back key keeps its default
     * behaviour; taps becomes the dialog title, and the negative button only lets the dialog close
     * itself.
     */
    public void onBackPressed(String taps) {
        new AlertDialog.Builder(this)
                .setTitle(taps)

                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                checkAppVersion();
                            }
                        })

                .setNegativeButton("返回",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).show();
    }
}
