/*
 * Builds a loading dialog from layout_loading_dialog in the Theme_dialog style; the caller shows
 * it and must dismiss it.
 */
package io.jchat.android.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylebex.yuedong.R;

/**
 * 常用对话框。
 */
public class DialogCreator {

	/**
	 * 等待对话框：转圈加一行提示文字，点外面不会关闭。
	 */
	public static Dialog createUpLoadingDialog(Activity activity, String msg) {
		Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
		// The layout's root must be a ViewGroup whose child at index 1 is a TextView, since the
		// message is written there.
		View view = activity.getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
		((TextView) ((ViewGroup) view).getChildAt(1)).setText(msg);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
