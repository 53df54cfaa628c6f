/*
 * A contact list with a search header, pull-to-refresh and paging. Views are bound in
 * onCreateView, and the first load is posted 300 ms later as a top refresh. The refresh button, a
 * pull, emptied search text and the fragment being shown again all go through refreshListener.
 * That listener calls loadContacts with clear true for TOP and false for BOTTOM. loadContacts
 * keeps the page number and query in the shared contactRequest, then replaces or appends the
 * adapter data and updates whether more can be loaded.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateContactActivity;
import com.ixlevel.checkin.activity.CustomerContactHomeActivity;
import com.ixlevel.checkin.adapter.ContactAdapter;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetCustomerContacts_3_8In;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

public class ContactFragment extends BaseFragment {
	private ListView listView;
	private ContactAdapter adapter;
	private RelativeLayout headerLayout;
	/**
	 * 下拉刷新
	 */
	private SwipyRefreshLayout refreshLayout;

	/**
	 * 添加联系人
	 */
	private Button addButton;
	/**
	 * 搜索
	 */
	private SearchBar searchBar;
	/**
	 * 搜索按钮按钮
	 */
	private Button searchButton;
	/**
	 * 异步请求
	 */
	private ApiClient apiClient = ApiClient.getInstance();
	/**
	 * 延迟加载
	 */
	private Handler handler = new Handler();

	/**
	 * 请求参数 【联系人列表】
	 */
	private GetCustomerContacts_3_8In contactRequest = new GetCustomerContacts_3_8In();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, null);
		setRootView(view);
		initViewsAndData();
		return view;
	}

	private void initViewsAndData() {
		bindViews();
		initData();
	}

	private void bindViews() {

		listView = (ListView) findView(R.id.listView);

		findView(R.id_alias.contacts_title_bar).setOnClickListener(onClickListener);
		// 头部整个试图
		headerLayout = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.headview_contacts, null);
		// 头部+图标
		searchButton = (Button) headerLayout.findViewById(R.id.refreshButton);
		// This button has the refreshButton ID, so onClickListener treats a tap on it as a top
		// refresh.
		searchButton.setVisibility(Button.VISIBLE);
		// 头部文字
		searchBar = (SearchBar) headerLayout.findViewById(R.id.searchBar);

		// The header is added without data, so getItemAtPosition returns null for it, and the item
		// click listener skips that row.
		listView.addHeaderView(headerLayout);

		// 刷新
		refreshLayout = (SwipyRefreshLayout) findView(R.id.contact_refresh_layout);
		// 【item】
		adapter = new ContactAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		searchBar.addOnTextChangeListener(searchWatcher);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		refreshLayout.setOnRefreshListener(refreshListener);
		addButton = (Button) findView(R.id.addButton);
		/**
		 *根据MENUID，设置增加按钮权限。
		 */	
		PermissionChecker.applyMenuPermission(101, MenuConstants.ADD, addButton);
		addButton.setOnClickListener(onClickListener);
		searchButton.setOnClickListener(onClickListener);

	}

	private void initData() {
		// The first load is delayed by 300 ms and goes through the same path as a manual top
		// refresh.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshListener
						.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		}, 300);
	}

	/**
	 * 回调
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.refreshButton:// 刷新
				refreshListener
						.onRefresh(SwipyRefreshLayoutDirection.TOP);
				break;
			case R.id.backButton:
				getActivity().finish();
				break;
			case R.id.addButton:
				openCreateContact();
				break;
			}

		}

		private void openCreateContact() {
			Intent intent = new Intent(getActivity(),
					CreateContactActivity.class);
			// Results from the create and detail screens arrive in onActivityResult, which only
			// calls super.
			startActivityForResult(intent, 0);
		}
	};
	/**
	 * 回调
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A null check keeps a tap on the header row from opening a screen.
			Contact contact = (Contact) parent.getItemAtPosition(position);
			if (contact != null) {
				Intent intent = new Intent(getActivity(),
						CustomerContactHomeActivity.class);
				intent.putExtra("INTENT_KEY_CONTACT",
						contact);
				startActivityForResult(intent, 0);
			}
		}
	};
	/**
	 * 回调
	 * “刷新”（“刷新按钮” or 滑动refreshLayout）
	 */
	private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			// TOP resets to page 0 and replaces the list, while BOTTOM asks for the next page and
			// appends it.
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				// 刷新网络数据
				loadContacts(true);
			} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
				// 加载更多
				loadContacts(false);
			}
		}
	};
	/**
	 * 回调
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Typing does not search. Only clearing the text reloads the full list, and a search
			// is sent through the refresh button.
			if (StringUtils.isNullOrEmpty(editable.toString())) {
				refreshListener
						.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		}
	};

	/**
	 * 刷新网络数据
	 * 
	 * @param clear
	 *            是否清除数据
	 */
	private void loadContacts(final boolean clear) {
		Type type = new TypeToken<BaseListRV<Contact>>() {
		}.getType();
		contactRequest.MenuID = 101;
		// A top refresh restarts at page 0. A bottom refresh takes the next page. Page steps
		// back if that request fails.
		if (clear) {
			// For example, with Page at 2 a bottom refresh asks for page 3, and a failure puts it
			// back to 2.
			contactRequest.Page = 0;
		} else {
			contactRequest.Page++;
		}
		// Captured so the callback can tell whether Page changed while the request was in flight.
		final int page = contactRequest.Page;
		// The trimmed query is sent with every page, so appended pages follow the current search
		// text.
		contactRequest.QueryString = searchBar.getText().toString().trim();
		/**
		 * 请求数据
		 */
		apiClient.request("GetCustomerContacts_3_8", contactRequest,
				new ResponseCallback<BaseListRV<Contact>>(type) {
					@Override
					public void onStart() {
						super.onStart();
						refreshLayout.setRefreshing(true);
					}

					@Override
					public void onSuccess(BaseListRV<Contact> value) {
						refreshLayout.setRefreshing(false);
						if (value.Result.equals("ok")) {
							if (clear) {
								// refresh replaces the adapter data, while add appends the new
								// page.
								adapter.refresh(value.ListData);
							} else {
								adapter.add(value.ListData);
							}
							// Enables or disables loading more according to whether the server
							// reports a next page.
							RefreshUtils.updateLoadMore(refreshLayout,value.HasNext);
						}
					}

					@Override
					public void onFailulreResult(BaseListRV<Contact> value) {
						// A non-ok result steps the page back just as a network failure does.
						restorePage(clear, page);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						refreshLayout.setRefreshing(false);
						restorePage(clear, page);
					}
				});
	}

	private void restorePage(boolean clear, int page) {
		// Only an append is undone, and only if no later request has moved Page. With pages 3 and
		// 4 in flight, a failure of 3 finds Page at 4 and leaves it.
		if (!clear && contactRequest.Page == page) {
			contactRequest.Page = page - 1;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads from page 0 with the current search text.
		if (!hidden) {
			refreshListener
					.onRefresh(SwipyRefreshLayoutDirection.TOP);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
