/*
 * Provides empty initView and onClick so subclasses override only what they need. Nothing here
 * calls initView, so a subclass must call it itself.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.view.View;

/**
 * Base of the map app's native screens: each builds its views in initView and handles its
 * clicks in onClick.
 */
public class SylebexBaseActivity extends Activity implements View.OnClickListener {

    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }
}
