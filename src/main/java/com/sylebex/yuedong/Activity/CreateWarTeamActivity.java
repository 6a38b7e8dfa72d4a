/*
 * Tapping the name or watchword label opens an editor for a result. onActivityResult tells the two
 * apart by resultCode, not requestCode, and keeps the returned text in name and declaratio. The
 * create button refuses an empty name and otherwise posts teamCreate. The reply is handled on the
 * UI thread. On result 1 the returned team id is stored in Global.MYTEAMID and passed to
 * AddMemberActivity before this screen closes; any other result shows the server's message.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import org.json.JSONException;

/**
 * 创建战队: the name and watchword come back from PersonalTeamNameActivity and
 * DeclarationNameActivity; the new team then goes on to AddMemberActivity (flag "1").
 */
public class CreateWarTeamActivity extends BaseActivity implements View.OnClickListener {
    private TextView team_name;
    private TextView watchword;
    /**
     * Both start empty, so create is refused until a name has come back. The watchword may stay
     * empty.
     */
    private String name = "";
    private String declaratio = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_war_team);
        ((TextView) findViewById(R.id.nav_title)).setText("创建战队");
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        team_name = (TextView) findViewById(R.id.team_name);
        team_name.setOnClickListener(this);
        watchword = (TextView) findViewById(R.id.watchword);
        watchword.setOnClickListener(this);
        findViewById(R.id.create_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.team_name:
                // A request code is passed, but onActivityResult branches on the result code that
                // the editor sets.
                startActivityForResult(new Intent(this, PersonalTeamNameActivity.class), Global.MODIFY);
                break;
            case R.id.watchword:
                startActivityForResult(new Intent(this, DeclarationNameActivity.class), Global.DECLARATIO);
                break;
            case R.id.create_btn:
                if (name.equals("")) {
                    Global.popup(this, "请填写战队名称");
                } else {
                    create();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes equal to Global.MODIFY or Global.DECLARATIO are read. Any other code
        // leaves name and watchword as they were.
        if (resultCode == Global.MODIFY) {
            name = data.getStringExtra("signature");
            team_name.setText(name);
        } else if (resultCode == Global.DECLARATIO) {
            declaratio = data.getStringExtra("declaratio");
            watchword.setText(declaratio);
        }
    }

    private void create() {
        // Sends the name, the watchword, Global.ID and an empty string. The reply is moved onto
        // the UI thread before any view or activity call.
        YueDongHttpPost.teamCreate(name, declaratio, Global.ID, "", new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer answer = new ServerAnswer(json);
                            if (answer.result == 1) {
                                // The new team's id is read from the reply's data field.
                                Global.MYTEAMID = answer.obj.getString("data");
                                Intent intent = new Intent(CreateWarTeamActivity.this, AddMemberActivity.class);
                                intent.putExtra("team_id", Global.MYTEAMID);
                                intent.putExtra("flag", "1");
                                startActivity(intent);
                                // Finishing removes this screen, so pressing back on the invite
                                // screen skips past it.
                                finish();
                            } else {
                                Global.popup(CreateWarTeamActivity.this, answer.msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
