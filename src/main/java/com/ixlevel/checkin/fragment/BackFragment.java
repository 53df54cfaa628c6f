/*
 * Back handling for pages that can warn before leaving. Once a tip text is set, back shows a
 * yes/no dialog; confirming reports the exit to LogUploadManager when a bill type and number are
 * set, then closes the activity. Without a tip, back goes to the host BaseActivity's
 * handleBackPressed.
 */
package com.ixlevel.checkin.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.manager.LogUploadManager;

public class BackFragment extends BaseKFragment {
    /**
     * 是否需要在点击返回按钮时给予提示？
     */
    private boolean showTip;
    private String tipText;

    //提示文本，点击返回时，内容
    public static final String ORDER = "返回操作将丢失所做单据";
    /**
     * 当前的单据类型（日志上传）
     */
    private int logVchType;

    private String logBillNumber;

    public void onBackPressed() {
        // showTip is never cleared, so after setShowBackTip every back press asks first.
        if (this.showTip) {
            showBackTips();
        } else {
            FragmentActivity activity = getActivity();
            // Hosts that are not a BaseActivity get no back handling here.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).handleBackPressed();
            }
        }
    }


    /**
     * 日志 单据返回提示
     */
    private void showBackTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(tipText);
        builder.setMessage("是否返回");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A type of 0 or an empty bill number means no log info was set, so nothing is
                // reported.
                if (logVchType != 0 && !TextUtils.isEmpty(logBillNumber)) {
                    LogUploadManager.getInstance().exitAfterUpdate(VChType2.getTypeNameById(logVchType),
                            logBillNumber);
                }
                getActivity().finish();
            }
        });
        builder.show();
    }

    public void setShowBackTip(String text) {
        this.showTip = true;
        this.tipText = text;
    }

    public void setUpdateLogInfo(int VChType, String logBillNumber) {
        this.logVchType = VChType;
        this.logBillNumber = logBillNumber;
    }
}
