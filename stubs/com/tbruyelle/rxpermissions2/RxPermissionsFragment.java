// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): the headless fragment of
// a FragmentActivity that asks the system and hands the answers to the waiting Observables.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

/**
 * Unlike RxPermissions' fragment, which sets retain-instance, this one is rebuilt with the
 * activity, so answers pending at that moment never arrive.
 */
public class RxPermissionsFragment extends Fragment implements RxPermissions.Asker {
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
