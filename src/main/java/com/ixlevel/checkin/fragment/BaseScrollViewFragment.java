/*
 * A base fragment for screens that load one result and show it in a scrolling content area.
 * bindViews inflates the subclass's item layout into the content container and sets up two
 * top-direction refresh layouts. initData starts the first load through startRefresh. getData
 * sends the request with values supplied by the subclass and parses the response with
 * getResultType. A success goes to onDataLoaded, a failure calls showError, and onFinish stops
 * both spinners whatever the outcome.
 */
package com.ixlevel.checkin.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

public abstract class BaseScrollViewFragment extends BaseFragment3 {
    /**
     * 顶部刷新
     */
    private SwipyRefreshLayout headerRefreshLayout;
    /**
     * 列表内刷新
     */
    private SwipyRefreshLayout bodyRefreshLayout;
    /**
     * 内容视图容器
     */
    private FrameLayout contentContainer;
    /**
     * api请求
     */
    protected ApiClient apiClient = ApiClient.getInstance();

    /**
     * Shared by the first load, the body pull-to-refresh and the onRefresh override, so every load
     * path ends in the same callback handling.
     */
    private void getData() {
        apiClient.sendRequest(setupToolbar(), setupBackButton(), new ResponseCallback<BaseReturnValue>(getResultType()) {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both spinners are cleared because startRefresh may have started either one,
                // depending on which layout is visible.
                headerRefreshLayout.setRefreshing(false);
                bodyRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(BaseReturnValue value) {
                onDataLoaded(value);
            }

        });

    }

    @Override
    protected void bindViews() {
        headerRefreshLayout = getRefreshLayout();
        // The header layout comes from the base class, while the body layout is looked up in the
        // content layout inflated from content_base_scroll.
        bodyRefreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        contentContainer = (FrameLayout) findView(R.id.content_container);
        // Only the body layout is given this listener here.
        bodyRefreshLayout.setOnRefreshListener(refreshListener);
        headerRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        bodyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // The item view is inflated with attachToRoot false, so it takes its layout params from
        // the container, and is then added by hand.
        View itemView = LayoutInflater.from(getActivity()).inflate(getItemLayoutId(), contentContainer, false);
        contentContainer.addView(itemView);
        // Runs after addView, so the subclass can look up views in its item layout.
        setupContentView();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getData();
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Pulls in any other direction are ignored and load nothing.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            }
        }
    };

    /**
     * The spinner goes on the header layout while it is visible, and otherwise on the body layout.
     * The data is requested in either case.
     */
    protected void startRefresh() {
        if (headerRefreshLayout.getVisibility() == View.VISIBLE) {
            headerRefreshLayout.setRefreshing(true);
        } else {
            bodyRefreshLayout.setRefreshing(true);
        }
        getData();
    }

    @Override
    protected void initData() {
        startRefresh();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.content_base_scroll;
    }

    /**
     * 返回类型
     */
    protected abstract Type getResultType();

    /**
     * Its return value is passed as the first argument of sendRequest.
     */
    protected abstract String setupToolbar();

    /**
     * Its return value is passed as the second argument of sendRequest.
     */
    protected abstract Object setupBackButton();

    protected abstract void setupContentView();

    protected abstract int getItemLayoutId();

    /**
     * Receives the response already parsed with the type from getResultType.
     */
    public abstract void onDataLoaded(Object value);
}
