// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): runtime permissions as
// RxJava 2 Observables, asked through Android's own API from a headless fragment of the activity.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        // requireActivity throws unless the fragment is attached when this runs. The asking
        // fragment is then added to the activity, not to the fragment's own children as in
        // RxPermissions, which uses the child fragment manager.
        this.activity = fragment.requireActivity();
    }

    /** Whether the permission is granted now. */
    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions (only those not yet granted go to the system) and emits once:
     * true when all of them are granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission p : results) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return !results.isEmpty();
            }
        }).toObservable();
    }

    /** Asks for the permissions and emits one Permission for each, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request needs at least one permission"));
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        // The system is asked as soon as requestEach is called, not on subscription as in
        // RxPermissions. So an Observable that nobody subscribes to still shows the dialog.
        Asker fragment = missing.isEmpty() ? null : asker();
        if (fragment != null) {
            fragment.ask(missing.toArray(new String[0]));
        }
        List<Observable<Permission>> results = new ArrayList<>();
        for (String permission : permissions) {
            results.add(fragment != null && missing.contains(permission)
                    ? fragment.answer(permission)
                    : Observable.just(new Permission(permission, true, false)));
        }
        return Observable.concat(results);
    }

    /** The headless fragment that asks the system: added to the activity on first use. */
    interface Asker {
        void ask(String[] permissions);

        Observable<Permission> answer(String permission);
    }

    private Asker asker() {
        if (activity instanceof FragmentActivity) {
            androidx.fragment.app.FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            return fragment;
        }
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFrameworkFragment fragment = (RxPermissionsFrameworkFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFrameworkFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
