/*
 * Wraps an Android Dialog built from the dialog_alter_common layout, which has a title, a message
 * and cancel and ensure buttons. The constructor inflates the layout and attaches internal click
 * handlers to both buttons. Those handlers forward each click to whichever listener is stored at
 * that moment, so listeners can be set or replaced before or after show. Setters return this,
 * which lets a caller chain calls such as setTitle, then setMessage, then
 * setOnEnsureClickListener, then show.
 */
package com.sylebex.yuedong.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.R;

public class CommonAlterDialog {
    
    private Dialog dialog;
    private Context mContext;
    private TextView tv_dialog_title;
    private TextView tv_dialog_message;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_ensure;
    
    /**
     * Both listeners stay null until set, and a click on a button without one does nothing. A
     * button click never closes the dialog by itself, so the listener must call dismiss.
     */
    private View.OnClickListener cancelListener = null;
    private View.OnClickListener ensureListener = null;
    
    // 获取上下文对象
    public CommonAlterDialog(Context context, int themeId) {
        mContext=context;
        initView(themeId);
    }
    /**
     * Uses R.style.Theme_dialog as the default theme.
     */
    public CommonAlterDialog(Context context){this(context,R.style.Theme_dialog);}

    private void initView(int themeId){
        dialog = new Dialog(mContext,themeId); // 上下文，主题样式(使用R.style.XXX)
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alter_common,null);// 获取自定义布局

        dialog.setContentView(view); // 设置布局
        //获取控件
        tv_dialog_cancel=(TextView)view.findViewById(R.id.alter_common_cancel);
        // The views are looked up in the inflated view and cast to TextView, so the layout must
        // declare these ids as TextViews.
        tv_dialog_ensure=(TextView)view.findViewById(R.id.alter_common_ensure);
        tv_dialog_title=(TextView)view.findViewById(R.id.alter_common_title);
        tv_dialog_message=(TextView)view.findViewById(R.id.alter_common_message);
        // 选中-确定  监听
        tv_dialog_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time rather than captured when the handler is
                // created, which is why a listener set after construction still takes effect.
                if (CommonAlterDialog.this.ensureListener != null) {
                    CommonAlterDialog.this.ensureListener.onClick(v);
                }
            }
        });
        // 选中-取消  监听
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonAlterDialog.this.cancelListener != null) {
                    CommonAlterDialog.this.cancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * The text setters only update the views, so they work both before show and while the dialog
     * is visible.
     */
    public CommonAlterDialog setEnsureText(String text){
        tv_dialog_ensure.setText(text);
        return this;
    }
    public CommonAlterDialog setEnsureText(int textId){
        tv_dialog_ensure.setText(textId);
        return this;
    }
    public CommonAlterDialog setCancelText(String text){
        tv_dialog_cancel.setText(text);
        return this;
    }
    public CommonAlterDialog setCancelText(int textId){
        tv_dialog_cancel.setText(textId);
        return this;
    }
    public CommonAlterDialog setTitle(String title) {
        tv_dialog_title.setText(title);
        return this;
    }
    public CommonAlterDialog setTitle(int titleId) {
        tv_dialog_title.setText(titleId);
        return this;
    }
    public CommonAlterDialog setMessage(String info) {
        tv_dialog_message.setText(info);
        return this;
    }
    public CommonAlterDialog setMessage(int infoId) {
        tv_dialog_message.setText(infoId);
        return this;
    }
    
    public CommonAlterDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
    public CommonAlterDialog setOnEnsureClickListener(View.OnClickListener listener) {
        this.ensureListener = listener;
        return this;
    }
    // 设置是否可以取消
    public void setCancelable(boolean flag) {
        // This controls back-key cancellation. Cancelling closes the dialog without calling
        // cancelListener, because that listener is attached only to the cancel button.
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
        // hide only makes the window invisible, so show can bring back the same dialog later.
        // dismiss removes the dialog.
        dialog.hide();
    }
    public void dismiss() {
        dialog.dismiss();
    }


}
