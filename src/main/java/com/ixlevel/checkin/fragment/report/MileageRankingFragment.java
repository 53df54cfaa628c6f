/*
 * Hosts the mileage ranking screen as a title bar over a single MileageRankingDetailFragment page
 * and drives its employee and department filters. Tapping the filter button runs loadFilterData,
 * which either shows cached filter lists or loads them and then configures ScreenFilterManager
 * through populateFilters. When the filter popup is dismissed, the ids chosen in column 0
 * (employees) and column 1 (departments) go to the detail page through setFilters, which reloads
 * it. The base class runs createFragments before setupViews, so detailFragment exists before the
 * filter manager and its dismiss listener are built.
 */
package com.ixlevel.checkin.fragment.report;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.adapters.horizontal.HorizontalChoiceAdapter;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.manager.ScreenFilterManager;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class MileageRankingFragment extends ReportBaseTitleFragment {

    /**
     * Runs on every dismissal, so closing the popup always reloads the detail page, even when no
     * choice changed.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            HorizontalChoiceAdapter adapter = filterManager.getAdapter();
            ArrayList<Integer> employeeFilterIds = adapter.getChoiceValues(0);
            ArrayList<Integer> groupFilterIds = adapter.getChoiceValues(1);
            detailFragment.setFilters(employeeFilterIds, groupFilterIds);
        }

    };

    private MileageRankingDetailFragment detailFragment;

    private HorizontalListView filterListView;

    private ScreenFilterManager filterManager;

    /**
     * Sets up two columns, people then departments, with both single flags false; the dismiss
     * listener's indices 0 and 1 rely on this column order. The popup is shown at once only when
     * this fragment is visible and the popup is not already up.
     */
    private void populateFilters() {
        filterManager.singleFlags = new boolean[]{false, false};
        ArrayList<String> titles = new ArrayList<>();
        titles.add("选择人员");
        titles.add("选择部门");
        filterManager.setTitles(titles);
        ArrayList<ArrayList<CustomValue>> items = new ArrayList<>();
        items.add(filterManager.employees);
        items.add(filterManager.employeeGroups);
        filterManager.setItems(items);
        filterManager.setSingleItems(0, 1);
        filterManager.showFilter(filterListView);
        if (isVisible() && !filterManager.isShowing()) {
            filterManager.show();
        }
    }

    private boolean authorityGranted;

    @Override
    protected String[] getFilterTitles() {
        return new String[]{""};
    }

    private void onCloseClick(View view) {
        getActivity().finish();
    }

    @Override
    protected void loadFilterData() {
        // A second tap while the popup is open does nothing.
        if (filterManager.isShowing()) {
            return;
        }
        // If both lists are already filled there is nothing to fetch. Otherwise both loads start,
        // and the loading dialog stays up until the listener below decides they are done.
        if (!ListUtils.isEmpty(filterManager.employees) && !ListUtils.isEmpty(filterManager.employeeGroups)) {
            filterManager.show();
        } else {
            getLoadingDialog().show();
            filterManager.loadEmployees(83);
            filterManager.loadEmployeesAndGroups(83);
            filterManager.setLoadedListener(new ScreenFilterManager.LoadedListener() {

                private int loadedCount;

                @Override
                public void onLoaded() {
                    // The callback may fire once per load; the dialog closes when both lists are
                    // filled or both loads have reported, even if one list came back empty.
                    loadedCount++;
                    if (loadedCount >= 2 || (!ListUtils.isEmpty(filterManager.employees) && !ListUtils.isEmpty(filterManager.employeeGroups))) {
                        getLoadingDialog().dismiss();
                        populateFilters();
                    }
                }

            });
        }
    }

    @Override
    protected void setupViews() {
        // getArguments() must be non-null here. The back button appears only when showBack is
        // true, and tapping it finishes the host activity.
        if (getArguments().getBoolean("showBack")) {
            getBackButton().setVisibility(View.VISIBLE);
            getBackButton().setOnClickListener(view -> onCloseClick(view));
        }

        // A cached authority value of 0 hides the filter button; any other value keeps the button
        // and leaves authorityGranted false.
        if (CacheUtils.getInt("83DataAuthority") != 0) {
            authorityGranted = false;
        } else {
            authorityGranted = true;
            getFilterButtonView().setVisibility(View.GONE);

        }
        filterListView = getFilterListView();
        filterManager = new ScreenFilterManager(getActivity(), getHeaderLayout(), dismissListener, true);

    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        detailFragment = new MileageRankingDetailFragment();
        list.add(detailFragment);
        return list;
    }

    @Override
    protected String getTitle() {
        return "里程排行";
    }

}
