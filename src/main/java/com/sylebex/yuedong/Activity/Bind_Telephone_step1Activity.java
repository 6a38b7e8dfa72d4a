/*
 * Runs the first step of phone binding. It reads a phone number and asks the server whether a user
 * with that number exists. If so, it checks the format with Global.isMobileNO, requests a
 * verification code, and opens step 2 with the number and the "flag0" extra forwarded as "flag1".
 * An empty field, an unknown user and a bad format each show a message in one shared dialog.
 */
package com.sylebex.yuedong.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.ntool.StatusBarCompat;

import org.json.JSONException;

public class Bind_Telephone_step1Activity extends BaseActivity implements View.OnClickListener{

    private String TelNum;
    private EditText editTextForTel;
    private Button button1;
    private AlertDialog dialog;
    /**
     * Taken from the "flag0" extra, possibly null, and passed on unchanged.
     */
    private String flag1;
    private Boolean telCheck;
    private Boolean isEffectiveUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_telephone_step1);
        StatusBarCompat.setStatusTextDark(this);
        ((TextView)findViewById(R.id.nav_title)).setText("请输入手机号码");
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        editTextForTel = (EditText)findViewById(R.id.editText_for_Tel);
        button1 = (Button)findViewById(R.id.button1);
        button1.setOnClickListener(this);

        flag1 = getIntent().getStringExtra("flag0");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // One dialog is reused; each path only sets its message before showing it.
        dialog = builder.create();

        dialog.setTitle("提示");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.button1:
                TelNum = editTextForTel.getText().toString();
                // Only an empty string is rejected here; any other text, even spaces, goes to the
                // server check.
                if (!TelNum.equals("")){
                    isEffetiveUser(TelNum);
                } else {
                    dialog.setMessage("请输入手机号码号码");
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Asks the server to send a code to TelNum. A parse error in the reply is only logged.
     */
    private void getIdentityingCode(){
        YueDongHttpPost.getBindPhoneCode(TelNum , new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer serverAnswer = new ServerAnswer(json);
                    int config = serverAnswer.result;
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCurrentView(){
        Intent intentForTab1 = new Intent();
        intentForTab1.setClass(this , Bind_Telephone_Step2Activity.class);
        Bundle bundleForTab1 =new Bundle();
        intentForTab1.putExtras(bundleForTab1);
        intentForTab1.putExtra("TelNum",TelNum);
        intentForTab1.putExtra("flag1",flag1);
        startActivity(intentForTab1);
    }

    /**
     * The server existence check comes first, and the format check only runs after result 1. The
     * parameter TelNum hides the field of the same name, but onClick passes the field, so both
     * hold the same value.
     */
    private void isEffetiveUser(String TelNum){
        YueDongHttpPost.checkExistenceOfuser(TelNum, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json){
                try{
                    ServerAnswer serverAnswer = new ServerAnswer(json);
                    // Both outcomes move to the UI thread because they show the dialog or start an
                    // activity.
                    if (serverAnswer.result == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                telCheck = Global.isMobileNO(TelNum);
                                if(telCheck){
                                    // The code is requested just before step 2 opens, and step 2
                                    // starts its 60-second countdown as soon as it is created.
                                    getIdentityingCode();
                                    setCurrentView();
                                } else{
                                    dialog.setMessage("请输入有效的电话号码");
                                    dialog.show();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setMessage("该用户不存在,请重输");
                                dialog.show();

                            }
                        });
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

        });
    }
}
