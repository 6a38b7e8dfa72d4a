/*
 * Shows the 关于我们 page: onCreate inflates the layout, intView sets the nav bar title and wires its
 * left region, and onClick closes the screen when that region is tapped.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

/**
 * 关于我们
 *
 */
public class AboutCompanyActivity extends BaseActivity implements View.OnClickListener {
    private TextView battle_header_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_company_fragment_one);
        intView();
    }

    private void intView() {
        ((TextView)findViewById(R.id.nav_title)).setText("关于我们");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
    }

    /**
     * Only the nav bar's left region registers this listener, so every other id falls through the
     * switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_region:
                finish();
                break;
        }
    }
}
