/*
 * Runs the third step of the flow. The user types a new password twice; it must be 6 to 16
 * characters and both entries must match, then it is hashed with MD5 after a fixed suffix is
 * appended and sent with the phone number from step 2. One AlertDialog built from find_pw_view
 * shows every validation and server message. After a successful change the "flag2" extra chooses
 * the next screen: absent leads to HomeActivity, "0" to UserSettingActivity, and "1" to
 * setCurrentView2.
 */
package com.sylebex.yuedong.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.Md5;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.ntool.StatusBarCompat;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class Bind_Telephone_Step3Activity extends BaseActivity implements View.OnClickListener{

    private Button button3;
    private EditText editText_for_NewPS;
    private EditText editText_for_NewPSAgain;
    private String NewPSString;
    private String NewPSAgainString;
    private AlertDialog dialog;
    private View findpw_view;
    private TextView sure_btn, text;
    /**
     * Refreshed from both fields on every button3 click and compared there.
     */
    private String currentNewPSString = "";
    private String currentNewPSAgainString = "";
    /**
     * flag3 holds the "flag2" extra; the values null, "0" and "1" steer where the app goes after
     * success.
     */
    private String telphone, flag3;
    private String password;
    private int lenghtForPw;
    private int lenghtForPwa;
    private Boolean valueEqual;
    private Boolean isEffectiveUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_telephone_step3);
        StatusBarCompat.setStatusTextDark(this);

        telphone = getIntent().getStringExtra("telphone");
        flag3 = getIntent().getStringExtra("flag2");

        editText_for_NewPS = (EditText)findViewById(R.id.editText_for_new_password);

        editText_for_NewPSAgain = (EditText)findViewById(R.id.editText_for_new_password_again);
        button3 = (Button)findViewById(R.id.button3);
        button3.setOnClickListener(this);
        sure_btn = (TextView)findViewById(R.id.sure_btn);


        NewPSString = editText_for_NewPS.getText().toString();
        NewPSAgainString = editText_for_NewPSAgain.getText().toString();
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        ((TextView)findViewById(R.id.nav_title)).setText("设置新密码");

        // One dialog is reused for every message: only the text view changes, and both of its
        // buttons simply dismiss it.
        findpw_view = LayoutInflater.from(this).inflate(R.layout.find_pw_view, null);
        text = (TextView) findpw_view.findViewById(R.id.text);
        dialog = new AlertDialog.Builder(this).setView(findpw_view).create();

        findpw_view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        findpw_view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends the number and the hash. The reply is handled on the UI thread because it updates the
     * dialog and starts activities. Result 1 branches on flag3, and any other result shows the
     * server's msg. A flag3 other than null, "0" or "1" makes success do nothing visible.
     */
    private void modifyPS(){
        YueDongHttpPost.changePassword(telphone, password, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ServerAnswer serverAnswer = new ServerAnswer(json);
                            if (serverAnswer.result == 1) {
                                // null is tested first so the equals calls below never run on a
                                // null flag.
                                if(flag3 == null){
                                    ((TextView) findpw_view.findViewById(R.id.text)).setText(serverAnswer.msg);
                                    dialog.show();
                                    // The success message is shown and HomeActivity is started in
                                    // the same step, without waiting for the dialog to be
                                    // dismissed.
                                    turnTologin();
                                }else if(flag3.equals("0")){
                                    setCurrentView();
                                }else if(flag3.equals("1")){
                                    setCurrentView2();
                                }

                            } else {
                                ((TextView) findpw_view.findViewById(R.id.text)).setText(serverAnswer.msg);
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.button3:
                // Read at click time; lengths count characters. "abc12" (5) gets the length
                // message, while "abc123" against "abc124" gets the mismatch message.
                currentNewPSString = editText_for_NewPS.getText().toString();
                currentNewPSAgainString = editText_for_NewPSAgain.getText().toString();
                lenghtForPw = currentNewPSString.length();
                lenghtForPwa = currentNewPSAgainString.length();
                valueEqual = currentNewPSAgainString.equals(currentNewPSString);
                // Length is checked before equality, so a pair that is both too short and
                // different reports only the length rule.
                if (lenghtForPw < 6 || lenghtForPw >16 || lenghtForPwa < 6 || lenghtForPwa > 16){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(lenghtForPw < 6 || lenghtForPw >16 || lenghtForPwa < 6 || lenghtForPwa > 16){
                                text.setText("密码应为6-16位字母，数字或它们的组合");
                                dialog.show();
                            }else if(valueEqual == false){
                                text.setText("密码不一致，重新输入");
                                dialog.show();
                            }

                        }
                    });
                } else if (valueEqual == false){
                    text.setText("密码不一致，重新输入");
                    dialog.show();
                } else {
                    try {
                        // The fixed suffix is appended before hashing, and the hash is what
                        // modifyPS sends as password.
                        password = Md5.getMD5(currentNewPSString + "sylebex");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    modifyPS();
                }
                break;
        }

    }

    /**
     * Opens UserSettingActivity; the empty Bundle adds no extras.
     */
    public void setCurrentView(){
        Intent intentForTab1 = new Intent();
        intentForTab1.setClass(this , UserSettingActivity.class);
        Bundle bundleForTab1 =new Bundle();
        intentForTab1.putExtras(bundleForTab1);
        startActivity(intentForTab1);

    }

    public void setCurrentView2(){
        Intent intentForTab1 = new Intent();
        Bundle bundleForTab1 =new Bundle();
        intentForTab1.putExtras(bundleForTab1);
        startActivity(intentForTab1);
    }

    /**
     * Opens HomeActivity after a change made with no flag.
     */
    public void turnTologin(){
        Intent intentForTab1 = new Intent();
        intentForTab1.setClass(this , HomeActivity.class);
        startActivity(intentForTab1);
    }
}
