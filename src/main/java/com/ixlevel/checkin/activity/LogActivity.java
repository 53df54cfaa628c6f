/*
 * Lets the user send either the operation log or the crash log through PhotoUploader, then locks
 * that log's button for two hours after a successful send. A click stores which log is in flight
 * in sendType, starts the upload with sendHandler as the reply target, and disables the button.
 * sendHandler reads the outcome from the message's arg1. On success it relabels the matching
 * button and stores the current time under that log's cache key. onCreate reads both stored times
 * back, so the lock holds after the page is left and reopened.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;

/**
 * 日志发送页
 */
@ScreenName("日志发送页")
public class LogActivity extends BaseActivity implements View.OnClickListener {
    Button operationLogButton;
    Button crashLogButton;
    /**
     * Cache key for the millisecond timestamp of the last successful operation-log send; onCreate
     * compares it with the current time.
     */
    String operationLogTimeKey = "SEND_CAOZUO_TIME";
    String crashLogTimeKey = "SEND_ERROR_TIME";
    /**
     * 1 means the operation log and 2 the crash log. Only the latest click is kept, so a reply is
     * applied to whichever send was started last.
     */
    int sendType;

    /**
     * 请求结果
     */
    Handler sendHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Any arg1 other than SUCCESS_CODE takes the failure branch, and no time is stored.
            if (msg.arg1 == PhotoUploader.SUCCESS_CODE) {
                ToastUtils2.showShortToast("发送成功");
                if (sendType == 1) {
                    operationLogButton.setText("已发送操作日志");
                    operationLogButton.setEnabled(false);
                    // The stored time is what makes the button start disabled in onCreate until
                    // two hours have passed.
                    CacheUtils.putLong(operationLogTimeKey, System.currentTimeMillis());
                } else if (sendType == 2) {
                    CacheUtils.putLong(crashLogTimeKey, System.currentTimeMillis());
                    crashLogButton.setText("已发送崩溃日志");
                    crashLogButton.setEnabled(false);
                }
            } else {
                ToastUtils2.showShortToast("网络异常或当天已发送！");
            }
        }
    };

    public void sendCrashLog() {
        sendType = 2;
        // The crash log passes true here, and sendOperationLog passes false; that flag is the only
        // difference between the two uploads.
        PhotoUploader.getInstance().uploadLog(true, sendHandler);
        ToastUtils2.showShortToast("正在发送");
        // The button is disabled as soon as the request starts, so a second tap cannot begin
        // another upload while this one is pending.
        crashLogButton.setEnabled(false);
    }

    public void sendOperationLog() {
        sendType = 1;
        PhotoUploader.getInstance().uploadLog(false, sendHandler);
        ToastUtils2.showShortToast("正在发送");
        operationLogButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.crash_log:
                sendCrashLog();
                break;
            case R.id.operation_log:
                sendOperationLog();
                break;

        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);
        operationLogButton = (Button) findViewById(R.id.operation_log);
        crashLogButton = (Button) findViewById(R.id.crash_log);

        operationLogButton.setOnClickListener(this);
        crashLogButton.setOnClickListener(this);
        long temp = CacheUtils.getLong(operationLogTimeKey);
        // Locks the button when a stored time exists and is less than 1000 * 60 * 60 * 2 =
        // 7,200,000 ms old. For example, a send 90 minutes ago gives 5,400,000, which keeps the
        // button locked. A stored value of 0 or less skips the lock.
        if (temp > 0 && System.currentTimeMillis() - temp < 1000 * 60 * 60 * 2) {
            operationLogButton.setText("已发送操作日志");
            operationLogButton.setEnabled(false);
        }
        temp = CacheUtils.getLong(crashLogTimeKey);
        if (temp > 0 && System.currentTimeMillis() - temp < 1000 * 60 * 60 * 2) {
            crashLogButton.setText("已发送崩溃日志");
            crashLogButton.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
