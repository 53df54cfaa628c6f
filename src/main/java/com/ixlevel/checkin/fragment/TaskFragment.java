/*
 * Shows a pull-to-refresh list of tasks that can be narrowed in two ways. A query type picked from
 * a title dropdown reloads the list from the server. A state tab (all, done, undone, expired) only
 * tells the list adapter which state to show. onCreateView inflates the layout, binds views and
 * listeners, then schedules a first top refresh. Pulling down reloads the first page; pulling up,
 * which is enabled only after a full page arrives, asks for the page after the last task shown.
 * New tasks created through CreateTaskActivity are inserted locally when they fall within the
 * current query type.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixlevel.checkin.activity.CreateTaskActivity;
import com.ixlevel.checkin.activity.TaskHomeActivity;
import com.ixlevel.checkin.adapter.TaskListAdapter;
import com.ixlevel.checkin.enmu.TaskQueryType;
import com.ixlevel.checkin.enmu.TaskState;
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

/**
 * 任务
 *
 */
public class TaskFragment extends BaseFragment {

    // 数据交互
    private ApiClient apiClient = ApiClient.getInstance();

    private SwipyRefreshLayout refreshLayout;

    private LinearLayout tabContainer;

    private LinearLayout allTab;

    private LinearLayout doneTab;

    private LinearLayout undoneTab;

    private LinearLayout expiredTab;

    private Button createButton;

    private TextView titleText;

    private ImageView arrowImage;

    private TaskExpandDialog expandDialog;

    private LinearLayout filterLayout;

    /**
     * Query type sent with every request; the dropdown changes it, and handleTaskResult uses it to
     * decide whether a created task belongs in the list.
     */
    private TaskQueryType queryType = TaskQueryType.PRINCIPAL;

    private ListView listView;

    private TaskListAdapter taskAdapter;

    /**
     * Posts the delayed first refresh from initData on the thread that created the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Single entry point for loads: TOP replaces the list with the first page, and any other
     * direction appends the next page.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            } else {
                loadMoreTasks();
            }

        }
    };

    /**
     * One listener serves the title, the create button and the four state tabs, telling them apart
     * by view id.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        // Rotates the arrow back whenever the dropdown closes, however it was closed.
        private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                playCollapseAnimation();
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleContainer:
                    showExpandDialog();
                    break;
                case R.id.btn_grid_menu:
                    openCreateTask();
                    break;
                case R.id.allLayout://全部
                    selectAllTab(v);
                    break;
                case R.id.doneLayout://已完成
                    selectDoneTab(v);
                    break;
                case R.id.undoneLayout://未完成
                    selectUndoneTab(v);
                    break;
                case R.id.expiredLayout://逾期
                    selectExpiredTab(v);
                    break;
            }

        }

        private void openCreateTask() {
            Intent i = new Intent(getActivity(), CreateTaskActivity.class);
            startActivityForResult(i, 1);
        }

        // Tab switches hand the state to the adapter and send no request, so the list works from
        // the tasks already loaded.
        private void selectUndoneTab(View v) {
            taskAdapter.setTaskState(TaskState.UNDONE);
            updateTabSelection(v);
        }

        private void selectDoneTab(View v) {
            taskAdapter.setTaskState(TaskState.DONE);
            updateTabSelection(v);
        }

        private void selectExpiredTab(View v) {
            taskAdapter.setTaskState(TaskState.EXPIRED);
            updateTabSelection(v);
        }

        private void selectAllTab(View v) {
            taskAdapter.setTaskState(TaskState.ALL);
            updateTabSelection(v);
        }

        private void updateTabSelection(View selected) {
            // Deselects every other child of the tab container by id, then marks the tapped one,
            // so only the tapped tab stays selected.
            for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
                View tab = tabContainer.getChildAt(i);
                if (tab.getId() != selected.getId()) {
                    tab.setSelected(false);
                }
            }
            selected.setSelected(true);
        }

        private void showExpandDialog() {
            // The dialog is built on first open and reused afterwards, with its listeners wired to
            // this fragment.
            if (expandDialog == null) {
                expandDialog = new TaskExpandDialog(getActivity());
                expandDialog.setBelowView(R.id.rl_title);
                expandDialog.setOnDimissListener(dismissListener);
                expandDialog.setOnClickFilterListener(filterListener);
            }
            playExpandAnimation();
            // Passes the current title text to the dialog each time it opens.
            expandDialog.show(titleText.getText().toString());
        }
    };

    private TaskExpandDialog.OnClickFilterListener filterListener = new TaskExpandDialog.OnClickFilterListener() {

        @Override
        public void onClickAllTask(String filterName) {
            // Each filter choice only updates the title and queryType; the reload happens
            // afterwards in afterSelect.
            titleText.setText(filterName);
            queryType = TaskQueryType.ALL;
        }

        @Override
        public void onClickPrincipalTask(String filterName) {
            titleText.setText(filterName);
            queryType = TaskQueryType.PRINCIPAL;
        }

        @Override
        public void onClickRelatedTask(String filterName) {
            titleText.setText(filterName);
            queryType = TaskQueryType.RELATED;
        }

        @Override
        public void onClickCreatedTask(String filterName) {
            titleText.setText(filterName);
            queryType = TaskQueryType.CREATE;
        }

        @Override
        public void afterSelect(String filter) {
            // Clears old results and resets to pull-down only until the new response decides. It
            // then shows the spinner and calls the refresh listener directly to start the load.
            taskAdapter.clear();
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Task task = (Task) parent.getItemAtPosition(position);
            if (task != null) {
                Intent i = new Intent(getActivity(), TaskHomeActivity.class);
                i.putExtra("DATA_TASK", task);
                // Request code 2 routes the result to onTaskHomeResult.
                startActivityForResult(i, 2);
            }
        }
    };

    private void loadMoreTasks() {
        GetTasksIN obj = new GetTasksIN();
        // The ID of the adapter's last task is the cursor for the next page; updateLoadDirection
        // enables the bottom pulls that call this only after a full page.
        obj.LastItemID = taskAdapter.getLastItem().ID;
        obj.TaskQueryType = queryType.getValue();
        // Same menu id as the permission check in bindViews and the data authority key in
        // initData.
        obj.MenuID = 102;
        apiClient.request(obj, new ResponseCallback<GetTasksRV>(GetTasksRV.class) {
            @Override
            public void onSuccess(GetTasksRV rv) {
                // Appends this page, then lets its size decide whether another page may be pulled.
                taskAdapter.add(rv.Tasks);
                updateLoadDirection(rv);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner started by a pull, by afterSelect or by initData.
                refreshLayout.setRefreshing(false);
            }
        });

    }


    private void setup() {
        // Views must be bound before initData, which writes the title and uses refreshLayout.
        bindViews();

        initData();
    }

    private void bindViews() {
        titleText = (TextView) findView(R.id.title);

        filterLayout = (LinearLayout) findView(R.id.titleContainer);

        arrowImage = (ImageView) findView(R.id.arrow);

        createButton = (Button) findView(R.id.btn_grid_menu);

        // The create button is passed to the permission check for the add action of this menu id.
        PermissionChecker.checkViewPermission(102, MenuConstants.ADD, createButton);

        listView = (ListView) findView(R.id.listView);

        allTab = (LinearLayout) findView(R.id.allLayout);
        // Starts with the all tab selected, to match the adapter's initial TaskState.ALL below.
        allTab.setSelected(true);

        doneTab = (LinearLayout) findView(R.id.doneLayout);

        undoneTab = (LinearLayout) findView(R.id.undoneLayout);

        expiredTab = (LinearLayout) findView(R.id.expiredLayout);

        tabContainer = (LinearLayout) findView(R.id.tabContainer);

        refreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        // Only pull-down is allowed until a response shows a full page.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        createButton.setOnClickListener(tabClickListener);
        filterLayout.setOnClickListener(tabClickListener);

        taskAdapter = new TaskListAdapter(getActivity());
        taskAdapter.setTaskState(TaskState.ALL);
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(itemClickListener);
        allTab.setOnClickListener(tabClickListener);
        doneTab.setOnClickListener(tabClickListener);
        undoneTab.setOnClickListener(tabClickListener);
        expiredTab.setOnClickListener(tabClickListener);
    }

    private void playCollapseAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.head_arrow_collapse);
        arrowImage.startAnimation(anim);
    }

    private void playExpandAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.head_arrow_expand);
        arrowImage.startAnimation(anim);
    }

    private void getData() {
        GetTasksIN obj = new GetTasksIN();
        // -1 asks for the first page; refresh replaces the adapter's contents instead of
        // appending.
        obj.LastItemID = -1;
        obj.TaskQueryType = queryType.getValue();
        obj.MenuID = 102;
        apiClient.request(obj, new ResponseCallback<GetTasksRV>(GetTasksRV.class) {
            @Override
            public void onSuccess(GetTasksRV rv) {
                taskAdapter.refresh(rv.Tasks);
                updateLoadDirection(rv);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initData() {
        // A stored value of 0 fixes the title and the query to the principal filter before the
        // first load.
        int dataAuthority = PreferenceUtils.getInt("102DataAuthority");
        if (dataAuthority == 0) {
            titleText.setText("我负责的任务");
            queryType = TaskQueryType.PRINCIPAL;
        }

        // Waits 500 ms before the first load, showing the spinner and calling the listener
        // directly so that the top branch runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            handleTaskResult(resultCode, data);
        } else if (requestCode == 2) {
            onTaskHomeResult();
        }
    }

    private void onTaskHomeResult() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setRootView runs before setup, which looks views up with findView.
        View v = inflater.inflate(R.layout.fragment_task, null);
        setRootView(v);
        setup();
        return v;
    }

    private void updateLoadDirection(GetTasksRV rv) {
        // Example: with PageSize 20, 20 returned tasks enable pull-up; 7 tasks or a null list mean
        // there are no more pages, so only pull-down remains.
        if (rv.Tasks == null || rv.Tasks.size() < rv.PageSize) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
    }

    private void handleTaskResult(int resultCode, Intent data) {
        // Non-OK results from the create screen change nothing.
        if (resultCode == Activity.RESULT_OK) {
            Task unSavedTask = (Task) data
                    .getSerializableExtra("DATA_TASK");
            // The new task is inserted locally only if the current query would have returned it.
            // That is always the case for CREATE and ALL. For PRINCIPAL or RELATED, it is the case
            // only when the signed-in employee id is in the matching id list from the result.
            switch (queryType) {
                case CREATE:
                    taskAdapter.addTask(unSavedTask);
                    break;
                case ALL:
                    taskAdapter.addTask(unSavedTask);
                    break;
                case PRINCIPAL:
                    ArrayList<Integer> principalIds = (ArrayList<Integer>) data
                            .getSerializableExtra("DATA_PRINCIPAL_IDS");
                    // Example: principal ids [5, 9] with employee id 9 add the task; employee id 3
                    // leaves the list as it is.
                    boolean isPrincipal = CollectionUtils.contains(
                            principalIds,
                            PreferenceUtils.getEmployeeId());
                    if (isPrincipal) {
                        taskAdapter.addTask(unSavedTask);
                    }
                    break;
                case RELATED:
                    ArrayList<Integer> relationIds = (ArrayList<Integer>) data
                            .getSerializableExtra("DATA_RELATION_IDS");
                    boolean isRelation = CollectionUtils.contains(
                            relationIds,
                            PreferenceUtils.getEmployeeId());
                    if (isRelation) {
                        taskAdapter.addTask(unSavedTask);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
