/*
 * Shows, for one product and a chosen time range, which stores have and have not stocked it. The
 * arguments give the time range index, the product name and id, and a serialized query. The id is
 * written into the query, which is then posted while a loading dialog is shown. The first product
 * entry in the response is split into two nested list pages, not-stocked first and stocked second.
 * These sit under tabs whose titles carry the store counts, and the back button finishes the
 * hosting activity.
 */
package com.ixlevel.checkin.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.DistributionProduct;
import com.ixlevel.checkin.entity.report.DistributionStore;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.GetProductCountAnalysisIn;
import com.ixlevel.checkin.vo.in.GetStoreProductDistributionAnalysisRV;
import com.google.android.material.tabs.TabLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommodityDistributionDetailFragment extends BasestFragment{

	/**
	 * @Fields selectTimePosition 选择时间的位置
	 */
	private int selectTimePosition;

	/**
	 * @Fields tabLayout 分栏标签
	 */
	private TabLayout tabLayout;

	/**
	 * @Fields viewPager viewpager
	 */
	private ViewPager viewPager;

	/**
	 * @Fields refreshLayout swipy刷新
	 */
	private SwipyRefreshLayout refreshLayout;

	private LoadingDialog loadingDialog;
	
	/**
	 * @Fields timeOptions type列表options
	 */
	private String[] timeOptions = new String[] { "今日", "昨日", "本周", "上周", "本月", "上月", "近三个月" };

	/**
	 * @Fields distributionStores 已铺货商店集合
	 */
	private ArrayList<DistributionStore> distributionStores;

	/**
	 * @Fields unDistributionStores 未铺货商店集合
	 */
	private ArrayList<DistributionStore> unDistributionStores;
	
	/**
	 * @Fields titleText 标题
	 */
	private TextView titleText;
	
	/**
	 * @Fields backButton 返回按钮
	 */
	private ImageView backButton;
	
	/**
	 * For both pull directions this only stops the spinner and toasts that there is no more data;
	 * nothing is reloaded.
	 */
	SwipyRefreshLayout.OnRefreshListener refresh = new SwipyRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				// 刷新数据
				refreshLayout.setRefreshing(false);
				Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
			} else {
				// 加载更多
				refreshLayout.setRefreshing(false);
				Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void initData() {
		// Requires arguments holding all four keys. The query object is updated in place with the
		// product id before it is posted.
		selectTimePosition = getArguments().getInt("selectTimePosition");
		String productName = getArguments().getString("ProductName");
		final int productID = getArguments().getInt("ProductID");
		final GetProductCountAnalysisIn getProductCountAnalysisIn = (GetProductCountAnalysisIn) getArguments().getSerializable("getProductCountAnalysisIn");
		getProductCountAnalysisIn.setProductDetailID(productID);

		// Example: position 2 and product name "A" give the title 本周铺货情况-A.
		titleText.setText(timeOptions[selectTimePosition]+"铺货情况-"+productName);
		loadProductCount(getProductCountAnalysisIn);
	}

	private void initEvent(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_commodity_distribution_detail,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindViews must run first, because initData writes titleText and loadProductCount shows
		// loadingDialog.
		bindViews(view);
		initData();
		initEvent();
	}


	private void bindViews(View view){
		tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		titleText = view.findViewById(R.id.txt_title);
		backButton = view.findViewById(R.id.imagebutton_title_left);

		// Fixed mode lays out all tabs at once, which suits the two store tabs.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		loadingDialog = new LoadingDialog(getActivity());
	}

	/**
	 * @param getProductCountAnalysisIn 查询条件
	 * @Title: loadProductCount
	 * @Description: 铺货详情
	 */
	private void loadProductCount(GetProductCountAnalysisIn getProductCountAnalysisIn) {
		loadingDialog.show();
		// Sets MenuID on the caller's query object before posting, overwriting any value it
		// already carried.
		getProductCountAnalysisIn.MenuID = 88;
		ApiClient.getInstance().post("GetStoreProductDistributionAnalysis", getProductCountAnalysisIn,
				new ResponseCallback<GetStoreProductDistributionAnalysisRV>(GetStoreProductDistributionAnalysisRV.class) {
					@Override
					public void onSuccess(GetStoreProductDistributionAnalysisRV vo) {
						loadingDialog.dismiss();
						// The dialog is dismissed in every outcome, but the pages are built only
						// while the fragment is visible, since the response can arrive after the
						// user has left.
						if (isVisible())
							showDistribution(vo);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						loadingDialog.dismiss();
					}
				});
	}

	/**
	 * 按未铺货/已铺货门店分页显示
	 */
	private void showDistribution(GetStoreProductDistributionAnalysisRV vo) {
		// Only the first product entry is used. The list must hold at least one entry, and both
		// store lists must be ArrayList instances for the casts below.
		final DistributionProduct distributionProduct = vo.DistributionProductDetailData.get(0);
		// Example: counts 3 and 5 give the tab titles 未铺货门店3家 and 已铺货门店5家, in the same order as
		// the pages.
		final String[] storeTitle = new String[] { "未铺货门店" + distributionProduct.UnDistributionStoreDataCount	+ "家",
				"已铺货门店" + distributionProduct.DistributionStoreDataCount + "家" };

		List fragments = new ArrayList();
		unDistributionStores = (ArrayList<DistributionStore>) distributionProduct.UnDistributionStoreData;
		distributionStores = (ArrayList<DistributionStore>) distributionProduct.DistributionStoreData;

		CommodityDistributionDetailNestedFragment unFragment = CommodityDistributionDetailNestedFragment.newInstance(unDistributionStores);
		CommodityDistributionDetailNestedFragment fragment = CommodityDistributionDetailNestedFragment.newInstance(distributionStores);
		fragments.add(unFragment);
		fragments.add(fragment);

		// Uses the child fragment manager because the pages live inside this fragment.
		DistributionPagerAdapter adapter = new DistributionPagerAdapter(getChildFragmentManager(), Arrays.asList(storeTitle), fragments);
		viewPager.setAdapter(adapter);
		// 需要先设置pageadater后，才能够用tablayout和pageviewer来关联
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Serves a fixed list of page fragments with matching titles; titles and fragments must have
	 * the same length and order.
	 */
	class DistributionPagerAdapter extends FragmentPagerAdapter {

		private List<String> titles;
		private List<Fragment> fragments;

		public DistributionPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
			super(fm);
			this.titles = titles;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A single page gets no title. showDistribution always builds two pages, so the titles
			// always show.
			if (fragments.size() == 1) {
				return null;
			}
			return titles.get(position);
		}

	}

}
