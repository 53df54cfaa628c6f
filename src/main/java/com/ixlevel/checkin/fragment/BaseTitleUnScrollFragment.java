/*
 * Provides the same page template without scrolling or pull-to-refresh: a cached root layout holds
 * a title container and a plain content container, and the subclass supplies the title type,
 * content layout, view setup and data loading. Title types 1, 2 and 3 bind a back button that
 * finishes the activity, plus a right button. Type 2 also binds a search bar, while types 1 and 3
 * bind a title text; any other nonzero value is inflated as a custom layout. The setters return
 * this so calls can be chained once the root view is built.
 */
package com.ixlevel.checkin.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.view.search.SearchBar;

/**
 * 功能描述：活动页面模板类
 */
public abstract class BaseTitleUnScrollFragment extends BaseRootFragment {

    protected ApiClient appManager = ApiClient.getInstance();
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private TextView titleText;
    private Button backButton;
    /**
     * Public, and assigned only for title types 1, 2 and 3; it stays null for type 0 and custom
     * layouts.
     */
    public Button rightButton;
    private Handler handler = new Handler();

    /**
     * Assigned only for title type 2.
     */
    public SearchBar searchBar;

    private void startLoad() {
        // Call order is prepareViews, then onInitFinished, then initData about 500 ms later on the
        // handler's thread.
        prepareViews();
        // 延时500ms后再加载数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 500);
        onInitFinished();
    }

    /**
     * 添加标题栏
     */
    private void addTitleBar() {
        titleContainer = (FrameLayout) rootView.findViewById(R.id.title_container);
        int titleType = getTitleType();
        //默认不设置标题栏
        if (titleType == 0) {
            return;
        } else if (titleType == 1) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_fragment_title_bar, titleContainer, false);
            titleText = (TextView) view.findViewById(R.id.title);
            backButton = (Button) view.findViewById(R.id.back_btn);
            rightButton = (Button) view.findViewById(R.id.right_btn);
            bindBackButton();
            titleContainer.addView(view);
        } else if (titleType == 3) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.title_support_back_btn, titleContainer, false);
            titleText = (TextView) view.findViewById(R.id.title);
            backButton = (Button) view.findViewById(R.id.back_btn);
            rightButton = (Button) view.findViewById(R.id.right_btn);
            bindBackButton();
            titleContainer.addView(view);
        } else if (titleType == 2) {
            //带searchbar的标题栏
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_fragment_title_with_search_bar, titleContainer, false);
            searchBar = (SearchBar) view.findViewById(R.id.search_bar);
            backButton = (Button) view.findViewById(R.id.back_btn_search);
            rightButton = (Button) view.findViewById(R.id.right_btn_search);
            bindBackButton();
            titleContainer.addView(view);
        } else {

            // Values 0 to 3 are handled above, so a custom layout id reaches here, and nothing in
            // it is bound to fields.
            View view = getActivity().getLayoutInflater().inflate(titleType, titleContainer, false);
            titleContainer.addView(view);
        }

    }

    private void bindBackButton() {
        backButton.setText(R.string.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
        startLoad();
    }

    @Override
    protected View onCreateContentView() {
        // Built only once; later calls reuse the same root and its inflated title and content.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.main_no_scroll_title_activity, null);
            addTitleBar();
            contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
            View view = getActivity()
                    .getLayoutInflater()
                    .inflate(getContentLayoutRes(), contentContainer, false);
            contentContainer.addView(view);
        }

        // A cached root may still be attached to its previous container, and Android will not add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);

        return rootView;
    }

    /**
     * 以下
     * 抽象方法和普通的方法暴露给子类使用
     */
    protected abstract void initData();

    /**
     * 初始化页面控件
     */
    protected abstract void prepareViews();

    /**
     * 留给子类实现,返回正文的layout资源id
     *
     * @return R.layout
     */
    protected abstract int getContentLayoutRes();

    /**
     * 设置页面标题栏
     *
     * @return 0为不设置标题, 1为默认标题栏, 2为带searchbar的标题栏, 3为带返回按钮的标题栏, 其他值作为自定义标题栏的layout
     */
    protected abstract int getTitleType();

    /**
     * 设置标题右边按钮的文字和事件
     *
     * @param rightText
     * @param status    0 显示 8不显示
     * @param onClick   null 为 不设置
     */
    protected BaseTitleUnScrollFragment setRightButton(String rightText, int status, View.OnClickListener onClick) {
        // Visibility is applied for any status, but text and listener change only when status
        // equals View.VISIBLE (0); for example, status 8 hides the button and keeps its old text
        // and listener.
        rightButton.setVisibility(status);
        if (status == View.VISIBLE) {
            // A null listener keeps whichever listener was set before.
            if (onClick != null) {
                rightButton.setOnClickListener(onClick);
            }
            rightButton.setText(rightText);
        }
        return this;
    }

    /**
     * 设置标题左边（返回）按钮的文字和事件
     *
     * @param textRes 文字资源id
     * @param status  0 显示 8不显示
     * @param onClick null 为 不设置（仍是关闭页面）
     */
    protected BaseTitleUnScrollFragment setLeftButton(int textRes, int status, View.OnClickListener onClick) {
        // When visible, a null onClick keeps the finish listener set by bindBackButton; for a
        // hidden status, text and listener are left unchanged.
        backButton.setVisibility(status);
        if (status == View.VISIBLE) {
            backButton.setText(textRes);
            if (onClick != null) {
                backButton.setOnClickListener(onClick);
            }
        }
        return this;
    }

    /**
     * 设置标题栏
     * 通过字符串资源id经getStringByApp取得文字后设置
     *
     * @param res
     */
    protected BaseTitleUnScrollFragment setTitleRes(int res) {
        // Delegates to setTitle, so the title type 1 or 3 requirement applies here too.
        return setTitle(getStringByApp(res));
    }

    protected BaseTitleUnScrollFragment setTitle(String title) {
        // titleText is assigned only by title types 1 and 3.
        titleText.setText(title);
        return this;
    }

}
