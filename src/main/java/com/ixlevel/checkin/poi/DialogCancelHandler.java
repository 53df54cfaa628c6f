/*
 * Holds a dialog cancel listener that dismisses the cancelled dialog and then shows the quit
 * inspection toast from string resources.
 */
package com.ixlevel.checkin.poi;

import android.content.DialogInterface;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.ToastUtils2;

/**
 * 对话框取消事件处理器
 */
public class DialogCancelHandler {
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            ToastUtils2.showToastResId(R.string.QuitInspection);
        }
    };
}
