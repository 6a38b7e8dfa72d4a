/*
 * Knockout screen whose nav bar hides its title and shows a right button reading "比分设置". The back
 * region finishes the activity, knockout_btn opens ResultOfTheGameActivity and baomin opens
 * WeiSaiSignActivity.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

public class KnockoutActivity extends BaseActivity implements View.OnClickListener {
    private TextView nav_title,nav_right_text_btn;
    private View knockout_btn;
    private TextView baomin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knockout);
        intView();
    }
    private void intView(){
        baomin=(TextView)findViewById(R.id.baomin);
        baomin.setOnClickListener(this);
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        ((TextView) findViewById(R.id.nav_right_text_btn2)).setText("比分设置");
        // This local variable, not the field with the same name, is the one made visible and given
        // the click listener.
        TextView nav_right_text_btn= (TextView) findViewById(R.id.nav_right_text_btn2);
        nav_right_text_btn.setVisibility(View.VISIBLE);
        nav_right_text_btn.setOnClickListener(this);
        knockout_btn=findViewById(R.id.knockout_btn);
        knockout_btn.setOnClickListener(this);

        ((TextView) findViewById(R.id.nav_title)).setVisibility(View.GONE);
    }
    /**
     * The right button has no case of its own, so its clicks fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_region:
                finish();
                break;
            case R.id.knockout_btn:
                startActivity(new Intent(KnockoutActivity.this,ResultOfTheGameActivity.class));
                break;
            case R.id.baomin:
                startActivity(new Intent(KnockoutActivity.this,WeiSaiSignActivity.class));
                break;
            default:
                break;
        }
    }
}
