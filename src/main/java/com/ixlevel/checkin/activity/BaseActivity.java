/*
 * Shared base for the app's screens. It tracks whether the screen is visible with a started flag,
 * set in onStart and cleared in onStop, and each dialog it shows (loading, mock-location warning,
 * push message) is skipped while that flag is false. Each onResume checks the mock-location
 * setting, shows and clears any push the application holds pending, and silences alarm sound and
 * vibration. A push dialog keeps the notification id until confirm marks it read; the handler
 * variant also keeps a handler and a request code. The class also binds a tagged back button on
 * every setContentView, opens fragments inside FragmentContentActivity, scrolls a layout for the
 * soft keyboard and loads approvers for a listener.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.manager.AlarmSoundPlayer;
import com.ixlevel.checkin.manager.VibrateManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.PushMessage;
import com.ixlevel.checkin.vo.out.GetApproverIn;
import com.ixlevel.checkin.vo.out.GetApproverRv;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    protected ApiClient apiClient = ApiClient.getInstance();
    private CheckInApplication checkInApp = CheckInApplication.getInstance();
    /**
     * True only between onStart and onStop. The show methods return early while it is false, so a
     * dialog requested off-screen is dropped, not queued.
     */
    private boolean started;

    /**
     * Set only by showPushMessageDialogWithHandler. While non-null, confirm sends the read through
     * this handler with pushRequestCode, and the handler is then cleared along with the id.
     */
    private Handler pushHandler;
    private int pushRequestCode;

    //等待窗口
    private LoadingDialog loadingDialog;

    private AlertDialog confirmDialog;

    /**
     * Built once and reused. Each new push replaces its message, so only the latest push is on
     * screen.
     */
    private AlertDialog pushDialog;

    /**
     * Id of the push on screen; zero means there is nothing to mark read. A newer push overwrites
     * it before the earlier one is confirmed, so only the latest id is marked.
     */
    private int pushNotificationId = 0;
    /**
     * A report page tells its host whether its report exists (and for which date), and asks it to
     * start a reply to a comment's author.
     */
    public interface ReportStateListener {
        void onReportState(boolean exist, String date);

        void onReplyTo(String name, int index);
    }

    /**
     * Package-private, so only types in this package can implement it. It receives the list that
     * loadApprovers fetches.
     */
    interface ApproverSelectListener{
        void onApproversLoaded(ArrayList<Employee> approvers);
    }
    /**
     * Read only in loadApprovers' success path. When it is null, the loaded approvers are dropped.
     */
    public ApproverSelectListener approversListener;

    /**
     * 虚拟定位设置Dialog
     */
    private AlertDialog mockLocationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that views built from here on use this theme.
        setTheme(R.style.CheckInStyle);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks the window. The references
        // are dropped afterwards so a later show builds a new dialog.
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
        // Runs on every return to the foreground, so the warning comes back until the setting is
        // off. The setting is only honoured up to API 22.
        checkMockLocation();
        // started is already true here because onStart runs before onResume, so a pending push is
        // shown rather than dropped.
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

    /**
     * Context for the fragment-launch intents below; returns this activity.
     */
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
        if (!started) {
            return;
        }
        //登录界面、首页不提示
        if ((this instanceof LoginActivity) || (this instanceof SplashActivity)) {
            return;
        }
        // Built once and reused. It cannot be cancelled, so the user must choose disable (opens
        // developer settings) or exit (finishes this screen).
        if (this.mockLocationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error)
                    .setMessage(R.string.checkin_faked_gps_location)
                    .setPositiveButton(R.string.disable, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Returning from settings runs onResume again, which checks the
                            // setting once more and shows the dialog again if it is still on.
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
        // A missing setting reads as 0, which counts as off.
        boolean isMockLocation = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        // On API levels above 22 this returns false whatever the setting says, so no warning
        // appears there.
        isMockLocation = isMockLocation && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
        return isMockLocation;
    }
    //endregion

    //region 等待窗口/确认窗口
    protected void showLoading() {
        // Cancellable, with the default loading message.
        showLoadingDialog(true);
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard() {
        InputUtils.hideKeyboard(this);
    }

    /**
     * 状态栏使用主题的深色
     */
    protected void initSystemBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Returns early while the dialog is already showing, so a second call keeps the first call's
     * cancellable setting and message.
     */
    public void showLoadingDialog(boolean cancellable) {
        if (!started) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        // The title is cleared and the message reset to the default, because showLoadingMessage
        // reuses this same dialog with its own text.
        loadingDialog.setTitle(null);
        loadingDialog.setMessage(getString(R.string.window_loading));
        loadingDialog.setCancelable(cancellable);
        // A cancel only dismisses the dialog and shows a toast; nothing else is told of it.
        loadingDialog.setOnCancelListener(loadingCancelListener);
        loadingDialog.show();
    }

    /**
     * 等待窗口取消事件
     */
    private DialogInterface.OnCancelListener loadingCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            ToastUtils2.showToastResId(R.string.information_canceled);
        }
    };

    /** The loading dialog with the given message (e.g. R.string.login_in). */
    protected void showLoading(int resId) {
        showLoadingMessage(resId);
    }

    public void showLoading(boolean cancellable) {
        showLoadingDialog(cancellable);
    }

    /**
     * loadingDialog is null until a loading dialog has been shown once.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Ignored while stopped and on LoginActivity. In both cases the id is not stored, so that push
     * is neither shown nor marked read.
     */
    public void showPushMessageDialog(String title, String message, int notificationID) {
        if (!started) {
            return;
        }

        if (this instanceof LoginActivity) {
            return;
        }

        // Stored before the dialog shows, so confirm reads this id. An earlier unconfirmed id is
        // overwritten.
        this.pushNotificationId = notificationID;

        // pushDialog is built once, by whichever push method runs first, and keeps that method's
        // button listener; both listeners read the push the same way.
        if (pushDialog == null) {
            pushDialog = new AlertDialog.Builder(this).setTitle(R.string.information)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            readPushNotification();
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
        }

        // The message is replaced on every call, so the reused dialog shows the newest push.
        pushDialog.setMessage("标题 ： " + title + "\n\n" + "内容 ： " + message);
        pushDialog.show();
    }

    /**
     * Same flow as showPushMessageDialog, but confirm marks the push read through handler with
     * requestCode. Unlike that method, this one also shows on LoginActivity.
     */
    public void showPushMessageDialogWithHandler(String title, String message, int notificationID, int requestCode,
                                                 Handler handler) {
        if (!started) {
            return;
        }

        this.pushNotificationId = notificationID;
        this.pushRequestCode = requestCode;
        this.pushHandler = handler;

        if (pushDialog == null) {
            pushDialog = new AlertDialog.Builder(this).setTitle(R.string.information)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            readPushNotification();
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
        }

        pushDialog.setMessage("标题 ： " + title + "\n\n" + "内容 ： " + message);
        pushDialog.show();
    }

    /**
     * Marks the shown push read, through the handler when one was given. Zero means nothing to
     * mark. The id, handler and request code are cleared together once passed on, so a repeated
     * confirm does not mark the notification twice.
     */
    private void readPushNotification() {
        if (pushNotificationId != 0) {
            if (pushHandler != null) {
                apiClient.readNotification(pushNotificationId, pushHandler, pushRequestCode);
            } else {
                apiClient.markNotificationRead(pushNotificationId);
            }
            pushNotificationId = 0;
            pushRequestCode = 0;
            pushHandler = null;
        }
    }

    /**
     * 显示等待消息
     */
    public void showLoadingMessage(int resId) {
        if (!started) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(getString(resId));
        loadingDialog.show();
    }
    //endregion

    //region 界面跳转
    protected void startFragmentWithExtras(Bundle args, Class<? extends Fragment> clazz, int requestCode) {
        // FragmentContentActivity learns which fragment to host from its class name under
        // EXTRA_FRAGMENT_NAME. args are copied in afterwards, so an args entry with that key would
        // replace the name.
        String fragmentName = clazz.getName();
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
        if (args != null) {
            intent.putExtras(args);
        }
        // The result comes back to this activity's onActivityResult under requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected void startFragmentForResult(Class<? extends Fragment> clazz, int requestCode) {
        startFragmentWithExtras(null, clazz, requestCode);
    }

    /**
     * Identical to startFragmentForResult, so a result is still expected.
     */
    protected void startFragment(Class<? extends Fragment> clazz, int requestCode) {
        startFragmentForResult(clazz, requestCode);
    }

    /** Opens the fragment in FragmentContentActivity, with no result expected. */
    protected void addFragment(Class<? extends Fragment> clazz) {
        Intent intent = new Intent(getHostActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", clazz.getName());
        startActivity(intent);
    }

    /** A screen that needs the signed-in account goes back to sign-in when it has been cleared. */
    protected void checkLogin() {
        if (CacheUtils.getEmployee() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // If LoginActivity is already in the task, the screens above it are closed. This
            // screen is finished as well, so Back cannot return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /** 关闭当前页面 */
    public void finishPage() {
        finish();
    }

    /**
     * Runs the inherited back handling directly, bypassing any onBackPressed override in a
     * subclass.
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }
    //endregion

    //region 设置Content View
    @Override
    public void setContentView(int layoutResID) {
        // Binding must follow the content, because the tagged button is looked up in the decor
        // view that now holds it.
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

    //region 返回按钮
    /**
     * 绑定返回按钮
     */
    private void bindBackButton() {
        // Finds the first view whose tag equals the tag_base_back_button string; a layout without
        // one gets no binding. A click finishes this activity directly rather than going through
        // back handling.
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

    protected void setDoubleText(TextView textView, double value) {
        // String.valueOf keeps Java's double format: 8 shows as "8.0" and 1.5 as "1.5".
        textView.setText(String.valueOf(value));
    }

    protected void setTextIfNotEmpty(TextView textView, String value) {
        // A blank value leaves the current text unchanged.
        if (!StringUtils2.isBlank(value)) {
            textView.setText(value);
        }
    }

    protected void setTextIfNonZero(TextView textView, int value) {
        if (value != 0) {
            // setText(int) treats value as a string resource id, so zero means no resource and the
            // existing text is kept.
            textView.setText(value);
        }
    }

    protected void dismissDialogSafely(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Readies a communication popup for input: its two framing views are shown and the input takes
     * the focus, with the soft keyboard once the popup is up.
     */
    protected void showCommunicateInput(View first, View second, final EditText input) {
        // Either framing view may be null; input must not be.
        if (first != null) {
            first.setVisibility(View.VISIBLE);
        }
        if (second != null) {
            second.setVisibility(View.VISIBLE);
        }
        input.requestFocus();
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.openKeyboard(input);
            }
        }, 200);
    }

    //region --------------------------------------手动调整键盘----------------------------------------------
    int keyboardBaseY = 0;
    /**
     * True until the first layout in which the container has a height; that layout toggles the
     * soft input once.
     */
    boolean pendingKeyboardShow = true;

    /**
     * Adds a global layout listener to root that runs on every layout and is never removed. A gap
     * of more than 100 px between the root view's height and the bottom of the visible frame is
     * taken as the keyboard being open.
     */
    public void adjustForKeyboard(final View root, final View container, final EditText keyboardShowTrigger) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int heightDiff = root.getRootView().getHeight() - r.bottom;
                if (pendingKeyboardShow && container.getHeight() > 0) {
                    InputMethodManager imm = (InputMethodManager) keyboardShowTrigger.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state once, and only after the container
                    // has been measured.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    pendingKeyboardShow = false;
                }
                if (heightDiff > 100) {
                    int[] loc = new int[2];
                    container.getLocationInWindow(loc);
                    if (keyboardBaseY == 0) {
                        keyboardBaseY = loc[1];
                    }
                    // Scrolls root so the container's bottom meets the visible bottom. For
                    // example, base y 800, height 300 and visible bottom 900 give y = 800 + 300 -
                    // 900 = 200.
                    int y = keyboardBaseY + container.getHeight() - r.bottom;
                    root.scrollTo(0, y);
                } else {
                    // When the gap is 100 px or less, the keyboard is taken as closed and root
                    // scrolls back to the top.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    //endregion

    public void loadApprovers(int menuID, int operationType) {
        // menuID and operationType are sent to GetApprovers as MenuID and ApproveType.
        GetApproverIn approverIn = new GetApproverIn();
        approverIn.MenuID = menuID;
        approverIn.ApproveType = operationType;

        // The loading dialog is shown when the request starts and dismissed in onFinish.
        ApiClient.getInstance().postManagement("GetApprovers", approverIn, new BaseResultCallback<GetApproverRv>(GetApproverRv.class) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(GetApproverRv result) {
                // Only an exact, case-sensitive "ok" counts as success; any other result toasts
                // approver_failed.
                if ("ok".equals(result.getResult())) {
                    ArrayList<Employee> approvers = result.Employees;
                    if (approversListener != null) {
                        approversListener.onApproversLoaded(approvers);
                    }
                } else {
                    ToastUtils2.showToastResId(R.string.approver_failed);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils2.showToastResId(R.string.approver_load_failed);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }


    //region 推送消息
    private void showPendingPush() {
        // The application's pending push is cleared after this call even when the dialog was
        // skipped (for instance on LoginActivity), so it is offered only once.
        PushMessage pendingPushMessage = checkInApp.getPendingPushMessage();
        if (pendingPushMessage != null) {
            showPushMessageDialog(pendingPushMessage.getTitle(), pendingPushMessage.getContent(),
                    pendingPushMessage.getNotificationID());
            checkInApp.setPendingPushMessage(null);
        }
    }
    //endregion
}
