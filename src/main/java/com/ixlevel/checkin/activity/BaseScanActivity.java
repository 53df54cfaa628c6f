/*
 * Base for QR-scan screens. Subclasses supply the ZBarView and handle the decoded text. This class
 * starts the camera and scanning in onStart, stops the camera in onStop, and makes itself the
 * view's delegate on each resume.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ixlevel.checkin.utils.ToastUtils2;

public abstract class BaseScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        getZBarView().setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        getZBarView().startCamera();
        getZBarView().startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, while the activity is still in its started
        // state.
        getZBarView().stopCamera();
        super.onStop();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils2.showShortToast("打开相加出错");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        handleScanResult(result);
    }

    /**
     * Package-private, so subclasses that implement it must be in this package.
     */
    abstract void handleScanResult(String result);

    abstract ZBarView getZBarView();

}
