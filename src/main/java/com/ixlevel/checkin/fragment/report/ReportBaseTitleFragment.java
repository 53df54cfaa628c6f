/*
 * Base title screen for reports: a header bar with title, back button, filter button and a
 * horizontal filter list above a TabLayout and a ViewPager of child pages. onViewCreated binds the
 * views first. initData then takes the title, tab titles and page fragments from the subclass and
 * wires them into the pager, initEvent routes filter button taps to loadFilterData, and setupViews
 * runs last. Because createFragments runs inside initData, subclasses can rely on their pages
 * existing when setupViews is called. Getters give subclasses the bound views and the loading
 * dialog.
 */
package com.ixlevel.checkin.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.TitledFragmentPagerAdapter;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.filter.FilterView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public abstract class ReportBaseTitleFragment extends Fragment {

    private FilterView filterView;

    private TextView titleText;

    private ImageView filterButton;

    private TextView backButton;

    private TextView subtitleText;


    private HorizontalListView filterListView;

    private RelativeLayout headerLayout;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private LoadingDialog loadingDialog;

    private String[] titles;

    private List<Fragment> fragments;

    protected abstract void setupViews();

    protected abstract void loadFilterData();

    protected abstract String[] getFilterTitles();

    protected abstract String getTitle();

    protected abstract List<Fragment> createFragments();

    private void initData() {
        // getTitle is called twice; a null title leaves whatever text the layout already shows.
        if (getTitle() != null) {
            titleText.setText(getTitle());
        }
        titles = getFilterTitles();
        fragments = createFragments();
        // With only one page the tab strip is hidden, but it is still wired to the pager below.
        if (fragments.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager makes the pages belong to this fragment; the filter titles
        // double as tab titles.
        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(),
                Arrays.asList(titles),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive off screen, e.g. 3 pages give a limit of 3, so switching tabs
        // does not destroy the other pages' views.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initEvent() {
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadFilterData();
            }

        });
    }

    private void bindViews(View contentView) {
        backButton = (TextView) contentView.findViewById(R.id.text_back);
        subtitleText = (TextView) contentView.findViewById(R.id.text_subtitle);
        filterView = (FilterView) contentView.findViewById(R.id.filter_view);
        headerLayout = (RelativeLayout) contentView.findViewById(R.id.header_layout);
        titleText = (TextView) contentView.findViewById(R.id.text_title);
        filterButton = (ImageView) contentView.findViewById(R.id.image_filter);
        filterListView = (HorizontalListView) contentView.findViewById(R.id.list_search_filter);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_page);
        // The dialog is only created here, so getLoadingDialog returns null until the view has
        // been created.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The page now shown.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public HorizontalListView getFilterListView() {
        return filterListView;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    public ImageView getFilterButtonView() {
        return filterButton;
    }

    public TextView getBackButton() {
        return backButton;
    }

    /**
     * The text at the other end of the title bar (text_subtitle); subclasses give it an action.
     */
    public TextView getActionText() {
        return subtitleText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_base_title, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        bindViews(contentView);
        initData();
        initEvent();
        setupViews();
    }

}
