/*
 * FragmentActivity base that reads the sound setting from the cache in onCreate. Views fetched
 * through findViewById then have click sounds enabled only when that setting equals "1".
 */
package com.sylebex.yuedong.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.CacheTool;

public class BaseFragmentActivity extends FragmentActivity {
    private String app_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheTool.setup(this);
        CacheTool.setup(this);
        // Read once at creation, so a change to the cache later is not seen until the activity is
        // recreated.
        app_voice = CacheTool.getInnerCache("app_voice");
        setContentView(R.layout.activity_base_fragment);
    }

    @Override
    public View findViewById(int id) {
        // Null results are returned unchanged, with no sound flag applied.
        View v = super.findViewById(id);
        if (v != null) {
            if (app_voice.equals("1")) {
                v.setSoundEffectsEnabled(true);
            } else {
                v.setSoundEffectsEnabled(false);
            }
        }
        return v;
    }

}
