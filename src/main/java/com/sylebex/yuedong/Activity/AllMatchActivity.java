/*
 * Shows the 全部赛事 screen by inflating activity_pk_information in onCreate.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

/**
 * 全部赛事
 *
 */
public class AllMatchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_information);

    }
}
