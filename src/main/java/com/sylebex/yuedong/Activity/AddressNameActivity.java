/*
 * Screen for editing a match address. onCreate fills the text field from the address_name extra,
 * and intView titles the page and shows a 确定 button on the nav bar's right.
 */
package com.sylebex.yuedong.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

/**
 * 修改比赛地址
 *
 */
public class AddressNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText fill_message;
    private String team_id;
    private String addressName;
    private Fragment accountRechargeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_name);
        // team_id is read only when address_name is present; otherwise both fields stay null and
        // the field is filled with null.
        if (getIntent().getStringExtra("address_name") != null) {
            addressName = getIntent().getStringExtra("address_name");
            team_id=getIntent().getStringExtra("team_id");
        }

        intView();
    }


    private void intView() {
        fill_message = (EditText) findViewById(R.id.fill_message);
        fill_message.setText(addressName);
        ((TextView)findViewById(R.id.nav_title)).setText("修改比赛地址");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        ((TextView)findViewById(R.id.nav_right_text_btn)).setText("确定");
        // Finds the same view the line above just labelled, then makes it visible and wires its
        // clicks to this activity.
        TextView nav_right_text_btn= (TextView) findViewById(R.id.nav_right_text_btn);
        nav_right_text_btn.setVisibility(View.VISIBLE);
        nav_right_text_btn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
