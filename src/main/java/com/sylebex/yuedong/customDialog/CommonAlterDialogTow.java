/*
 * Works like the common alert wrapper but inflates the dialog_alter_money layout and has no title
 * view. Only the message and the cancel and ensure buttons are bound. The constructor attaches
 * internal handlers to both buttons, and those handlers call the stored listeners at click time.
 * The chained setters return this, so text and listeners can be configured in one expression
 * before show, and show, hide and dismiss delegate to the wrapped Dialog.
 */
package com.sylebex.yuedong.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.R;

public class CommonAlterDialogTow {
    
    private Dialog dialog;
    private Context mContext;
    private TextView tv_dialog_message;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_ensure;
    
    /**
     * Null until set, and a click on a button without a listener does nothing. Clicking does not
     * dismiss the dialog, so the listener has to call dismiss itself.
     */
    private View.OnClickListener cancelListener = null;
    private View.OnClickListener ensureListener = null;
    
    // 获取上下文对象
    public CommonAlterDialogTow(Context context, int themeId) {
        mContext=context;
        initView(themeId);
    }
    /**
     * Falls back to R.style.Theme_dialog when no theme is given.
     */
    public CommonAlterDialogTow(Context context){this(context,R.style.Theme_dialog);}

    private void initView(int themeId){
        dialog = new Dialog(mContext,themeId); // 上下文，主题样式(使用R.style.XXX)
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alter_money,null);// 获取自定义布局

        dialog.setContentView(view); // 设置布局
        //获取控件
        tv_dialog_cancel=(TextView)view.findViewById(R.id.alter_common_cancel);
        tv_dialog_ensure=(TextView)view.findViewById(R.id.alter_common_ensure);
        // This reuses the alter_common_* ids, so dialog_alter_money must declare views with these
        // same ids, and each must be a TextView.
        tv_dialog_message=(TextView)view.findViewById(R.id.alter_common_message);
        // 选中-确定  监听
        tv_dialog_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so setOnEnsureClickListener
                // may be called after construction or after show.
                if (CommonAlterDialogTow.this.ensureListener != null) {
                    CommonAlterDialogTow.this.ensureListener.onClick(v);
                }
            }
        });
        // 选中-取消  监听
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonAlterDialogTow.this.cancelListener != null) {
                    CommonAlterDialogTow.this.cancelListener.onClick(v);
                }
            }
        });
    }

    public CommonAlterDialogTow setEnsureText(String text){
        tv_dialog_ensure.setText(text);
        return this;
    }
    public CommonAlterDialogTow setEnsureText(int textId){
        tv_dialog_ensure.setText(textId);
        return this;
    }
    public CommonAlterDialogTow setCancelText(String text){
        tv_dialog_cancel.setText(text);
        return this;
    }
    public CommonAlterDialogTow setCancelText(int textId){
        tv_dialog_cancel.setText(textId);
        return this;
    }
    /**
     * Replaces the message text. It is safe to call again while the dialog is showing, for example
     * to update an amount.
     */
    public CommonAlterDialogTow setMessage(String info) {
        tv_dialog_message.setText(info);
        return this;
    }
    public CommonAlterDialogTow setMessage(int infoId) {
        tv_dialog_message.setText(infoId);
        return this;
    }
    
    public CommonAlterDialogTow setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
    public CommonAlterDialogTow setOnEnsureClickListener(View.OnClickListener listener) {
        this.ensureListener = listener;
        return this;
    }
    // 设置是否可以取消
    public void setCancelable(boolean flag) {
        // Controls whether the back key closes the dialog. That kind of close never calls
        // cancelListener.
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
        // Keeps the dialog so a later show can reuse it. dismiss closes it for good.
        dialog.hide();
    }
    public void dismiss() {
        dialog.dismiss();
    }


}
