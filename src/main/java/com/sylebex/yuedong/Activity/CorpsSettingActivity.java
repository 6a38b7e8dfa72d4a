/*
 * Reads team_id from the launching intent and passes it on to every screen it opens. onClick
 * builds one Intent carrying team_id, then chooses the target class from the clicked view. The
 * back region finishes the screen instead.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

/**
 * 战队设置 (the leader's): invite members, remove a member, rename the team, edit its watchword.
 * Each screen it opens returns here.
 */
public class CorpsSettingActivity extends BaseActivity implements View.OnClickListener {
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corps_setting);
        // Forwarded unchanged, including null when the launcher set no team_id.
        team_id = getIntent().getStringExtra("team_id");
        ((TextView) findViewById(R.id.nav_title)).setText("战队设置");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        findViewById(R.id.add_member).setOnClickListener(this);
        findViewById(R.id.remove_member).setOnClickListener(this);
        findViewById(R.id.modify_name).setOnClickListener(this);
        findViewById(R.id.revise_watchword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Added before the switch so that every target receives the same team.
        intent.putExtra("team_id", team_id);
        switch (v.getId()) {
            case R.id.nav_left_region:
                finish();
                return;
            case R.id.add_member:
                intent.setClass(this, AddMemberActivity.class);
                // CreateWarTeamActivity sends "1" to this same screen after a new team is made.
                // Here the flag is "0".
                intent.putExtra("flag", "0");
                break;
            case R.id.remove_member:
                intent.setClass(this, RemoveInviterActivity.class);
                break;
            case R.id.modify_name:
                intent.setClass(this, ModifyManeActivity.class);
                break;
            case R.id.revise_watchword:
                intent.setClass(this, ReviseDeclarationaActivity.class);
                break;
        }
        // Only the four listed ids reach this line, so the intent always has a class set.
        startActivity(intent);
    }
}
