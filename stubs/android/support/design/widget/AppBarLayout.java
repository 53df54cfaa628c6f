// Stand-in for the support library's AppBarLayout under its pre-AndroidX name, which SmartRefreshLayout's
// DesignUtil refers to (a device build's Jetifier renames it); it keeps its listeners and tells them its offset.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    /** How far the bar can scroll away: its height. */
    public int getTotalScrollRange() {
        return getHeight();
    }
}
