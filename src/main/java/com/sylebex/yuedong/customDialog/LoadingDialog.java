/*
 * Wraps a Dialog built from layout_loading_dialog, which shows a progress indicator with one line
 * of message text. The constructor inflates the layout, binds the message view and turns off
 * cancel-on-outside-touch, so the dialog stays until code closes it or the back key cancels it.
 * show, hide and dismiss delegate directly to the wrapped Dialog.
 */
package com.sylebex.yuedong.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.R;

public class LoadingDialog {
    
    private Dialog dialog;
    private Context mContext;
    private TextView tv_dialog_title;
    private TextView tv_dialog_message;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_ensure;
    
    private View.OnClickListener cancelListener = null;
    private View.OnClickListener ensureListener = null;
    
    // 获取上下文对象
    public LoadingDialog(Context context, int themeId) {
        mContext=context;
        initView(themeId);
    }
    /**
     * Uses R.style.Theme_dialog when no theme id is passed.
     */
    public LoadingDialog(Context context){this(context,R.style.Theme_dialog);}

    private void initView(int themeId){
        dialog = new Dialog(mContext,themeId); // 上下文，主题样式(使用R.style.XXX)
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_dialog,null);// 获取自定义布局
        dialog.setContentView(view);
        // The layout has a progress bar and this text only: no title or buttons.
        tv_dialog_message=(TextView)view.findViewById(R.id.tv_dialog_message);
        // Outside touches are blocked by default so that a loading state is not closed by
        // accident. setCanceledOnTouchOutside can change this after construction.
        dialog.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setEnsureText(String text){
        tv_dialog_ensure.setText(text);
        return this;
    }
    public LoadingDialog setEnsureText(int textId){
        tv_dialog_ensure.setText(textId);
        return this;
    }
    public LoadingDialog setCancelText(String text){
        tv_dialog_cancel.setText(text);
        return this;
    }
    public LoadingDialog setCancelText(int textId){
        tv_dialog_cancel.setText(textId);
        return this;
    }
    public LoadingDialog setTitle(String title) {
        tv_dialog_title.setText(title);
        return this;
    }
    public LoadingDialog setTitle(int titleId) {
        tv_dialog_title.setText(titleId);
        return this;
    }
    public LoadingDialog setMessage(String info) {
        // Updates the text under the progress indicator. It can be called while the dialog is
        // visible, for example to change the loading message.
        tv_dialog_message.setText(info);
        return this;
    }
    public LoadingDialog setMessage(int infoId) {
        tv_dialog_message.setText(infoId);
        return this;
    }
    
    public LoadingDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
    public LoadingDialog setOnEnsureClickListener(View.OnClickListener listener) {
        this.ensureListener = listener;
        return this;
    }
    // 设置是否可以取消
    public void setCancelable(boolean flag) {
        // Dialogs can be cancelled with the back key by default. Passing false keeps the loading
        // dialog up until dismiss is called.
        dialog.setCancelable(flag);
    }
    // 设置点击外部是否可以取消
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }
    public void show() {
        dialog.show();
    }
    public void hide() {
        // Keeps the dialog so that show can reuse it between loads. dismiss closes it for good.
        dialog.hide();
    }
    public void dismiss() {
        dialog.dismiss();
    }


}
