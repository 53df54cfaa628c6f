// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): the headless fragment of
// a plain Activity (not a FragmentActivity) that asks the system for the permissions.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;

import io.reactivex.Observable;

public class RxPermissionsFrameworkFragment extends Fragment implements RxPermissions.Asker {
    private final PendingRequests pending = new PendingRequests();

    @Override
    public void ask(String[] permissions) {
        String[] toAsk = pending.register(permissions);
        if (toAsk.length > 0) {
            requestPermissions(toAsk, PendingRequests.REQUEST_CODE);
        }
    }

    @Override
    public Observable<Permission> answer(String permission) {
        return pending.answer(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PendingRequests.REQUEST_CODE) {
            pending.onResult(permissions, grantResults, this::shouldShowRequestPermissionRationale);
        }
    }
}
