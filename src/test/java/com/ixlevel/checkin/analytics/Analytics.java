package com.ixlevel.checkin.analytics;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

/** Opens a report the way a user does: the 应用 tab, then the report's tile. */
final class Analytics {
    private Analytics() {
    }

    static ContainerActivity openVisitTile(MainActivity main, String title) {
        AppRun.click(main, R.id.tab_visit);
        // The home tab has a grid under the same id: the 应用 tab's own grid is the one wanted.
        RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag("visit").requireView().findViewById(R.id.rv);
        View tile = null;
        for (int attempt = 0; attempt < 40 && tile == null; attempt++) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (AppRun.texts(grid.getChildAt(i)).contains(title)) tile = grid.getChildAt(i);
            }
            if (tile == null) grid.scrollBy(0, 600);
        }
        if (tile == null) throw new AssertionError("no tile " + title + " in " + AppRun.texts((ViewGroup) grid));
        tile.performClick();
        AppRun.idle();
        return AppRun.follow(ContainerActivity.class);
    }
}
