/*
 * Stand-in for the old design support library's AppBarLayout, which SmartRefreshLayout's
 * DesignUtil names (see CoordinatorLayout here for why). Nothing in the app creates one.
 */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /**
     * This stub ignores the listener; the real AppBarLayout calls it as the offset changes.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
