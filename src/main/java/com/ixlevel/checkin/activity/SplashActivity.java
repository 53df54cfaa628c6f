package com.ixlevel.checkin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.view.dialog.PrivacyPolicyAndUserAgreementDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. On the first run it asks for consent to the privacy policy (declining closes the
 * app); then it asks for the permissions the app works with and goes on to LoginActivity, which
 * signs in by itself when automatic sign-in is set.
 */
public class SplashActivity extends BaseActivity {

    /** Set once the user has agreed to the privacy policy. */
    public static final String PRIVACY_AGREED = "PrivacyPolicyAgreed";

    private static final int PERMISSION_REQUEST = 1;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (MmkvUtils.getBoolean(PRIVACY_AGREED)) {
            requestPermissions();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        PrivacyPolicyAndUserAgreementDialog dialog = new PrivacyPolicyAndUserAgreementDialog();
        dialog.setCancelable(false);
        dialog.setOnSureClick(() -> {
            MmkvUtils.putBoolean(PRIVACY_AGREED, true);
            dialog.dismiss();
            requestPermissions();
        });
        dialog.setOnCancelClick(() -> {
            dialog.dismiss();
            finish();
        });
        dialog.show(getSupportFragmentManager(), "privacy");
    }

    private void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            openLogin();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // A denied permission is asked for again where it is needed, so sign-in goes on.
            openLogin();
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
