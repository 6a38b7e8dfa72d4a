/*
 * Edits the team's declaration: the EditText starts with the "revise" extra, and confirming sends
 * the text as the "watchword" field of the team in Global.MYTEAMID. check rejects empty text with
 * a popup. On a result of 1 the text is copied to Global.SIGNATURE and returned to the caller as
 * the "signature" extra with result code 14 before the screen closes; any other result shows the
 * server's msg.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import org.json.JSONException;

public class ReviseDeclarationaActivity extends BaseActivity implements View.OnClickListener {
    private EditText fill_message;
    private String revise;
    private String reviseName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_site_editor);
        // When the extra is absent this is null, and setText shows an empty field.
        reviseName = getIntent().getStringExtra("revise");
        intView();
    }

    public void  intView(){
        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("修改宣言");

        findViewById(R.id.nav_left_region).setOnClickListener(this);

        TextView send_btn = (TextView) findViewById(R.id.nav_right_text_btn);
        send_btn.setText("确定");

        TextView send_btn2 = (TextView) findViewById(R.id.nav_right_text_btn);
        send_btn2.setVisibility(View.VISIBLE);
        send_btn2.setOnClickListener(this);

        fill_message = (EditText) findViewById(R.id.fill_message);
        fill_message.setText(reviseName);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case (R.id.nav_left_region): {
                finish();
                break;
            }
            case (R.id.nav_right_text_btn): {
                // The field is read only when confirm is tapped; revise is then used by check and
                // by the success callback.
                revise = fill_message.getText().toString();
                if(check()) {
                    sendInvite(revise);
                }
                break;
            }
        }
    }

    private boolean check(){
        boolean isCorrect=true;
        // Only exactly empty text is rejected; text made of spaces passes and is sent.
        if (revise.equals("")){
            isCorrect=false;
            Global.popup(this,"个性签名不能为空哦！");
        }
        return isCorrect;
    }

    private void sendInvite(String center){
        // The team id comes from Global.MYTEAMID, not from the launching intent.
        YueDongHttpPost.team_info_edit("watchword", center, Global.MYTEAMID, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer sJson = new ServerAnswer(json);
                    if (sJson.result == 1) {
                        Global.SIGNATURE = revise;
                        // The launching intent is reused as the result data, so the caller reads
                        // the new text under "signature" when the result code is 14.
                        getIntent().putExtra("signature", revise);
                        setResult(14, getIntent());
                        Global.showToast(ReviseDeclarationaActivity.this,"宣言更换成功！");
                        finish();
                    } else {
                        Global.showToast(ReviseDeclarationaActivity.this,sJson.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
