/*
 * Shows the stores the logged-in employee is due to visit today, fetched from the server, and
 * opens a visit screen for a tapped store. onCreate wires the views and listeners, loads every
 * employee from the local database once, and then calls loadStores. A pull from the top or a tap
 * on the refresh view runs loadStores again. The success callback copies the matching creator's
 * name, group and photo onto each store. It then either builds a new adapter (pageIndex 0) or
 * appends rows to the existing one.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PatrolStoreAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreModel;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@PageTitle(value = "今日拜访页")
public class Today_ShopActivity extends BaseActivity {
	/**
	 * Shared client; getPatrolStores is the only request made here.
	 */
	private ApiClient apiClient = ApiClient.getInstance();
	private SwipyRefreshLayout refreshLayout;
	private LoadingDialog loadingDialog;
	private ListView listView;
	private PatrolStoreAdapter adapter;
	/**
	 * The list handed to the adapter when the first page arrives; later pages are added through
	 * the adapter instead.
	 */
	private List<PatrolStoreModel> stores;
	private LinearLayout emptyView;
	private LinearLayout refreshButton;
	private Button closeButton;
	/*** 加载页索引，从0开始 */
	private int pageIndex;
	/**
	 * Filled once in onCreate before the first load; the success callback uses it to match stores
	 * to their creators, and a null value skips that step.
	 */
	private ArrayList<Employee> employees;

	/**
	 * One listener serves both the close button and the refresh view, telling them apart by view
	 * id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.close_btn:
					finish();
					break;
				case R.id.refresh:
					loadStores();
					break;
			}
		}
	};
	private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			// Only a pull from the top reloads; onCreate also limits the layout to that direction.
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				loadStores();
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The store goes into the extras twice, as the whole serialized object and as its ID
			// alone. FragmentContentActivity is told which fragment to host by class name under
			// EXTRA_FRAGMENT_NAME.
			Bundle bundle = new Bundle();
			PatrolStore store = (PatrolStore) parent.getItemAtPosition(position);
			bundle.putSerializable("PatrolStore", store);
			bundle.putInt("PatrolStoreID",store.ID);
			SubMenuBtn patrol = new SubMenuBtn();
			patrol.cls = PatrolStoreFragment.class;
			String name = PatrolStoreFragment.class.getName();
			Intent intent = new Intent();
			intent.setClass(Today_ShopActivity.this, FragmentContentActivity.class);
			intent.putExtra("EXTRA_FRAGMENT_NAME", name);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_wd_activity);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		closeButton = (Button) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(clickListener);
		refreshButton = (LinearLayout) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		refreshLayout.setOnRefreshListener(refreshListener);

		// The dialog cannot be closed by an outside tap, so it stays up until a request callback
		// dismisses it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Loaded before loadStores so the employees exist when the first response is matched.
		employees = new EmployeeDao(this).getAll();
		loadStores();
	}

	private void loadStores() {
		// Both the blocking dialog and the pull spinner are shown; onFinish clears both.
		loadingDialog.show();
		refreshLayout.setRefreshing(true);
		BaseIN baseIN = new BaseIN();
		baseIN.EmployeeID = PreferenceUtils.getEmployeeId();
		// The anonymous TypeToken subclass keeps the generic type BaseListRV<PatrolStoreModel> so
		// the callback can parse the response into it.
		Type type = new TypeToken<BaseListRV<PatrolStoreModel>>() {
		}.getType();
		apiClient.getPatrolStores(baseIN, new ResponseCallback<BaseListRV<PatrolStoreModel>>(type) {
			@Override
			public void onFailure(Throwable e, String errorMsg) {
				super.onFailure(e, errorMsg);
				// A failed request hides the list and shows the empty view.
				emptyView.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				loadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(BaseListRV<PatrolStoreModel> data) {
				// Only a Result of "ok" changes the screen; any other result leaves the current
				// rows as they are.
				if (data.Result.equals("ok")) {
					if (data.ListData.isEmpty() && pageIndex == 0) {
						emptyView.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						if (employees != null) {
							for (int i = 0; i < data.ListData.size(); i++) {
								PatrolStoreModel patrolStore = data.ListData.get(i);
								System.out.println("----shop--id----" + patrolStore.ID);
								// Each store scans the whole employee list, so the last employee
								// whose ID equals CreatorID wins. For example, CreatorID 7
								// matching an employee with ID 7 gives EmployeeName "Name-Group".
								for (int j = 0; j < employees.size(); j++) {
									Employee employee = employees.get(j);
									if (employee.getID() == patrolStore.CreatorID) {
										patrolStore.setEmployeeId(employee.ID);
										patrolStore.EmployeeName = employee.Name + "-" + employee.getGroupName();
										patrolStore.EmployeePhoto = employee.Photo;
									}
								}
							}
						}

						// The first page replaces the data and the adapter; later pages are
						// appended.
						if (pageIndex == 0) {
							stores = data.ListData;
							adapter = new PatrolStoreAdapter(Today_ShopActivity.this,
								stores, 1);
							listView.setAdapter(adapter);
						} else {
							// An empty later page moves pageIndex back by one, so the next load
							// asks for the same page again, and the user is told there is no more
							// data.
							if (data.ListData.size() == 0) {
								pageIndex -= 1;
								ToastUtils.show("没有更多数据了");

							}
							adapter.addData(data.ListData);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
