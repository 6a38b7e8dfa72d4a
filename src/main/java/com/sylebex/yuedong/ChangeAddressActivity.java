/*
 * Lets the user edit an address in a local HTML page and returns it. onCreate passes the
 * old_address extra to change_address.html as its address parameter. When the page navigates to a
 * URL containing commit, the text after the fixed prefix is URL-decoded as UTF-8 and returned
 * under address with result code Global.CHANGEADDRESS.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import tool.Global;

@SuppressLint("NewApi")
public class ChangeAddressActivity extends Activity{
	
	private SylebexWebView wb;
	private FrameLayout root_wb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String old_address = this.getIntent().getStringExtra("old_address");
		Log.i("test2",old_address);
		this.setContentView(R.layout.activity_login);
		wb = (SylebexWebView)findViewById(R.id.login_wb);
		root_wb = (FrameLayout)findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(new SylebexWebClient (this){
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				if(url.contains("commit")){
					return commit(url);
				}
				return super.shouldOverrideUrlLoading(webview, url);
			}
			
		});
		wb.animationDirect = 0;
		wb.loadUrl("file:///android_asset/change_address.html?address="+old_address);
	}

	private boolean commit(String url){
		// For example ...commit?address=Main%20St becomes Main St after decoding.
		String address = url.replace("file:///android_asset/commit?address=", "");
		try {
			address = URLDecoder.decode(address,"UTF-8");
			Log.i("address", address);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("address", address);
		setResult(Global.CHANGEADDRESS,intent);
		finish();
		return true;
	}

}
