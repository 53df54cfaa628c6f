/*
 * Builds a dialog on its first show with up to two labelled buttons and a cancel button, and
 * reports which one was clicked to an OnClickCommonListListener. The labels are string resource
 * ids, and a textTwo of -1 hides the second button. Every click closes the dialog before the
 * listener is told. Later show calls reuse the same dialog.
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

public class CommonListDialog {

    private Activity activity;
    private Dialog dialog;

    private int textOne;
    private int textTwo;

    public CommonListDialog(Activity activity, int textOne, int textTwo) {
        this.activity = activity;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    private void createDialog() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_common_list, null);

        Button buttonOne = inflate.findViewById(R.id.dialog_common_list_button_one);
        buttonOne.setText(textOne);

        Button buttonTwo = inflate.findViewById(R.id.dialog_common_list_button_two);
        // With -1 the second button gets neither a label nor a click listener, so it cannot report
        // onClickButtonTwo.
        if (textTwo == -1) {
            buttonTwo.setVisibility(View.GONE);
        } else {
            buttonTwo.setText(textTwo);
            buttonTwo.setOnClickListener(onClickListener);
        }
        Button btnCancel = inflate.findViewById(R.id.dialog_common_list_button_cancel);
        buttonOne.setOnClickListener(onClickListener);

        btnCancel.setOnClickListener(onClickListener);

        dialog = new Dialog(activity, R.style.CommonDialog);
        // Content width is the display width less 10 pixels, and the height wraps the buttons.
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth() - 10, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        //获得窗口的参数
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        // An x of 0 and a y equal to the display height push the window down toward the bottom of
        // the screen.
        attrs.y =activity.getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(attrs);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setOnClickCommonListListener(OnClickCommonListListener onClickCommonListListener) {
        this.onClickCommonListListener = onClickCommonListListener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismiss runs before the null check, so a click closes the dialog even when no
            // listener is set.
            dialog.dismiss();
            if (onClickCommonListListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.dialog_common_list_button_one:
                    onClickCommonListListener.onClickButtonOne();
                    break;
                case R.id.dialog_common_list_button_two:
                    onClickCommonListListener.onClickButtonTwo();
                    break;
                case R.id.dialog_common_list_button_cancel:
                    onClickCommonListListener.onClickCancel();
                    break;
            }
        }
    };

    private OnClickCommonListListener onClickCommonListListener;

    /**
     * 按钮点击的监听
     */
    public interface OnClickCommonListListener {
        void onClickButtonOne();

        void onClickButtonTwo();
        void onClickCancel();
    }

    /**
     * Creates the dialog lazily on the first call. After that, the same instance with the same
     * labels is shown again.
     */
    public void show() {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }
}
