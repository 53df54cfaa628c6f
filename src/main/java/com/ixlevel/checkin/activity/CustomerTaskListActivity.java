/*
 * Lists the tasks of one customer, passed in through the intent, in a list loaded by
 * pull-to-refresh. A top pull reloads the first page with LastItemID -1. A bottom pull is allowed
 * only after a page comes back full, and it appends the page after the last task shown. Both kinds
 * of pull use the current queryType, which the filter popup changes before a reload, while the
 * status tabs only set the adapter's TaskState without sending a request. A created task returns
 * with request code 1 and is added locally if it fits the filter; returning from a task's page
 * with code 2 reloads the list.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.TaskListAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.enmu.TaskQueryType;
import com.ixlevel.checkin.enmu.TaskState;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Task;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.dialog.TaskExpandDialog;
import com.ixlevel.checkin.vo.in.GetTasksRV;
import com.ixlevel.checkin.vo.out.GetTasksIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

@PageTitle(value = "客户任务列表页")
public class CustomerTaskListActivity extends BaseActivity {
	/**
	 * Intent key for the Customer extra; createTask writes the same string literal when opening
	 * CreateTaskActivity.
	 */
	public static String KEY_CUSTOMER = "INTENT_KEY_CUSTOMER";

	private TextView     filterLabel;
	private ImageView    arrowIcon;
	private LinearLayout filterLayout;
	private ListView     taskListView;
	private Button       createTaskButton;
	private LinearLayout allTab, doneTab, undoneTab, expiredTab, tabContainer;

	private TaskExpandDialog filterDialog;
	private TaskListAdapter taskAdapter;
	private Customer customer;
	private SwipyRefreshLayout refreshLayout;

	private ApiClient requestManager;
	private TaskQueryType queryType;

	/**
	 * The first load uses PRINCIPAL until the filter popup picks another query type.
	 */
	public CustomerTaskListActivity() {
		requestManager = ApiClient.getInstance();
		queryType = TaskQueryType.PRINCIPAL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_customer_task_list);
		initViewsAndData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViewsAndData() {
		bindViews();
		loadCustomerFromIntent();
	}

	private void loadCustomerFromIntent() {
		// customer is read before the delayed load, because refreshTasks sends customer.ID.
		customer = (Customer)getIntent().getSerializableExtra(KEY_CUSTOMER);
		// After 500 ms the spinner is turned on and the top refresh is run by calling the listener
		// directly, as a pull would.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		}, 500);
	}

	private void bindViews() {
		filterLabel = (TextView)findViewById(R.id.customer_taskList_filterLabel);
		arrowIcon = (ImageView)findViewById(R.id.customer_taskList_arrow);
		filterLayout = (LinearLayout)findViewById(R.id.checkin_header_moreOperation);
		createTaskButton = (Button)findViewById(R.id.task_createTask);
		PermissionChecker.checkPermission(102, MenuConstants.TASK_CREATE, createTaskButton);

		taskListView = (ListView)findViewById(R.id.task_listView);

		refreshLayout = (SwipyRefreshLayout)findViewById(R.id.activity_customer_task_refreshlayout);

		allTab = (LinearLayout)findViewById(R.id.task_tab_all);
		// The "all" tab starts selected, which matches the TaskState.ALL set on the adapter below.
		allTab.setSelected(true);
		doneTab = (LinearLayout)findViewById(R.id.task_tab_done);
		undoneTab = (LinearLayout)findViewById(R.id.task_tab_undone);
		expiredTab = (LinearLayout)findViewById(R.id.task_tab_expired);
		tabContainer = (LinearLayout)findViewById(R.id.task_tabs);

		// Only top pulls are allowed until updateRefreshDirection sees a full page.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		refreshLayout.setOnRefreshListener(refreshListener);

		// One listener serves the create button, the filter header and the four tabs, telling them
		// apart by view id.
		createTaskButton.setOnClickListener(tabClickListener);
		filterLayout.setOnClickListener(tabClickListener);

		getContext();
		taskAdapter = new TaskListAdapter(this);
		taskAdapter.setTaskState(TaskState.ALL);
		taskListView.setAdapter(taskAdapter);

		// 事件监听
		taskListView.setOnItemClickListener(itemClickListener);
		allTab.setOnClickListener(tabClickListener);
		doneTab.setOnClickListener(tabClickListener);
		undoneTab.setOnClickListener(tabClickListener);
		expiredTab.setOnClickListener(tabClickListener);
	}

	private Context getContext() {
		return this;
	}

	/**
	 * Same as the initial load but without the delay; used after returning from a task's page.
	 */
	private void refreshList() {
		refreshLayout.setRefreshing(true);
		refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
	}

	private void refreshTasks() {
		final GetTasksIN input = new GetTasksIN();
		// -1 asks for the first page, and the result replaces the adapter's contents.
		input.LastItemID = -1;
		input.TaskQueryType = queryType.getValue();
		input.CustomerID = customer.ID;
		requestManager.request(input, new ResponseCallback<GetTasksRV>(GetTasksRV.class) {
			@Override
			public void onSuccess(GetTasksRV back) {
				taskAdapter.refresh(back.Tasks);
				updateRefreshDirection(back);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.setRefreshing(false);
			}
		});
	}

	private void loadMoreTasks() {
		final GetTasksIN input = new GetTasksIN();
		// Paging goes on from the last task shown. This only runs after a full page has switched
		// the layout to BOTH, so the list is not empty then. The CustomerID is set, as in
		// refreshTasks.
		input.LastItemID = taskAdapter.getLastItem().ID;
		input.TaskQueryType = queryType.getValue();
		input.CustomerID = customer.ID;
		requestManager.request(input, new ResponseCallback<GetTasksRV>(GetTasksRV.class) {
			@Override
			public void onSuccess(GetTasksRV back) {
				// The new page is appended after the tasks already shown.
				taskAdapter.add(back.Tasks);
				updateRefreshDirection(back);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.setRefreshing(false);
			}
		});
	}

	private void collapseFilterArrow() {
		getContext();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_filter_icon_to_hidden);
		arrowIcon.startAnimation(anim);
	}

	private void expandFilterArrow() {
		getContext();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_filter_icon_to_show);
		arrowIcon.startAnimation(anim);
	}

	/**
	 * A full page means more may follow, so bottom pulls are enabled. For example, with PageSize
	 * 20, a reply of 20 tasks gives BOTH and 7 gives TOP; a null list also gives TOP.
	 */
	private void updateRefreshDirection(GetTasksRV back) {
		if (back.Tasks != null && back.Tasks.size() >= back.PageSize) {
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		} else {
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 1 comes from createTask, and code 2 from a task's page opened in itemClickListener.
		if (requestCode == 1) {
			handleTaskResult(resultCode, data);
		} else if (requestCode == 2) {
			refreshList();
		}
	}

	private void handleTaskResult(int resultCode, Intent data) {
		// The new task is added locally instead of reloading; any other result code adds nothing.
		if (resultCode == Activity.RESULT_OK) {
			Task task = (Task) data.getSerializableExtra("DATA_TASK");
			switch (queryType) {
				case CREATE:
					taskAdapter.addTask(task);
					break;
				case ALL:
					taskAdapter.addTask(task);
					break;
				// Under the principal and related filters, the task is added only if the current
				// user's id is among the ids returned with it.
				case PRINCIPAL:
					ArrayList<Integer> principalIds = (ArrayList<Integer>) data.getSerializableExtra("DATA_PRINCIPAL_IDS");
					if (CollectionUtils.contains(principalIds, PreferenceUtils.getCurrentUserId())) {
						taskAdapter.addTask(task);
					}
					break;
				case RELATED:
					ArrayList<Integer> relationIds = (ArrayList<Integer>) data.getSerializableExtra("DATA_RELATION_IDS");
					if (CollectionUtils.contains(relationIds, PreferenceUtils.getCurrentUserId())) {
						taskAdapter.addTask(task);
					}
					break;
			}
		}
	}

	//=================================== 事件监听 ======================================================================

	private Handler handler = new Handler();

	/**
	 * A top pull reloads from the first page; any other direction loads the next page after the
	 * last task.
	 */
	private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final SwipyRefreshLayoutDirection direction) {
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				refreshTasks();
			} else {
				loadMoreTasks();
			}
		}
	};

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		// Rotates the arrow back whenever the filter popup closes, pairing with expandFilterArrow
		// in showFilter.
		private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				collapseFilterArrow();
			}
		};

		private void selectAll(View view) {
			taskAdapter.setTaskState(TaskState.ALL);
			markSelected(view);
		}

		private void selectDone(View view) {
			taskAdapter.setTaskState(TaskState.DONE);
			markSelected(view);
		}

		private void selectUndone(View view) {
			taskAdapter.setTaskState(TaskState.UNDONE);
			markSelected(view);
		}

		private void selectExpired(View view) {
			taskAdapter.setTaskState(TaskState.EXPIRED);
			markSelected(view);
		}

		// Clears the selected state of every other child of tabContainer, then selects the clicked
		// one, so only it stays marked.
		private void markSelected(View view) {
			int count = tabContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = tabContainer.getChildAt(i);
				if (v.getId() != view.getId()) {
					v.setSelected(false);
				}
			}
			view.setSelected(true);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.task_createTask:
					createTask();
					break;
				case R.id.task_tab_all:
					selectAll(v);
					break;
				case R.id.task_tab_done:
					selectDone(v);
					break;
				case R.id.task_tab_undone:
					selectUndone(v);
					break;
				case R.id.task_tab_expired:
					selectExpired(v);
					break;
				case R.id.checkin_header_moreOperation:
					showFilter();
					break;
			}
		}

		private void createTask() {
			getContext();
			Intent intent = new Intent(CustomerTaskListActivity.this, CreateTaskActivity.class);
			intent.putExtra("INTENT_KEY_CUSTOMER", customer);
			// Request code 1 routes the new task to handleTaskResult.
			startActivityForResult(intent, 1);
		}

		private void showFilter() {
			// The popup is built on first use and reused after that.
			if (filterDialog == null) {
				getContext();
				filterDialog = new TaskExpandDialog(CustomerTaskListActivity.this);
				filterDialog.setBelowView(R.id.view_placeholder_for_title_layout);
				filterDialog.setOnDimissListener(dismissListener);
				filterDialog.setOnClickFilterListener(filterListener);
			}

			expandFilterArrow();
			filterDialog.show(filterLabel.getText().toString());
		}
	};

	private TaskExpandDialog.OnClickFilterListener filterListener = new TaskExpandDialog.OnClickFilterListener() {
		@Override
		public void onClickPrincipalTask(String title) {
			// Each choice only updates the label and queryType; the reload happens in afterSelect.
			filterLabel.setText(title);
			queryType = TaskQueryType.PRINCIPAL;
		}

		@Override
		public void onClickRelatedTask(String title) {
			filterLabel.setText(title);
			queryType = TaskQueryType.RELATED;
		}

		@Override
		public void onClickAllTask(String title) {
			filterLabel.setText(title);
			queryType = TaskQueryType.ALL;
		}

		@Override
		public void onClickCreatedTask(String title) {
			filterLabel.setText(title);
			queryType = TaskQueryType.CREATE;
		}

		@Override
		public void afterSelect(String title) {
			// The list is emptied first so that tasks from the old filter are not shown while the
			// new first page loads.
			taskAdapter.clear();
			refreshLayout.setRefreshing(true);
			refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the task's page with request code 2, so the list reloads when the user comes
			// back.
			Task task = (Task)parent.getItemAtPosition(position);

			if (task != null) {
				getContext();
				Intent intent = new Intent(CustomerTaskListActivity.this, TaskHomeActivity.class);
				intent.putExtra("DATA_TASK", task);
				startActivityForResult(intent, 2);
			}
		}
	};
}
