/*
 * Shows a dialog near the bottom of the screen with a send-mail button and a cancel button, and
 * tells a caller-supplied listener which one was tapped. The dialog is built the first time show()
 * runs and is reused after that. Both buttons share one click listener. It closes the dialog
 * before it dispatches, so a listener set at any point before the tap is used.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixlevel.checkin.R;

/**
 * 日结时点击日结发送邮件选择框
 */

public class EmailDialog {
    /**
     * Supplies the inflater, the window manager for display size, and the context for the dialog.
     */
    private Activity activity;
    /**
     * Stays null until the first show() builds it. Every later show() reuses the same instance.
     */
    private Dialog dialog;
    private OnClickEmailDialogListener onClickEmailDialogListener;

    public EmailDialog(Activity activity) {
        this.activity = activity;
    }

    private void createDialog() {
        //通过LayoutInflater獲取layout视图
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_dayend_senfmail, null);
        // Both buttons get the same listener, which tells them apart by view id.
        Button mailbutton = view.findViewById(R.id.mail);
        Button cancelbutton = view.findViewById(R.id.cancel);
        mailbutton.setOnClickListener(onClickListener);
        cancelbutton.setOnClickListener(onClickListener);
        //为dialog传入上下文与样式
        dialog = new Dialog(activity, R.style.bottom_dialog);

        //为dialog设置視圖
        dialog.setContentView(
                view,
                new ViewGroup.LayoutParams(
                        activity.getWindowManager().getDefaultDisplay().getWidth() - 10,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        //修改窗口属性，增加窗口出入动画与窗口底部显示
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_enter_leave);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;
        // Setting y to the full display height pushes the window toward the bottom edge.
        // onWindowAttributesChanged then applies the edited attributes to the window.
        p.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setOnClickEmailDialogListener(OnClickEmailDialogListener onClickEmailDialogListener){
        this.onClickEmailDialogListener=onClickEmailDialogListener;
    }

    public void show(){
        if (dialog==null){
            createDialog();
        }
        dialog.show();
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the null check, so a tap closes it even when no
            // listener has been set.
            dialog.dismiss();
            if(onClickEmailDialogListener==null){
                return;
            }
            switch (view.getId()){
                case R.id.mail:
                    onClickEmailDialogListener.onClickSendEmail();
                    break;
                case R.id.cancel:
                    onClickEmailDialogListener.onClickCancel();
                    break;
            }
        }
    };

    public interface OnClickEmailDialogListener{
        void onClickSendEmail();
        void onClickCancel();
    }
}
