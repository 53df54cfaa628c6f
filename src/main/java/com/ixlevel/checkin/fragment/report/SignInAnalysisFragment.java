/*
 * Builds the filter bar for a two-page location-report analysis and sends every choice to both
 * pages. loadFilterData asks the FilterManager to load the person and department lists, and on
 * completion calls buildFilterItems. That method sets up a person column, a department column and
 * a report-type column, or only the report-type column in restricted mode. When the popup closes,
 * dismissListener reads the selected IDs by column index and passes them to the ranking and
 * analysis fragments.
 */
package com.ixlevel.checkin.fragment.report;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.GpsDataType;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnum;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnumHelper;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInAnalysisFragment extends ReportBaseTitleFragment {
    /**
     * True when the stored "83DataAuthority" preference is 0. It leaves only the report-type
     * column, at index 0.
     */
    private boolean restricted;
    private HorizontalListView horizontalList;
    private FilterManager filterManager;
    private FrequencyRankingFragment rankingFragment;
    private ReportAnalysisFragment analysisFragment;

    @Override
    protected String getTitle() {
        return "\u4f4d\u7f6e\u4e0a\u62a5\u5206\u6790";
    }

    /**
     * singleFlags and the multi-choice columns are sized to the column count, three or one, and
     * every column is multi-choice.
     */
    private void buildFilterItems() {
        ArrayList<String> filterNames = new ArrayList<>();
        ArrayList<ArrayList<CustomValue>> filterValues = new ArrayList<>();

        if (!restricted) {
            filterManager.singleFlags = new boolean[3];
            filterNames.add("\u9009\u62e9\u4eba\u5458");
            filterNames.add("\u9009\u62e9\u90e8\u95e8");
            filterValues.add(filterManager.principalValues);
            filterValues.add(filterManager.groupValues);
            filterManager.setMultiChoiceColumns(new int[]{0, 1, 2});
        } else {
            filterManager.singleFlags = new boolean[1];
            filterManager.setMultiChoiceColumns(new int[]{0});
        }

        filterNames.add("\u4e0a\u62a5\u7c7b\u578b");

        ArrayList<? extends Serializable> gpsTypes = ChoiceEnumHelper.getChoices(ChoiceEnum.GPS_TYPE);
        // The list starts with the unlimited entry (ID -1) and a fixed entry with ID 2, followed
        // by the GPS types. Any GPS type whose name matches either of the two excluded literals is
        // left out.
        ArrayList<CustomValue> values = new ArrayList<>();
        CustomValue customValue = new CustomValue();
        customValue.setID(-1);
        customValue.setName("\u4e0d\u9650");
        values.add(0, customValue);
        CustomValue customValue1 = new CustomValue();
        customValue1.setID(2);
        customValue1.setName("\u79bb\u7ebf\u4e0a\u62a5");
        values.add(1, customValue1);
        for (int i = 0; i < gpsTypes.size(); i++) {
            CustomValue ele = new CustomValue();
            ele.setID(((GpsDataType) gpsTypes.get(i)).ID);
            ele.setName(((GpsDataType) gpsTypes.get(i)).Name);
            if (!ele.getName().equals("\u901a\u77e5\u7b7e\u5230") && !ele.getName().equals("\u76d1\u63a7\u7b7e\u5230")) {
                values.add(ele);
            }

        }
        filterValues.add(values);

        filterManager.setColumnTitles(filterNames);
        filterManager.setFilterValues(filterValues);
        // Unlike the sales report, the list view is set on every build.
        filterManager.setListView(horizontalList);
        if (isVisible() && !filterManager.isShowing()) {
            filterManager.show();
        }
    }

    /**
     * Shows the existing bar without rebuilding once both lists are cached. Otherwise it shows the
     * loading dialog and loads.
     */
    @Override
    protected void loadFilterData() {
        if (filterManager.isShowing()) {
            return;
        }
        if (CollectionUtils.isEmpty(filterManager.principalValues)
                || CollectionUtils.isEmpty(filterManager.groupValues)) { //无数据
            getLoadingDialog().show();
            filterManager.setMenuId(83);
            filterManager.load(83);
            filterManager.setOnLoadedListener(new FilterManager.OnLoadedListener() {
                @Override
                public void onLoaded() {
                    // The loading dialog is always dismissed. The bar is built in restricted mode,
                    // or when both lists load non-empty.
                    getLoadingDialog().dismiss();
                    // If unrestricted and a list came back empty, nothing is built, and the next
                    // call loads again.
                    if (restricted || (!CollectionUtils.isEmpty(filterManager.principalValues)
                            && !CollectionUtils.isEmpty(filterManager.groupValues))) {
                        buildFilterItems();
                    }
                }
            });
        } else {
            filterManager.show(); //有筛选条件
        }
    }

    /**
     * Both pages get the same filter on dismiss whichever page is shown, so switching pages shows
     * consistent data. The report type is column 2 unrestricted and column 0 restricted.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            FilterSelection selection = filterManager.getSelection();
            if (getCurrentPosition() == 0) {
                if (!restricted) {
                    ArrayList<Integer> list = selection.getSelectedIds(0); //人员
                    ArrayList<Integer> list1 = selection.getSelectedIds(1); //部门
                    ArrayList<Integer> list2 = selection.getSelectedIds(2); //上报类型
                    rankingFragment.applyFilter(list, list1, list2);
                    analysisFragment.applyFilter(list, list1, list2);
                } else {
                    ArrayList<Integer> list2 = selection.getSelectedIds(0); //上报类型
                    rankingFragment.applyFilter(null, null, list2);
                    analysisFragment.applyFilter(null, null, list2);
                }
            } else if (getCurrentPosition() == 1) {
                if (!restricted) {
                    ArrayList<Integer> list = selection.getSelectedIds(0); //人员
                    ArrayList<Integer> list1 = selection.getSelectedIds(1); //部门
                    ArrayList<Integer> list2 = selection.getSelectedIds(2); //上报类型
                    rankingFragment.applyFilter(list, list1, list2);
                    analysisFragment.applyFilter(list, list1, list2);
                } else {
                    ArrayList<Integer> list2 = selection.getSelectedIds(0); //上报类型
                    rankingFragment.applyFilter(null, null, list2);
                    analysisFragment.applyFilter(null, null, list2);
                }
            }
        }
    };

    /**
     * Creates a new FilterManager on each call, so nothing loaded earlier is reused.
     */
    @Override
    protected void setupViews() {
        // When the "showBack" argument is true, the back button is shown and finishes the host
        // activity.
        if (getArguments().getBoolean("showBack")) {
            getBackButton().setVisibility(View.VISIBLE);
            getBackButton().setOnClickListener(view -> getActivity().finish());
        }
        if (PreferenceUtils.getInt("83DataAuthority") != 0) {
            restricted = false;
        } else {
            restricted = true;
        }
        horizontalList = getFilterListView();
        filterManager = new FilterManager(getActivity(), getHeaderLayout(), dismissListener, true);
    }

    @Override
    protected String[] getFilterTitles() {
        return new String[]{"\u6b21\u6570\u6392\u884c", "\u4e0a\u62a5\u5206\u6790"};
    }

    /**
     * List index is the pager position: 0 ranking, 1 analysis, matching getFilterTitles.
     */
    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        rankingFragment = new FrequencyRankingFragment();
        analysisFragment = new ReportAnalysisFragment();
        fragments.add(rankingFragment);
        fragments.add(analysisFragment);
        return fragments;
    }

}
