/*
 * Runs the second step of phone binding. It shows the number passed in, collects a four-digit
 * verification code through a hidden EditText whose text is mirrored into four boxes, and sends
 * the code with the number to the server. A 60-second resend countdown starts in onCreate. Timer
 * threads post messages whose arg1 tells the main-thread handler what to do, and the handler and
 * the resend button share countdownSeconds to decide whether a new code may be requested. A
 * successful check opens step 3 and forwards the number and the flag that arrived as "flag1".
 */
package com.sylebex.yuedong.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.ntool.StatusBarCompat;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class Bind_Telephone_Step2Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Four display boxes, one per code digit; their text and border are rebuilt from the hidden
     * field after every edit.
     */
    private TextView serificationCodeText1;
    private TextView serificationCodeText2;
    private TextView serificationCodeText3;
    private TextView serificationCodeText4;
    /**
     * Takes the real keystrokes; its whole content is what gets submitted as the code.
     */
    private EditText hiddenEditText;
    /**
     * Banner for the resend hint; arg1 2 shows it and arg1 1 hides it.
     */
    private RelativeLayout popup;
    private TextView popupText;
/* 声明定时器Timer*/
    private Timer timer1 , timer2 , timer3;
    private Handler handler;
    /**
     * Seconds since the last code was sent, starting at the int default of 0. Each timer3 tick
     * adds one, a resend is allowed once it reaches 60, and a successful resend sets it back to 0.
     */
    private int countdownSeconds;
    private String mobilePhone;
    private Button button2;
    /**
     * Code captured from the hidden field at the moment of submission.
     */
    private String Scode;
    /**
     * Value received as the "flag1" extra and forwarded unchanged to step 3 as "flag2".
     */
    private String flag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_telephone_step2);
        StatusBarCompat.setStatusTextDark(this);
        Intent intent = getIntent();

        // Either extra is null if the launching intent did not set it.
        mobilePhone = intent.getStringExtra("TelNum");
        flag2 = intent.getStringExtra("flag1");
        ((TextView)findViewById(R.id.nav_title)).setText("输入验证码");
        findViewById(R.id.nav_left_region).setOnClickListener(this);

        TextView TelNumber = (TextView)findViewById(R.id.bind_num_page_TelNumber);
        TextView verificationBtn = (TextView)findViewById(R.id.bind_num_page_sendbtn);

        serificationCodeText1 = (TextView)findViewById(R.id.seritication_code_text1);

        serificationCodeText2 = (TextView)findViewById(R.id.seritication_code_text2);

        serificationCodeText3 = (TextView)findViewById(R.id.seritication_code_text3);

        serificationCodeText4 = (TextView)findViewById(R.id.seritication_code_text4);

        hiddenEditText = (EditText)findViewById(R.id.bind_number_serification);
        popup = (RelativeLayout)findViewById(R.id.bing_number_popup);
        popupText = (TextView)findViewById(R.id.bing_number_popup_text);
        serificationCodeText1.setOnClickListener(this);
        serificationCodeText2.setOnClickListener(this);
        serificationCodeText3.setOnClickListener(this);
        serificationCodeText4.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);
        TelNumber.setText(mobilePhone);
        button2 = (Button)findViewById(R.id.button2);
        button2.setOnClickListener(this);

        // Created in onCreate, so it handles messages on the main thread; timer threads post here
        // instead of touching views. arg1 1 hides the banner, 2 shows it with the remaining time,
        // and 3 counts one more second and refreshes the text. After 15 ticks, for example, the
        // text shows 60 - 15 = 45 seconds.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    popup.setVisibility(View.GONE);
                    super.handleMessage(msg);
                }
                if(msg.arg1 == 2){
                    popup.setVisibility(View.VISIBLE);
                    popupText.setText("验证码已发送至你的手机，" + (60 - countdownSeconds) + "秒后可重新获取！");
                    super.handleMessage(msg);
                }
                if(msg.arg1 == 3){
                    // The counter only increases here on the main thread, so the counter and the
                    // displayed text change together.
                    countdownSeconds++;
                    popupText.setText("验证码已发送至你的手机，" + (60 - countdownSeconds) + "秒后可重新获取！");
                    super.handleMessage(msg);
                }
            }
        };

        // Only afterTextChanged does work: after each edit it redraws the digits and the borders
        // from the full current text.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                handleString(hiddenEditText);
                changeTextAllBorderColor(hiddenEditText);

            }
        };
        hiddenEditText.addTextChangedListener(textWatcher);
        /* 上一步已发送验证码，倒计时从此开始*/
        changText();
    }

    /**
     * Sends the number and Scode. Result 1 moves on to step 3, and any other result shows an alert
     * on the UI thread. A JSON parse failure is only logged, so the user stays on this screen.
     */
    private void checkTelAndCode(){
        YueDongHttpPost.checkcode(mobilePhone, Scode, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer serverAnswer = new ServerAnswer(json);
                    if (serverAnswer.result == 1) {
                        setCurrentView();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() { SystemPopup();
                            }
                        });

                    }

                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /* 此处为页面跳转代码*/
    public void setCurrentView(){
        // Carries "telphone" and "flag2" to step 3; the empty Bundle adds no extras. This activity
        // is not finished, so Back returns here.
        Intent intentForTab1 = new Intent();
        intentForTab1.setClass(this , Bind_Telephone_Step3Activity.class);
        Bundle bundleForTab1 =new Bundle();
        intentForTab1.putExtra("telphone",mobilePhone);
        intentForTab1.putExtra("flag2",flag2);
        intentForTab1.putExtras(bundleForTab1);
        startActivity(intentForTab1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_left_region:
                // Back cancels the timers before finishing, which stops ticks from reaching a
                // closing screen; onDestroy cancels them again.
                if(timer1!=null || timer2!=null){ closeAllTimer(); }
                finish();
                break;
            case R.id.bind_num_page_sendbtn:
                // Under 60 seconds the resend is refused: the banner shows the remaining time and
                // hides after 3 s. With countdownSeconds at 20 it shows 40 seconds.
                if(countdownSeconds < 60) {
                    displayPopupAndSetText();
                    AutoHiddenPopup();
                }else {
                    // At 60 or more a new code is requested, and the counter restarts only if the
                    // server answers with result 1.
                    getIdentityingCode();
                }
                    break;
        }
        // Submit is handled outside the switch. It sends whatever is typed, even if fewer than
        // four digits.
        if (v.getId() == R.id.button2){
            Scode = hiddenEditText.getText().toString();
            checkTelAndCode();
        }
    }

    private void getIdentityingCode(){
        YueDongHttpPost.getBindPhoneCode(mobilePhone , new YueDongHttpPostCallback() {

            @Override
            public void callBack(String json) {
                try {
                    ServerAnswer serverAnswer = new ServerAnswer(json);
                    int config = serverAnswer.result;
                    if (config == 1) {
                       // Setting the counter to 0 restarts the 60-second window, because timer3
                       // keeps ticking the whole time.
                       countdownSeconds = 0;
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /* 以下代码时统一设置测试框边框颜色*/
    private void changeTextBorderColorToRed(TextView textView){
        textView.setBackgroundResource(R.drawable.red_border_with_transparent);
    }
    private void changeTextBorderColorToGray(TextView textView){
        textView.setBackgroundResource(R.drawable.gray_border_with_transparent);
    }

    /**
     * Resets all four borders to gray, so that at most one box is red afterwards.
     */
    private void changeTextBorderColorToGray(){
        changeTextBorderColorToGray(serificationCodeText1);
        changeTextBorderColorToGray(serificationCodeText2);
        changeTextBorderColorToGray(serificationCodeText3);
        changeTextBorderColorToGray(serificationCodeText4);
    }

    /**
     * Marks in red the box holding the newest digit. Length 3, for example, makes box 3 red and
     * the rest gray, and empty text leaves all gray. Lengths above four match no branch, so the
     * borders stay as they were.
     */
    private void changeTextAllBorderColor(EditText editText){
        if(editText.getText().length() == 0){ changeTextBorderColorToGray();}

        if(editText.getText().length() == 1){ changeTextBorderColorToGray(); changeTextBorderColorToRed(serificationCodeText1);}
        if(editText.getText().length() == 2){ changeTextBorderColorToGray(); changeTextBorderColorToRed(serificationCodeText2);}
        if(editText.getText().length() == 3){ changeTextBorderColorToGray(); changeTextBorderColorToRed(serificationCodeText3);}
        if(editText.getText().length() == 4){ changeTextBorderColorToGray(); changeTextBorderColorToRed(serificationCodeText4);}
    }

    /* 以下代码时统一设置测试框验证码数字*/
    private void handleString(EditText editText){
        clearValue();
        if(editText.getText().length() == 0){}

        if(editText.getText().length() == 1){
            serificationCodeText1.setText(InterceptString(editText , 1).toString().substring(0,1));
        }

        if(editText.getText().length() == 2){
            serificationCodeText1.setText(InterceptString(editText , 2).toString().substring(0,1));
            serificationCodeText2.setText(InterceptString(editText , 2).toString().substring(1,2));
        }

        if(editText.getText().length() == 3){
            serificationCodeText1.setText(InterceptString(editText , 3).toString().substring(0,1));
            serificationCodeText2.setText(InterceptString(editText , 3).toString().substring(1,2));
            serificationCodeText3.setText(InterceptString(editText , 3).toString().substring(2,3));
        }

        if(editText.getText().length() == 4){
            serificationCodeText1.setText(InterceptString(editText , 4).toString().substring(0,1));
            serificationCodeText2.setText(InterceptString(editText , 4).toString().substring(1,2));
            serificationCodeText3.setText(InterceptString(editText , 4).toString().substring(2,3));
            serificationCodeText4.setText(InterceptString(editText , 4).toString().substring(3,4));
        }
    }

    /**
     * Returns the first length characters of the text. Callers pass the current length, so it
     * returns the whole text, and a larger length would throw StringIndexOutOfBoundsException.
     */
    private String InterceptString(EditText editText , int length){

        String currentText = editText.getText().toString();
        currentText = currentText.substring(0 , length);
        return currentText;
    }

    private void clearValue(){
        serificationCodeText1.setText("");
        serificationCodeText2.setText("");
        serificationCodeText3.setText("");
        serificationCodeText4.setText("");
    }

    /**
     * One-shot timer that posts arg1 1 after 3000 ms so the handler hides the banner.
     */
    private void AutoHiddenPopup(){
        timer1 = new Timer();
        TimerTask timerTask1 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        };
        
        timer1.schedule(timerTask1 , 3000); 
    }
        
    /**
     * Posts arg1 2 at once, so the banner is shown by the handler on the main thread and not by
     * the timer thread.
     */
    private void displayPopupAndSetText(){
        timer2 = new Timer();
        TimerTask timerTask2 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 2;
                handler.sendMessage(message);
            }
        };
        
        timer2.schedule(timerTask2 , 0);  
    }
    
    /**
     * Repeating task: the first tick comes after 1 s and then one every second, each posting arg1
     * 3, until closeAllTimer cancels it.
     */
    private void changText(){
        timer3 = new Timer();
        TimerTask timerTask2 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 3;
                handler.sendMessage(message);
            }
        };
        
        /* 每秒刷新一次提示文字*/
        timer3.schedule(timerTask2 , 1000 , 1000);
    }
    
    /**
     * timer3 is cancelled without a null check because onCreate always creates it before any click
     * or destroy can get here.
     */
    private void closeAllTimer(){
        if(timer1!=null){ timer1.cancel(); }
        if(timer2!=null){ timer2.cancel(); }
        timer3.cancel();
    }

    @Override
    protected void onDestroy() {
        /* 页面关闭时停止倒计时*/
        closeAllTimer();
        super.onDestroy();
    }

    /**
     * Shown when the server rejects the submitted code.
     */
    private void SystemPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setTitle("提示");
        dialog.setMessage("验证码不能为空！");
        dialog.show();
    }
}
