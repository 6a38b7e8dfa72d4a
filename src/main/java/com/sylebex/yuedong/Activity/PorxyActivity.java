/*
 * Shows the map agreement page: sets the title, makes the back region close the screen, and loads
 * a bundled HTML file into a WebView.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.R;

public class PorxyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_porxy);
        TextView textView = (TextView) findViewById(R.id.nav_title);
        textView.setText("地图志协议");
        findViewById(R.id.nav_left_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.porxy);
        webView.loadUrl("file:///android_asset/porxy.html");
    }
}
