/*
 * Base for tab-item screens: Back sends the parent's task to the background instead of finishing,
 * and showLoading shows a ProgressDialog built on first use.
 */
package com.ixlevel.checkin.activity;

import android.app.ProgressDialog;

public class BaseTabItemActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        this.getParent().moveTaskToBack(true);
    }

    @Override
    protected void showLoading() {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }
}
