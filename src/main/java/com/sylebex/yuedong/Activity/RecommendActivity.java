/*
 * Offers an invite screen whose confirm button opens a MyDialogFragment, whose search area opens
 * AddInviterActivity, and whose back button finishes it. The activity registers itself as the
 * dialog's callback, and a callback carrying the same tag opens another dialog, so each
 * confirmation shows a fresh one.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.R;

public class RecommendActivity extends BaseFragmentActivity implements View.OnClickListener, MyDialogFragment.CallBack{
    private TextView send_btn;//导航栏确定
    private LinearLayout sousou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijian_list);
        intView();
    }
    public void intView() {
        //导航栏右方按钮
        send_btn=(TextView)findViewById(R.id.send_btn);
        send_btn.setOnClickListener(this);
        sousou=(LinearLayout)findViewById(R.id.sousou);
        sousou.setOnClickListener(this);
        findViewById(R.id.nav_left_region).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.send_btn:
                // The dialog tag "邀请成功" is also the value callBack switches on.
                MyDialogFragment dialogFragments=new MyDialogFragment();
                dialogFragments.show(getSupportFragmentManager(),"邀请成功");
                // The callback is set right after show, so the dialog reports back to this
                // activity.
                dialogFragments.setCallBack(this);
                break;
            case R.id.sousou:
                startActivity(new Intent(this,AddInviterActivity.class));
        }
    }

    @Override
    public void callBack(String tag) {
        switch(tag){
            // A confirmation with this tag opens another identical dialog with the same tag and
            // callback, so the dialog keeps reappearing after each confirmation.
            case "邀请成功":
                MyDialogFragment dialogFragment2=new MyDialogFragment();
                dialogFragment2.show(getSupportFragmentManager(),"邀请成功");
                dialogFragment2.setCallBack(this);
                break;
        }
    }
}
