/*
 * Plain Activity base that sets up the cache, reads the sound setting and starts Bugly crash
 * reporting. Every view fetched through findViewById then has click sounds turned on or off to
 * match that setting.
 */
package com.sylebex.yuedong.BaseActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.CacheTool;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseActivity extends Activity {
    // 是否开启声音，1：开启声音，0：关闭声音
    private String app_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化数据缓存空间
        CacheTool.setup(this);
        // 获取应用声音
        app_voice = CacheTool.getInnerCache("app_voice");
        // 腾讯Bugly痕迹设置
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // 初始化布局
        setContentView(R.layout.activity_base2);
    }


    @Override
    public View findViewById(int id) {
        // The sound flag is applied on each lookup, so views found later still follow the setting
        // read in onCreate.
        View v = super.findViewById(id);
        if (v != null) {
            // Only "1" enables sound; any other value disables it.
            if (app_voice.equals("1")) {
                v.setSoundEffectsEnabled(true);
            } else {
                v.setSoundEffectsEnabled(false);
            }
        }
        return v;
    }


}
