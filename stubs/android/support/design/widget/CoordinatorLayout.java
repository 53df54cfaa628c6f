/*
 * Stand-in for the old design support library's CoordinatorLayout, which SmartRefreshLayout's
 * DesignUtil names. On a device the class is simply absent and DesignUtil's own try/catch covers
 * it; the JVM under Robolectric refuses to link DesignUtil while a type it names is missing, so
 * this empty type (and AppBarLayout) lets it link. Nothing in the app creates one. The real library
 * (com.android.support:design) can't sit beside AndroidX and material: their resources clash.
 */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    /**
     * This stub lays out no children, unlike the design library's CoordinatorLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
