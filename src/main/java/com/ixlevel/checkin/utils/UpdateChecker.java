/*
 * Checks the server for a newer client release each time check is called and offers the download
 * in a dialog. The installed version name is read first, then an empty request is posted to the
 * verification service. When the reply arrives, the two version names are compared by exact string
 * equality, so any difference, older or newer, counts as an update. The dialog's positive button
 * passes the reply's download url to DeviceUtils.downloadUpdate; the negative button only closes
 * the dialog.
 */
package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Client;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Asks the server for the current client release (GetClientVersion) and, when its version name
 * differs from the installed one, offers to download it. A failed check says nothing.
 */
public class UpdateChecker {

    public void check(final Activity activity) {
        // Captured as a final local so that the anonymous callback can compare against it.
        final String installed = NetworkUtils.getVersionName(activity);
        // The TypeToken hands over the full generic type BaseObjRV<Client>, which Java's type
        // erasure would otherwise lose.
        ApiClient.getInstance().postToService("GetClientVersion", "VerificationService", new BaseIN(),
                new BaseResultCallback<BaseObjRV<Client>>(true, new TypeToken<BaseObjRV<Client>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(BaseObjRV<Client> rv) {
                        Client client = rv.Obj;
                        // Any of these ends the check silently: no client or version name in the
                        // reply, the installed version, or an activity already finishing, where
                        // showing a dialog can throw.
                        if (client == null || client.getVersionName() == null
                                || client.getVersionName().equals(installed)
                                || activity.isFinishing()) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.hasNewVersion)
                                .setMessage(activity.getString(R.string.need_update, client.getVersionName()))
                                .setPositiveButton(R.string.update,
                                        (dialog, which) -> DeviceUtils.downloadUpdate(activity, client.getDownloadUrl()))
                                .setNegativeButton(R.string.no_update, null)
                                .show();
                    }

                    // The user sees nothing when the check cannot run.
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }
}
