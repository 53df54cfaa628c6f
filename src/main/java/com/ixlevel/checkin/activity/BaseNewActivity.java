/*
 * Base for screens with a simpler loading dialog. A started flag, set in onStart and cleared in
 * onStop, gates the loading, mock-location and push dialogs. onResume checks the mock-location
 * setting, shows and clears the application's pending push, and stops alarm sound and vibration.
 * Every setContentView binds the tagged back button to finish, and confirming the push dialog
 * marks the id it currently holds as read.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.manager.AlarmSoundPlayer;
import com.ixlevel.checkin.manager.VibrateManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.PushMessage;

/**
 * Same lifecycle, mock-location and push handling as BaseActivity, without the theme or the
 * LoginActivity and SplashActivity exemptions.
 */
public class BaseNewActivity extends AppCompatActivity {
    protected ApiClient apiClient = ApiClient.getInstance();
    private CheckInApplication checkInApp = CheckInApplication.getInstance();
    /**
     * True only between onStart and onStop; show calls made while it is false are dropped.
     */
    private boolean started;

    int keyboardBaseY = 0;
    boolean pendingKeyboardShow = true;

    //等待窗口
    private LoadingDialog loadingDialog;

    private AlertDialog confirmDialog;

    private AlertDialog pushDialog;
    /**
     * Zero means there is nothing to mark. The confirm button resets it to zero after marking.
     */
    private int pushNotificationId = 0;

    /**
     * 虚拟定位设置Dialog
     */
    private AlertDialog mockLocationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No theme is set here, unlike BaseActivity.
        super.onCreate(savedInstanceState);
        // Uses the framework requestWindowFeature, not the support one. It must still come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from leaking the destroyed window.
        dismissDialogSafely(loadingDialog);
        dismissDialogSafely(confirmDialog);
        loadingDialog = null;
        confirmDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the warning returns until the setting is off; the setting is
        // only honoured up to API 22.
        checkMockLocation();
        showPendingPush();

        // Bringing any screen to the front stops a ringing alarm sound and its vibration.
        AlarmSoundPlayer.getInstance().stop();
        VibrateManager.getInstance().cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    protected Activity getHostActivity() {
        return this;
    }

    //region 虚拟定位
    private void checkMockLocation() {
        if (isMockLocationEnabled()) {
            showMockLocationDialog();
        }
    }

    private void showMockLocationDialog() {
        // No screen is exempt here, so every subclass shows the warning while started.
        if (!started) {
            return;
        }
        if (this.mockLocationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error)
                    .setMessage(R.string.checkin_faked_gps_location)
                    .setPositiveButton(R.string.disable, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                        }
                    })
                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setCancelable(false);
            this.mockLocationDialog = builder.create();
        }
        this.mockLocationDialog.show();
    }

    private boolean isMockLocationEnabled() {
        boolean isMockLocation = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        // Above API 22 this always returns false, so no warning appears there.
        isMockLocation = isMockLocation && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
        return isMockLocation;
    }
    //endregion

    //region 等待窗口/确认窗口
    protected void showLoading() {
        // Always cancellable and sets no message, so the dialog keeps whatever text it already
        // has. It returns early if the dialog is already showing.
        if (!started) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(loadingCancelListener);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 等待窗口取消事件
     */
    private DialogInterface.OnCancelListener loadingCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // A cancel only dismisses the dialog and shows a toast.
            dialog.dismiss();
            ToastUtils2.showToastResId(R.string.information_canceled);
        }
    };
    //endregion

    //region 返回按钮
    /**
     * 绑定返回按钮
     */
    private void bindBackButton() {
        // Binds the first view tagged with the tag_base_back_button string; a click finishes the
        // activity.
        View backButton = getWindow().getDecorView().findViewWithTag(getString(R.string.tag_base_back_button));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
    //endregion

    protected void dismissDialogSafely(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * No LoginActivity exemption here. A push arriving while stopped is not stored, so it is never
     * marked read.
     */
    public void showPushMessageDialog(String title, String message, int notificationID) {
        if (!started) {
            return;
        }

        this.pushNotificationId = notificationID;

        if (pushDialog == null) {
            pushDialog = new AlertDialog.Builder(this).setTitle(R.string.information)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is read at click time, so the latest push shown is the one
                            // marked. Resetting it to zero stops a second confirm from marking it
                            // again.
                            if (pushNotificationId != 0) {
                                apiClient.markNotificationRead(pushNotificationId);
                                pushNotificationId = 0;
                            }
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
        }

        // The message is replaced on every call, so the reused dialog shows the newest push.
        pushDialog.setMessage("标题 ： " + title + "\n\n" + "内容 ： " + message);
        pushDialog.show();
    }

    //region 推送消息
    private void showPendingPush() {
        PushMessage pendingPushMessage = checkInApp.getPendingPushMessage();
        if (pendingPushMessage != null) {
            showPushMessageDialog(pendingPushMessage.getTitle(), pendingPushMessage.getContent(),
                    pendingPushMessage.getNotificationID());
            // Cleared even when the dialog was skipped, so a pending push is offered only once.
            checkInApp.setPendingPushMessage(null);
        }
    }
    //endregion

    //region 设置Content View
    @Override
    public void setContentView(int layoutResID) {
        // Binding follows the content, because the tagged button is searched for in the decor
        // view.
        super.setContentView(layoutResID);
        bindBackButton();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindBackButton();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindBackButton();
    }
    //endregion
}
