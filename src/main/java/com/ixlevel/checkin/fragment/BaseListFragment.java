/*
 * Base for paged list screens built on BaseFragment3: a ListView in its own refresh layout, whose
 * rows come from a server method that the subclass names. A top pull on the list, onRefresh and
 * initData (through reload) all call getData, which asks for page 0 and replaces the adapter's
 * rows. A pull in any other direction calls loadNextPage, which asks for the next page and appends
 * the rows. In flow mode the request is sent as a BaseIN without a page number, and getData reads
 * a GetPatrolStorePlanFlowsRv. pageIndex, flowMode, alwaysShowContent and dataListener are state
 * shared by these calls, and every full load ends with hideLoading.
 */
package com.ixlevel.checkin.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.PatrolStorePlanFlow;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.BaseListIN;
import com.ixlevel.checkin.vo.out.GetPatrolStorePlanFlowsRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 带列表的 fragment 基类
 */
public abstract class BaseListFragment extends BaseFragment3 implements AdapterView.OnItemClickListener {

    protected ApiClient apiClient = ApiClient.getInstance();
    /**
     * flowMode is set only by enableFlowMode and is never cleared, so it must be set before the
     * first load to affect it.
     */
    private boolean flowMode;  // 流水标志(流水列表和主表分开获取不同的变量)
    private ListView listView; // 列表
    /**
     * headerRefreshLayout is the outer layout from BaseFragment3 and listRefreshLayout wraps the
     * list; both spinners are stopped when any request finishes.
     */
    private SwipyRefreshLayout headerRefreshLayout, listRefreshLayout; // 下拉刷新缩略图
    private BaseListAdapter adapter; // 数据适配器
    /**
     * pageIndex starts at 0 on each getData. Every later page that loads increments it, so the
     * first extra page is 1.
     */
    private int pageIndex; // 分页, 当前页
    private boolean alwaysShowContent; // 空时总是显示列表
    private ListDataCallback dataListener; // 数据回调监听器
    /**
     * A top pull reloads from page 0, and every other direction loads the next page.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            } else {
                loadNextPage();
            }
        }
    };

    /**
     * This is the default notifyListener. The field is read only when an adapter is attached in
     * bindViews or setAdapter, so setNotifyListener must be called before that to take effect.
     */
    private BaseListAdapter.OnDataChangedListener emptyCheckListener = new BaseListAdapter.OnDataChangedListener() {
        @Override
        public void onDataChanged(ArrayList list) {
            if (null == list || list.isEmpty()) {
                showEmpty();
            } else {
                showContent();
            }
        }
    };
    private BaseListAdapter.OnDataChangedListener notifyListener = emptyCheckListener;

    /**
     * 获取调用服务对象, 不重写默认为  ManagementService
     */
    protected String getServiceName() {
        return "ManagementService";
    }

    /**
     * 加载更多数据完成后回调
     */
    protected void onMoreLoaded(BaseListRV rv) {
    }

    /**
     * 加载数据完成后回调
     */
    protected void onDataLoaded(BaseListRV rv) {
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {

        final BaseIN request;
        final BaseListIN request2;

        // In normal mode a null request aborts the load; flow mode sends whatever buildRequest
        // returns and sets no page.
        if (!flowMode) {
            request2 = (BaseListIN) buildRequest();
            request = null;
            if (null == request2) {
                return;
            }
            // The next page number is requested, and pageIndex moves forward only once the
            // request succeeds.
            request2.Page = pageIndex + 1;
        } else {
            request2 = null;
            request = (BaseIN) buildRequest();
        }
        // Worked example: after getData pageIndex is 0, so a bottom pull asks for Page 1, and a
        // success makes pageIndex 1, so the next pull asks for Page 2. A failure leaves pageIndex
        // alone, so the next pull asks for the same page again.
        apiClient.request(getMethodName(), getServiceName(), flowMode ? request : request2,
                new ResponseCallback<BaseListRV>(getResponseType()) {
                    @Override
                    public void onFailure(Throwable t, String errMsg) {
                        super.onFailure(t, errMsg);
                        // A failed next-page load switches to the error state, which hides the
                        // content frame holding the rows already shown.
                        showError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        headerRefreshLayout.setRefreshing(false);
                        listRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BaseListRV returnValue) {
                        // request2 is non-null only in normal mode, so flow mode never moves
                        // pageIndex.
                        if (request2 != null) {
                            pageIndex++;
                        }
                        // The subclass hook sees the response before its rows are appended to the
                        // adapter.
                        onMoreLoaded(returnValue);
                        adapter.add(returnValue.ListData);
                        // HasNext is handed to RefreshUtils.updateDirection for the list refresh
                        // layout after each page.
                        RefreshUtils.updateDirection(listRefreshLayout, returnValue.HasNext);
                    }
                }
        );
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (!flowMode) {
            BaseListIN request = (BaseListIN) buildRequest();
            if (null == request) {
                return;
            }
            // The page counter and the request both restart at 0, so a reload discards the paging
            // position reached with earlier bottom pulls.
            pageIndex = 0;
            request.Page = 0;
            apiClient.request(getMethodName(), getServiceName(), request,
                    new ResponseCallback<BaseListRV>(getResponseType()) {
                        @Override
                        public void onFailure(Throwable t, String errMsg) {
                            super.onFailure(t, errMsg);
                            showError();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            headerRefreshLayout.setRefreshing(false);
                            listRefreshLayout.setRefreshing(false);
                            // onFinish runs hideLoading after the spinners stop, on both the
                            // success and the failure path.
                            loadNextPageOrFinish();
                        }

                        @Override
                        public void onSuccess(BaseListRV rv) {
                            // The order is: the subclass hook, then dataListener, then the rows
                            // are replaced, then the panel is chosen. Hooks therefore see the
                            // response before the adapter changes.
                            onDataLoaded(rv);
                            if (dataListener != null) {
                                dataListener.onListLoaded(rv);
                            }

                            adapter.refresh(rv.ListData);

                            // With alwaysShowContent set, an empty or null list still shows the
                            // content panel instead of the empty view.
                            if (!alwaysShowContent) {
                                if (null == rv.ListData || rv.ListData.isEmpty()) {
                                    showEmpty();
                                } else {
                                    showContent();
                                }
                            } else {
                                showContent();
                            }
                            RefreshUtils.updateDirection(listRefreshLayout, rv.HasNext);
                        }
                    }
            );
        } else {
            // In flow mode there is no null check and no page number. onDataLoaded and
            // dataListener are not called, and the pull direction is not updated from the
            // response.
            BaseIN request = (BaseIN) buildRequest();
            apiClient.request(getMethodName(), getServiceName(), request,
                    new ResponseCallback<GetPatrolStorePlanFlowsRv>(getResponseType()) {
                        @Override
                        public void onSuccess(GetPatrolStorePlanFlowsRv rv) {
                            ListDataCallback l = dataListener;

                            adapter.refresh((ArrayList) rv.PatrolStorePlanFlows);

                            if (!alwaysShowContent) {
                                List<PatrolStorePlanFlow> flows = rv.PatrolStorePlanFlows;
                                if (null == flows || flows.isEmpty()) {
                                    showEmpty();
                                } else {
                                    showContent();
                                }
                            } else {
                                showContent();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String errMsg) {
                            super.onFailure(t, errMsg);
                            showError();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            headerRefreshLayout.setRefreshing(false);
                            listRefreshLayout.setRefreshing(false);
                            loadNextPageOrFinish();
                        }
                    }
            );
        }
    }

    /**
     * 绑定 View
     */
    @Override
    protected void bindViews() {
        headerRefreshLayout = getRefreshLayout();
        // The R.id.lv and R.id.srl_list_container views come from the content layout, which by
        // default is layout_list.
        listView = (ListView) findView(R.id.lv);

        if (getListHeaderLayoutId() != 0) {
            View headerView = getActivity().getLayoutInflater().inflate(
                    getListHeaderLayoutId(), null);
            // The header is added before setAdapter, which ListView requires on Android versions
            // before API 19.
            listView.addHeaderView(headerView);
            injectLaterViews(headerView);
        }

        listRefreshLayout = (SwipyRefreshLayout) findView(R.id.srl_list_container); // 列表容器, 用于下拉刷新

        // createAdapter is called once per bind, and the adapter it returns must be non-null
        // because it is used right away.
        adapter = createAdapter();
        adapter.setOnNotifyDataSetChangedListener(notifyListener);
        listView.setAdapter(adapter);
        // Only the list's refresh layout uses this listener; pulls on the outer layout arrive
        // through onRefresh.
        listRefreshLayout.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load goes through reload, so prepareReload runs before the first request is
        // built.
        reload();
    }

    public SwipyRefreshLayout getListRefreshLayout() {
        return listRefreshLayout;
    }

    public ListView getListView() {
        return listView;
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public void enableFlowMode() {
        this.flowMode = true;
    }

    /**
     * Hook for subclasses: reset what buildRequest reads before the list is loaded again.
     */
    protected void prepareReload() {
    }

    /**
     * A load has ended (rows and pull direction are already set): the loading dialog goes away.
     */
    private void loadNextPageOrFinish() {
        hideLoading();
    }

    protected void reload() {
        prepareReload();
        getData();
    }

    /**
     * alwaysShowContent is read only by the success paths of getData; emptyCheckListener ignores
     * it when the adapter's data changes.
     */
    public void setAlwaysShowContent(boolean alwaysShow) {
        alwaysShowContent = alwaysShow;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A pull on the outer layout calls getData directly, so prepareReload is not run on this
        // path.
        getData();
    }

    /**
     * 获取调用方法名
     */
    protected abstract String getMethodName();

    @Override
    protected void initView(View view) {
        super.initView(view);
        // setupListViews runs from initView, after the base class's initView.
        setupListViews();
    }

    /**
     * 设置数据回调函数
     */
    public void setDataListener(ListDataCallback aListener) {
        this.dataListener = aListener;
    }

    /**
     * 设置数据适配器
     */
    public void setAdapter(BaseListAdapter adapter) {
        // The new adapter gets the current notifyListener and replaces the list's adapter;
        // listView must already be bound, or this throws NullPointerException.
        this.adapter = adapter;
        adapter.setOnNotifyDataSetChangedListener(notifyListener);
        listView.setAdapter(this.adapter);
    }

    /**
     * 设置数据改变回调函数
     */
    public void setNotifyListener(BaseListAdapter.OnDataChangedListener notifyListener) {
        // Only adapters attached after this call receive the new listener; an adapter that is
        // already attached keeps the old one.
        this.notifyListener = notifyListener;
    }

    /**
     * 获取内容 id
     */
    @Override
    protected int getContentLayoutId() {
        // The default content layout must contain the lv and srl_list_container views that
        // bindViews looks up.
        return R.layout.layout_list;
    }

    /**
     * 获取返回类型
     */
    protected abstract Type getResponseType();

    /**
     * 生成请求对象
     */
    protected abstract Object buildRequest();

    /**
     * 创建数据适配器
     */
    protected abstract BaseListAdapter createAdapter();

    /**
     * 设置列表其他属性
     */
    protected abstract void setupListViews();

    /**
     * 获取列表头部布局 id, 不是必须重写的方法
     */
    protected int getListHeaderLayoutId() {
        // Returning 0 means bindViews adds no list header.
        return 0;
    }

    /**
     * 数据返回回调接口
     */
    public interface ListDataCallback {
        /**
         * 调用完成
         */
        void onListLoaded(BaseListRV returnValue);
    }
}
