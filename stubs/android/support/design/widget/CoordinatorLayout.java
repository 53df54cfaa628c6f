// Stand-in for the support library's CoordinatorLayout under its pre-AndroidX name, which
// SmartRefreshLayout's DesignUtil tests views against (a device build's Jetifier renames it); no view of the app is one.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
