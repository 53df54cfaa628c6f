// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): the headless fragment
// that asks the system and hands the answers to the waiting Observables.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Asks the system for the permissions not already being asked for. */
    void request(String[] permissions) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (!pending.containsKey(permission)) {
                pending.put(permission, ReplaySubject.<Permission>create());
                toAsk.add(permission);
            }
        }
        if (!toAsk.isEmpty()) {
            requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** The answer for a permission asked with request: one Permission, then completion. */
    Observable<Permission> answer(String permission) {
        ReplaySubject<Permission> subject = pending.get(permission);
        return subject != null ? subject : Observable.<Permission>empty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = getActivity() != null && getActivity().shouldShowRequestPermissionRationale(permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, rationale));
            subject.onComplete();
        }
    }
}
