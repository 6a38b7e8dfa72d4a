/*
 * AppCompat base activity that reads the app-wide sound setting from the cache when created. It
 * applies that setting to every view fetched through findViewById.
 */
package com.sylebex.yuedong.BaseActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.CacheTool;

public class BaseACAActivity extends AppCompatActivity {
    // 是否开启声音，1：开启声音，0：关闭声音
    private String app_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化数据缓存空间
        CacheTool.setup(this);
        // 获取应用声音
        app_voice = CacheTool.getInnerCache("app_voice");
        // 初始化布局
        setContentView(R.layout.activity_base_aca);
    }


    @Override
    public View findViewById(int id) {
        // Only views looked up through this method get the sound flag; other views keep their
        // default.
        View v = super.findViewById(id);
        if (v != null) {
            // Any value other than "1" turns click sounds off.
            if (app_voice.equals("1")) {
                v.setSoundEffectsEnabled(true);
            } else {
                v.setSoundEffectsEnabled(false);
            }
        }
        return v;
    }


}
