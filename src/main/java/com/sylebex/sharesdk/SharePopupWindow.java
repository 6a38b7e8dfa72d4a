/*
 * Works in two steps. initShareParams turns a ShareModel into web-page share parameters.
 * showShareWindow then builds a row of platform buttons and makes the window focusable, but leaves
 * showing the window to the caller. A button looks up its platform by name through ShareSDK,
 * attaches the stored action listener and shares the parameters prepared earlier, so
 * initShareParams must run before any button is tapped.
 */
package com.sylebex.sharesdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The share sheet: one button per platform; a tap shares the prepared web page there.
 */
public class SharePopupWindow extends PopupWindow {
	private final Activity context;
	private PlatformActionListener platformActionListener;
	/**
	 * Kept until a tap. Each call to initShareParams replaces it with a new object.
	 */
	private Platform.ShareParams shareParams;

	public SharePopupWindow(Activity context) {
		super(context);
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void initShareParams(ShareModel model) {
		shareParams = new Platform.ShareParams();
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setTitle(model.getTitle());
		shareParams.setText(model.getText());
		shareParams.setUrl(model.getUrl());
		shareParams.setTitleUrl(model.getUrl());
		shareParams.setImageUrl(model.getImageUrl());
	}

	public void showShareWindow() {
		LinearLayout sheet = new LinearLayout(context);
		sheet.setBackgroundColor(Color.WHITE);
		sheet.setGravity(Gravity.CENTER);
		// Each pair is the ShareSDK platform name followed by the button label.
		String[][] platforms = { { QQ.NAME, "QQ" }, { Wechat.NAME, "微信" }, { SinaWeibo.NAME, "微博" } };
		for (final String[] p : platforms) {
			TextView button = new TextView(context);
			button.setText(p[1]);
			button.setTextColor(Color.BLACK);
			button.setPadding(40, 40, 40, 40);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Platform platform = ShareSDK.getPlatform(context, p[0]);
					// Set on every tap, so whichever listener is stored at tap time is used, null
					// included.
					platform.setPlatformActionListener(platformActionListener);
					platform.share(shareParams);
					dismiss();
				}
			});
			sheet.addView(button);
		}
		// Each call builds a new sheet and replaces the content, so calling this twice does not
		// duplicate the buttons.
		setContentView(sheet);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
}
