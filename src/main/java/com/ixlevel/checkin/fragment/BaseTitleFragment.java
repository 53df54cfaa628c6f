/*
 * Builds pages from a shared frame: an optional title bar on top and the subclass content below.
 * The content sits inside a scroll view or, when the static useSecondaryLayout flag is set, in a
 * non-scrolling secondary frame. The root view is created once; initRootView then calls initViews,
 * schedules initData 500 ms later, and binds any tagged back view. The setters for the title and
 * for the left and right buttons change views that exist only for title layout id 1.
 */
package com.ixlevel.checkin.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.net.ApiClient;

/**
 * 基础Fragment继承于rootFragment
 */
public abstract class BaseTitleFragment extends BaseRootFragment {

    private Handler handler = new Handler();

    /**
     * Static and shared by all instances: set it before the next page builds its root view.
     * createRootView resets it to false, so it affects only that one page.
     */
    protected static boolean useSecondaryLayout;

    private FrameLayout titleContainer;
    protected ApiClient apiClient = ApiClient.getInstance();
    private TextView titleView;
    private Button backButton;
    public Button titleRightButton;
    private ScrollView scrollView;
    private FrameLayout contentFrame;
    private FrameLayout secondaryFrame;

    private void setupFragment() {


        initViews();
        // initData runs on the handler at least 500 ms after initViews has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 500);

        setupBackButton();
    }

    /**
     * 如果子类希望初始化标题，请按如下实现。layoutId(0) 不显示，1（特殊使用） ，
     * 其他情况按布局加载。
     */
    protected abstract int getTitleLayoutId();

    private void addTitleBar() {

        titleContainer = (FrameLayout) rootView.findViewById(R.id.container_title);
        int titleId = getTitleLayoutId();
        // With id 0 the title container stays empty, and titleView, backButton and
        // titleRightButton stay null.
        if (titleId == 0) return;
        if (titleId == 1) {
            View titleView = getActivity().getLayoutInflater().inflate(R.layout.title_bar_base, titleContainer, false);
            this.titleView = (TextView) titleView.findViewById(R.id.title_label_text);
            backButton = (Button) titleView.findViewById(R.id.back_button);
            titleRightButton = (Button) titleView.findViewById(R.id.button2);
            // This branch is the only place titleView, backButton and titleRightButton are
            // assigned, so the setters below need title layout id 1.
            bindBackButton();
            titleContainer.addView(titleView);
        } else {
            // Any other id is inflated as a custom title layout; its buttons are not bound here,
            // except a view tagged as back, which setupBackButton binds later.
            View titleView = getActivity().getLayoutInflater().inflate(titleId, titleContainer, false);
            titleContainer.addView(titleView);
        }
    }


    /**
     * A view tagged as the back button anywhere in the page (e.g. in a custom title layout) closes
     * the page.
     */
    private void setupBackButton() {
        View tagged = rootView.findViewWithTag(getString(R.string.tag_base_back_button));
        if (tagged != null) {
            tagged.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void bindBackButton() {
        backButton.setText(R.string.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initRootView(View rootView) {
        super.initRootView(rootView);
        setupFragment();
    }

    @Override
    protected View createRootView() {
        // Built only once per instance; later calls return the same view detached from its old
        // parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_base_title, null);
            //构建根布局
            addTitleBar();
            scrollView = (ScrollView) findView(R.id.title_scroll_view);
            contentFrame = (FrameLayout) rootView.findViewById(R.id.title_content);
            // The secondary branch hides both scrollView and contentFrame and shows
            // title_content_secondary, so the content does not scroll.
            if (useSecondaryLayout) {
                scrollView.setVisibility(View.GONE);
                contentFrame.setVisibility(View.GONE);
                secondaryFrame = (FrameLayout) rootView.findViewById(R.id.title_content_secondary);
                secondaryFrame.setVisibility(View.VISIBLE);
                View secondaryContent = getActivity().getLayoutInflater().inflate(getContentLayoutId(), secondaryFrame, false);
                secondaryFrame.addView(secondaryContent);
            } else {
                View content = getActivity().getLayoutInflater().inflate(getContentLayoutId(), contentFrame, false);
                contentFrame.addView(content);
            }
            useSecondaryLayout = false;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract int getContentLayoutId();

    protected BaseTitleFragment setButtonText(int btnTextResId, int visibility) {
        return setButton(getString(btnTextResId), visibility, null);
    }

    protected BaseTitleFragment setButton(String text, int visibility, View.OnClickListener listener) {
        // Visibility is applied first; when it is not VISIBLE, the text and listener are left as
        // they were.
        backButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // A null listener keeps the existing one, which is the finish() listener from
            // bindBackButton.
            if (listener != null) {
                backButton.setOnClickListener(listener);
            }
            backButton.setText(text);
        }
        return this;
    }

    /**
     * Shows or hides the right title button (title type 1) with the given label.
     */
    protected BaseTitleFragment setRightButton(int btnTextResId, int visibility) {
        titleRightButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            titleRightButton.setText(btnTextResId);
        }
        return this;
    }

    protected BaseTitleFragment setTitleRes(int titleResId) {
        return setTitle(getString(titleResId));
    }

    protected BaseTitleFragment setTitle(String title) {
        // Throws NullPointerException unless the title bar was built with layout id 1.
        titleView.setText(title);
        return this;
    }

    /**
     * Left title button (title type 1): text, visibility and, when given, its click listener.
     */
    protected BaseTitleFragment setLeftButton(int textResId, int visibility, View.OnClickListener listener) {
        return setButton(getString(textResId), visibility, listener);
    }

    /**
     * Right title button (title type 1): text, visibility and, when given, its click listener.
     */
    protected BaseTitleFragment setRightButton(int textResId, int visibility, View.OnClickListener listener) {
        setRightButton(textResId, visibility);
        if (visibility == View.VISIBLE && listener != null) {
            // With a null listener the right button keeps whatever listener it already had; this
            // class sets none on it.
            titleRightButton.setOnClickListener(listener);
        }
        return this;
    }

    protected BaseTitleFragment setTitleText(int titleResId) {
        return setTitleRes(titleResId);
    }

    protected BaseTitleFragment setTitleText(String title) {
        return setTitle(title);
    }


}
