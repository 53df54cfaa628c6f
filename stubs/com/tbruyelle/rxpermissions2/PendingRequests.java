// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): the answers that the
// headless fragments are waiting for, one subject per permission.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

class PendingRequests {
    static final int REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

    /** Registers the permissions not already waited for; returns those to ask the system for. */
    String[] register(String[] permissions) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (!pending.containsKey(permission)) {
                // This is a ReplaySubject, so a subscriber that arrives after the answer still
                // gets it. RxPermissions keeps PublishSubjects, which give nothing to a late
                // subscriber.
                pending.put(permission, ReplaySubject.<Permission>create());
                toAsk.add(permission);
            }
        }
        return toAsk.toArray(new String[0]);
    }

    /** The answer for a registered permission: one Permission, then completion. */
    Observable<Permission> answer(String permission) {
        ReplaySubject<Permission> subject = pending.get(permission);
        return subject != null ? subject : Observable.<Permission>empty();
    }

    interface Rationale {
        boolean shouldShow(String permission);
    }

    void onResult(String[] permissions, int[] grantResults, Rationale rationale) {
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, rationale.shouldShow(permissions[i])));
            subject.onComplete();
        }
    }
}
