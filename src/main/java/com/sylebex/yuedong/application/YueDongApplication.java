/*
 * Sets up process-wide state for the app. On creation it stores the application Context in a
 * static field, starts the JMessage IM client, initialises SharePreferenceManager under the
 * JCHAT_CONFIGS name and sets the IM notification mode. The static helpers getAppContext, Toast
 * and netErro read that stored context, so they only work after onCreate has run. Intent extra
 * keys, activity request and result codes and handler message codes live here as public constants.
 * Mutable static flags live here too, and any screen may read or change them.
 */
package com.sylebex.yuedong.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.sylebex.yuedong.ntool.SharePreferenceManager;

public class YueDongApplication extends Application {
    /**
     * Null until onCreate assigns it. Every static helper below that shows a toast depends on it.
     */
    private static Context context;
    public static final String MsgIDs = "msgIDs";
    public static final String IS_GROUP = "isGroup";
    public static final String TARGET_ID = "targetID";
    public static final String GROUP_ID = "groupID";
    public static final String GROUP_NAME = "groupName";
    public static final String POSITION = "position";
    public static final String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
    public static boolean shouldUpdata=true;
    /**
     * netErro calls runOnUiThread on this activity, so some screen must assign it before netErro
     * is used.
     */
    public static Activity Loading;
    public static boolean isHaveNews=false;
    public static boolean hasNewFans=false;
    public static final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int REFRESH_GROUP_NAME = 3000;
    public static final int REFRESH_GROUP_NUM = 3001;
    public static final int ON_GROUP_EVENT = 3004;
    private static final String JCHAT_CONFIGS = "JChat_configs";
    public static final String STATUS = "status";
    public static final String NICKNAME = "nickname";
    public static final String NAME = "name";
    /**
     * Reads the static login flag declared below. It starts as false and lives only as long as the
     * process, so a restart resets it to false.
     */
    public static boolean getLoginStatus() {
        return loginStatus;
    }

    public static void setLoginStatus(boolean loginStatus) {
        YueDongApplication.loginStatus = loginStatus;
    }

    //判断当前用户的登录状态
    private static boolean loginStatus=false;
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the base context already attached, which is why it follows the
        // super call.
        super.attachBaseContext(base);
        // before any class of a secondary dex is needed
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Only the application context is kept statically, so holding it for the whole process
        // does not keep any Activity alive.
        context = getApplicationContext();
        // The IM client is initialised once per process here, before setNotificationMode below
        // configures it.
        JMessageClient.init(getApplicationContext());
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
        //极光im通知配置
        JMessageClient.setNotificationMode(1);
    }
    public static Context getAppContext(){
        return context;
    }
    /**
     * Duration 0 maps to LENGTH_SHORT and 1 maps to LENGTH_LONG. Any other value, such as 3500, is
     * passed unchanged to Toast.makeText as its duration argument.
     */
    public static void Toast(String info,int duration){
        if(duration==0){
            Toast.makeText(getAppContext(),info
                    ,Toast.LENGTH_SHORT).show();
        }else if (duration==1){
            Toast.makeText(getAppContext(),info
                    ,Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getAppContext(),info
                    ,duration).show();
        }
    }
    /**
     * Posts a short toast through the Loading activity's UI thread, so a caller on a worker thread
     * can report an error. The text comes from the info argument, and the toast uses the stored
     * application context.
     */
    public static void netErro(final String info){
        Loading.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,info,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Tests the FLAG_DEBUGGABLE bit in the application's flags. A build marked debuggable gives
     * true and one without the bit gives false. If reading the info throws, the exception is
     * printed and the result is also false.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
