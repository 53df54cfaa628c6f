/*
 * Base fragment that builds a standard screen from base_fragment3: an optional toolbar, a refresh
 * layout, title, subtitle, empty and error views, a content frame filled from getContentLayoutId,
 * and optional extra and bottom frames. createRootView builds all of this once and keeps it in
 * rootView; later calls only detach the kept view from its old parent and return it. After the
 * build, injectViews runs, then bindViews. initData is scheduled 500 ms later, while
 * onViewsInitialized is called at once, so subclasses have bound views in initData but no loaded
 * data yet in onViewsInitialized. Top pulls are routed to the overridable onRefresh, and
 * showContent, showEmpty and showError switch which panels are visible.
 */
package com.ixlevel.checkin.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 公用的, 可刷新的, 已经写好 UI 的 基Fragment
 */
public abstract class BaseFragment3 extends BaseRootFragment {
    // -----------布局-----------
    private TextView titleView; // 标题
    private TextView subtitleView; // 副标题
    private SwipyRefreshLayout refreshLayout; // 下拉刷新缩略图

    private FrameLayout contentLayout; // 主内容
    private FrameLayout toolbarLayout; // ToolBar
    private FrameLayout extraLayout; // 额外内容

    private View emptyView; // 空列表提示
    private View errorView; // 错误提示

    private TextView toolbarTitle; // ToolBar中间的标题
    private Button backButton; // ToolBar左边的返回按钮 (默认)
    public Button actionButton; // ToolBar右边的Action按钮
    public ImageView actionImage; // ToolBar右边的Action按钮图片

    /**
     * This Handler is bound to the looper of the thread that constructs the fragment, and it runs
     * the delayed initData.
     */
    private Handler handler = new Handler();
    // 下拉刷新事件处理
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Pulls in any other direction are ignored here, and the layout is set to allow only
            // the top.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                BaseFragment3.this.onRefresh();
            }
        }
    };

    private void initViewsAndData() {
        bindViews();
        handler.postDelayed(new Runnable() {
            public void run() {
                BaseFragment3.this.initData();
            }
        }, 500);
        onViewsInitialized();
    }

    /**
     * 设置 ToolBar
     */
    private void setupToolbar() {
        toolbarLayout = (FrameLayout) rootView.findViewById(R.id.fml_toolbar);

        // With 0, or with a custom layout id, toolbarTitle, backButton, actionButton and
        // actionImage stay null. The toolbar setters below may therefore only be called when the
        // type is 1.
        int action = getToolbarType();
        if (action == 0) {
            return;
        } else if (action == 1) {
            // action 等于 1 表示使用默认的 ToolBar
            View toolbarView = getActivity().getLayoutInflater().inflate(R.layout.layout_toolbar, toolbarLayout, false);
            toolbarTitle = (TextView) toolbarView.findViewById(R.id.tv_toolbar_title);
            backButton = (Button) toolbarView.findViewById(R.id.btn_toolbar_back);
            actionButton = (Button) toolbarView.findViewById(R.id.btn_action);
            actionImage = (ImageView) toolbarView.findViewById(R.id.iv_img);
            setupBackButton();
            toolbarLayout.addView(toolbarView);
        } else {
            // 如果 action 不等于 1 或者 0 则表示填了自定义的 ToolBar ID
            View toolbarView = getActivity().getLayoutInflater().inflate(action, toolbarLayout, false);
            toolbarLayout.addView(toolbarView);
        }
    }

    private void setupBackButton() {
        backButton.setText(R.string.common_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default back button delegates to onBackPressed instead of finishing the
                // activity itself.
                onBackPressed();
            }
        });
    }

    /**
     * 填充额外内容布局
     */
    private void inflateExtraLayout(View v) {
        int id = getExtraLayoutId();
        // A return value of 0 means no extra layout, so the fml_extra frame stays empty.
        if (id == 0) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.fml_extra);
        View extraView = getActivity().getLayoutInflater().inflate(id, frameLayout, false);
        frameLayout.addView(extraView);
    }

    @Override
    protected View createRootView() {
        // rootView is built only on the first call, so bindViews and the delayed initData run once
        // per fragment instance, not each time the system asks for the view again.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.base_fragment3, null);
            setupToolbar();
            contentLayout = (FrameLayout) rootView.findViewById(R.id.fml_content);
            refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.srl_content);
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            refreshLayout.setOnRefreshListener(refreshListener);
            View contentView = getActivity().getLayoutInflater().inflate(getContentLayoutId(), contentLayout, false);
            contentLayout.addView(contentView);
            inflateExtraLayout(rootView);
            titleView = (TextView) findView(R.id.tv_title);
            emptyView = findView(R.id.tv_empty);
            subtitleView = (TextView) findView(R.id.tv_subtitle);
            errorView = findView(R.id.tv_error);
            extraLayout = (FrameLayout) findView(R.id.fml_bottom);
            // getBottomLayoutId is read twice; 0 leaves the fml_bottom frame empty.
            if (getBottomLayoutId() != 0) {
                View extraView = getActivity().getLayoutInflater().inflate(getBottomLayoutId(), extraLayout, false);
                extraLayout.addView(extraView);
            }
            // injectViews runs before initViewsAndData, so subclass fields it fills are ready when
            // bindViews runs.
            injectViews(rootView);
            initViewsAndData();
        }
        // A kept rootView may still be attached to the container of a previous view, and a view
        // that has a parent cannot be added again. It is therefore removed from that parent before
        // being returned.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }

    public SwipyRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * The content state hides the refresh layout, so its top pull is only available in the empty
     * and error states.
     */
    protected void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    protected void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    protected void showError() {
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * 设置 ActionButton 上的文字
     */
    protected BaseFragment3 setActionText(int resId) {
        // The static PatrolStoreFragment.isCheckOut flag decides visibility: when it is true the
        // button is INVISIBLE (it keeps its space), but its text is still set.
        if (PatrolStoreFragment.isCheckOut){
            actionButton.setVisibility(View.INVISIBLE);
        }else {
            actionButton.setVisibility(View.VISIBLE);
        }
        actionButton.setText(resId);
        return this;
    }

    /**
     * 设置 ToolBar 中间文字
     *
     * @param resId 字符串Id
     */
    protected BaseFragment3 setToolbarTitleRes(int resId) {
        setToolbarTitle(getString(resId));
        return this;
    }

    /**
     * 设置标题
     */
    protected void setTitleText2(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置 ToolBar 中间文字
     *
     * @param title 字符串
     */
    protected BaseFragment3 setToolbarTitle(String title) {
        // toolbarTitle is set only for toolbar type 1; with any other type this throws
        // NullPointerException.
        toolbarTitle.setText(title);
        return this;
    }

    /**
     * 设置 ActionButton 所有属性
     */
    protected BaseFragment3 setActionButton(String text, int visiable, View.OnClickListener listener) {
        // The listener and text are applied only when the value is View.VISIBLE; for INVISIBLE or
        // GONE the button keeps its earlier text and listener.
        actionButton.setVisibility(visiable);
        if (visiable == View.VISIBLE) {
            actionButton.setOnClickListener(listener);
            actionButton.setText(text);
        }
        return this;
    }

    /**
     * 设置 ActionButton 所有属性, String id
     */
    protected BaseFragment3 setActionButtonRes(int res, int visiable, View.OnClickListener listener) {
        String text = getString(res);
        return setActionButton(text, visiable, listener);
    }

    /**
     * 设置 ActionButton 更换为 ActionImageView
     */
    protected BaseFragment3 setActionImage(int res, View.OnClickListener listener) {
        // The image takes the button's place by hiding the button with GONE. A null listener
        // leaves whatever click listener the image already had.
        actionImage.setImageResource(res);
        actionButton.setVisibility(View.GONE);
        actionImage.setVisibility(View.VISIBLE);
        if (null != listener) {
            actionImage.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 额外内容布局Id, 不是必须重写的方法, 返回 0 表示不填充
     */
    protected int getExtraLayoutId() {
        // Returning 0 means inflateExtraLayout adds nothing.
        return 0;
    }

    /**
     * 绑定所有View
     */
    protected abstract void bindViews();

    /**
     * 请求刷新, 空方法, 不一定需要重写
     */
    protected void onRefresh() {}

    /**
     * 设置内容布局Id, 必须重写此方法, 以填充主内容布局
     */
    protected abstract int getContentLayoutId();

    /**
     * 填充底部的 布局Id, 不是必须重写的方法
     */
    protected int getBottomLayoutId() { return 0; }

    /**
     * 返回 ToolBar 的资源 id
     * 0: 不使用 ToolBar
     * 1: 使用默认的 ToolBar
     * 其他: 使用的自定义的 ToolBar
     */
    protected abstract int getToolbarType();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
