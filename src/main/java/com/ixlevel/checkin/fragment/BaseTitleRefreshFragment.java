/*
 * Builds a page from a cached root layout holding a title container and a pull-to-refresh
 * scrolling content area. The subclass supplies the title type, the content layout, view setup and
 * data loading. After the base fragment reports its view created, prepareViews runs at once, then
 * onInitFinished, and initData runs on the handler about 500 ms later. The root view is inflated
 * only on the first call to onCreateContentView and reused afterwards, so its title and content
 * views stay the same objects when the fragment's view is recreated.
 */
package com.ixlevel.checkin.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.net.ApiClient;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * 功能描述：提供带有标题栏的fragment
 */
public abstract class BaseTitleRefreshFragment extends BaseRootFragment {

    protected ApiClient appManager=ApiClient.getInstance();
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private LinearLayout contentLayout;
    private TextView titleText;
    private Button backButton;
    private Button rightButton;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Built with the no-argument constructor, this Handler posts to the Looper of the thread that
     * constructs the fragment, so initData runs on that thread.
     */
    private Handler handler=new Handler();
    private ScrollView scrollView;

    /**
     * Read only while the root view is first built, so it must be set before onCreateContentView
     * runs; later changes do not affect the cached view.
     */
    public boolean useThemeBackground;

    public BaseTitleRefreshFragment(){
        useThemeBackground=false;
    }

    private void startLoad() {
        // Runs synchronously, so the subclass's views are prepared before the delayed initData
        // touches them.
        prepareViews();
        // 延时500ms后再加载数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },500);
        // Runs right after prepareViews, before the delayed initData has run.
        onInitFinished();
    }

    /**
     * 添加标题栏
     */
    private void addTitleBar() {
        titleContainer=(FrameLayout)rootView.findViewById(R.id.title_container);
        // For example, 0 leaves the container empty and 1 inflates the standard bar; any other
        // value, such as a layout id, is inflated as a custom bar with no fields bound to it.
        int titleType=getTitleType();
        //默认不设置标题栏
        if (titleType==0){
            return;
        }else if (titleType==1){
            // Inflated with attachToRoot false so it takes the container's layout params, then
            // added explicitly below.
            View view=getActivity().getLayoutInflater().inflate(R.layout.view_fragment_title_bar,titleContainer,false);
            titleText=(TextView)view.findViewById(R.id.title);
            backButton=(Button)view.findViewById(R.id.back_btn);
            rightButton=(Button)view.findViewById(R.id.right_btn);
            // Must follow the lookup of backButton above; it makes the back button finish the host
            // activity.
            bindBackButton();
            titleContainer.addView(view);
        }else {

            View view=getActivity().getLayoutInflater().inflate(titleType,titleContainer,false);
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

        // Built only once; later calls reuse the same root and skip title and content inflation.
        if (rootView==null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.main_title_activity, null);
            addTitleBar();
            contentLayout=(LinearLayout)findView(R.id.title_content_layout);
            if (useThemeBackground){
                contentLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
            }
            refreshLayout=(SwipyRefreshLayout)findView(R.id.swipe_refresh);
            scrollView=(ScrollView)findView(R.id.title_content_scroll);
            contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
            View view = getActivity()
                    .getLayoutInflater()
                    .inflate(getContentLayoutRes(), contentContainer, false);
            contentContainer.addView(view);
        }

        // A cached root may still be attached to the previous container, and Android will not add
        // a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);

        return rootView;
    }

    /**
     * The pull-to-refresh layout around the content; set once the root view is built.
     */
    public SwipyRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Colours the title bar from a colour resource.
     */
    protected void setTitleBarColor(int colorResId) {
        // titleContainer is looked up for every title type, including 0, so this works once the
        // root view is built.
        titleContainer.setBackgroundResource(colorResId);
    }

    /**
     * Sets the title text; needs title type 1, which sets titleText.
     */
    protected void setTitleText(int resId) {
        // For title type 0 or a custom layout, titleText is never assigned.
        titleText.setText(resId);
    }

    /**
     * Sets the text and visibility of the title bar's right button (title type 1).
     */
    protected void setRightButton(int textResId, int visibility) {
        // rightButton is bound only for title type 1, like titleText.
        rightButton.setText(textResId);
        rightButton.setVisibility(visibility);
    }

    /**
     * 以下抽象方法和普通的方法暴露给子类使用
     */
    protected abstract void initData();
    /**
     * 初始化页面控件
     */
    protected abstract void prepareViews();
    /**
     * 留给子类实现,返回正文的layout资源id
     * @return  R.layout
     */
    protected abstract int getContentLayoutRes();
    /**
     * 设置页面标题栏
     * @return
     * 0为不设置标题, 1为默认标题栏, 其他值作为自定义标题栏的layout
     */
    protected abstract int getTitleType();


}
