/*
 * Shows a pager of status lists, with one StatusFragment per filter type, under a title that
 * switches between a company-wide range and a personal range. prepareViews runs setupFilterOptions
 * first and then setupViewPager, because the first reads the permission mask that the second uses
 * to pick which title item to highlight. rangeType is shared state: the title items change it and
 * push it to the visible page, and onPageSelected pushes it to each page as that page becomes
 * visible. A create button opens CreateStatusActivity and, on a successful return, reloads the
 * visible page from the top.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.enmu.StatusRangeType;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportPagerAdapter;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;

import java.util.ArrayList;

@ContentView
public class StatusTabFragment extends BaseTitleUnScrollFragment
		implements ViewPager.OnPageChangeListener {

	@ViewId(id = R.id.titleExpandView)
	private TitleExpandView titleExpandView;

	@ViewId(id = R.id.viewPager)
	private ViewPager viewPager;

	@ViewId(id = R.id.tabStrip)
	private PagerSlidingTabStrip tabStrip;

	/**
	 * Current range for all pages; setupViewPager sets it from the arguments and the title items
	 * change it.
	 */
	private StatusRangeType rangeType;

	private ArrayList<Fragment> fragments;

	/**
	 * Page currently shown; range changes and refreshes reach only this page.
	 */
	private StatusFragment currentFragment;

	/**
	 * Permission mask read from preferences in setupFilterOptions; it must be loaded before
	 * setupViewPager reads it.
	 */
	int menuPermission;
	@Override
	protected int getContentLayoutRes() {
		return R.layout.fragment_status_tab;
	}

	@Override
	protected void initData() {
	}

	private void setupFilterOptions() {

		menuPermission = PreferenceUtils.getInt("CLIENTMENUPERMISSION");

		// 具备查看公司范围的权限
		if ((menuPermission & 4) != 0) {
			titleExpandView.addItem(R.string.company, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rangeType = StatusRangeType.COMPANY;
					currentFragment.changeRangeType(rangeType);
				}
			});
		}
		// When the company item was added above, it is index 0 and this item is index 1; otherwise
		// this item is index 0. setupViewPager relies on this order.
		titleExpandView.addItem(R.string.single, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rangeType = StatusRangeType.ME;
				currentFragment.changeRangeType(rangeType);
			}
		});
		View v = findView(R.id.container);
		titleExpandView.setBelowView(v);
	}

	private void setupViewPager() {
		// Must be set before the addStatusFragment calls below, since each new page copies
		// rangeType when it is created.
		rangeType = StatusRangeType.fromValue(getArguments().getInt(
				"StatusRangeType"));

		// Example: mask 4 with COMPANY highlights index 0 and shows the company title; mask 0
		// always highlights index 0, the single item, whatever range was passed.
		if ((menuPermission & 4) != 0) {
			if (rangeType == StatusRangeType.COMPANY) {
				titleExpandView.changeItemColor(0);
				titleExpandView.setTitleText(R.string.company);
			} else {
				titleExpandView.changeItemColor(1);
				titleExpandView.setTitleText(R.string.single);
			}
		} else {
			titleExpandView.changeItemColor(0);
			titleExpandView.setTitleText(R.string.single);
		}

		fragments = new ArrayList<>();

		addStatusFragment(fragments, StatusFilterType.ALL);

		addStatusFragment(fragments, StatusFilterType.NORMAL);

		addStatusFragment(fragments, StatusFilterType.CUSTOMER);

		addStatusFragment(fragments, StatusFilterType.TASK);

		addStatusFragment(fragments, StatusFilterType.LEADS);

		addStatusFragment(fragments, StatusFilterType.SALES_CHANCE);

		addStatusFragment(fragments, StatusFilterType.STORE);

		DailyReportPagerAdapter adapter = new DailyReportPagerAdapter(
				getFragmentManager(), fragments);

		// The first page is visible as soon as the adapter is attached, so it starts as the
		// current page without a selection event.
		currentFragment = ((StatusFragment) fragments.get(0));

		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
	}

	@ClickIds(ids = { R.id.btn_create_status })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_status:
			openCreateStatus();
			break;
		default:
			break;
		}
	}

	private void openCreateStatus() {
		Intent i = new Intent(getActivity(), CreateStatusActivity.class);
		// Request code 1 is matched in onActivityResult to refresh the list.
		startActivityForResult(i, 1);
	}

	@Override
	protected void prepareViews() {
		setupFilterOptions();

		setupViewPager();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed returns leave the list unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			refreshStatusList(data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page indices follow the order the fragments were added: 0 is ALL and 6 is STORE.
		currentFragment = (StatusFragment) fragments.get(position);

		// A page learns of a range chosen while another page was visible only when it is selected
		// here.
		currentFragment.changeRangeType(rangeType);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected int getTitleType() {
		return R.layout.button_createspan_title;
	}

	private void refreshStatusList(Intent data) {
		currentFragment.refreshFromTop();
	}

	private void addStatusFragment(ArrayList<Fragment> fs, StatusFilterType type) {
		StatusFragment sf = new StatusFragment();
		sf.setFilterType(type);
		sf.setRangeTypeValue(rangeType);
		fs.add(sf);
	}
}
