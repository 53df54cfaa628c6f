/*
 * Lists the stores from one tab of the distribution detail and opens a store's home screen on tap.
 * The store list arrives through the fragment arguments set by newInstance. Once the view exists,
 * it is converted into Store objects for StoreListAdapter. Each tap launches
 * FragmentContentActivity hosting StoreHomeFragment for that store's id.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.store.StoreListAdapter;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.DistributionStore;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.utils.CollectionUtils;

import java.util.ArrayList;

public class CommodityDistributionDetailNestedFragment extends BasestFragment{

	/**
	 * @Fields listView 门店列表
	 */
	private ListView	listView;

	private ArrayList<DistributionStore> distributionStores;

	private ArrayList<Store> stores;

	private StoreListAdapter	storeAdapter;

	/**
	 * @Fields emptyLayout 没有数据
	 */
	private RelativeLayout emptyLayout;

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
	}

	public static CommodityDistributionDetailNestedFragment newInstance(ArrayList<DistributionStore> distributionStores) {
		final CommodityDistributionDetailNestedFragment fragment = new CommodityDistributionDetailNestedFragment();
		Bundle bundle = new Bundle();
		// The list is stored in the arguments as a Serializable. Passing null gives a page with no
		// adapter.
		bundle.putSerializable("DistributionStoreData", distributionStores);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initData() {
		distributionStores = (ArrayList<DistributionStore>) getArguments().getSerializable("DistributionStoreData");
		stores = new ArrayList<Store>();
		// For a null or empty list no adapter is set, so the list view stays empty.
		if (!CollectionUtils.isEmpty(distributionStores)) {
			for(int i=0;i<distributionStores.size();i++){
				DistributionStore distributionStore = distributionStores.get(i);
				// Copies the name, phone, id, contact and creation time into a Store for the
				// adapter.
				Store store = new Store();
				store.Name = distributionStore.StoreName;
				store.Tel = distributionStore.Tel;
				store.ID = distributionStore.StoreID;
				store.ContactName = distributionStore.ContactName;
				store.CreateTime = distributionStore.CreateTime;
				stores.add(store);
			}
			storeAdapter = new StoreListAdapter(stores, getActivity());
			listView.setAdapter(storeAdapter);
		}
	}

	private void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Resets the static StoreHomeFragment.hideFlag before each launch, so the store
				// screen opens with that flag at 0.
				StoreHomeFragment.hideFlag = 0;
				// The adapter holds the Store objects built in initData, so the item can be cast
				// back to Store.
				Store store = (Store) parent.getItemAtPosition(position);
				int StoreID = store.ID;
				final String fragmentName = StoreHomeFragment.class.getName();
				Intent intent = new Intent();
				intent.setClass(getActivity(), FragmentContentActivity.class);
				intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
				intent.putExtra("StoreID", StoreID);
				startActivity(intent);
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_commodity_distribution_detail_nested,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound before initData sets the adapter and initEvent attaches the click
		// listener.
		bindViews(view);
		initData();
		initEvent();
	}
}
