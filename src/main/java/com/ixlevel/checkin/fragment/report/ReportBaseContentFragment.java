/*
 * Base for report detail pages. It inflates a shared layout with a pull-to-refresh ListView whose
 * header holds a period selector, a sort toggle and a rank title, then inflates the subclass's own
 * content into detail_container. onViewCreated fixes the order: header and content views are
 * bound, the period popup is built from getPeriodNames, listeners are attached, and only then does
 * loadInitialData run. Subclasses answer period picks through onPeriodChanged and sort toggles
 * through onSortChanged, and read shared views through the getters. layoutType, set with
 * setLayoutType before the view is created, chooses the refresh directions and which header parts
 * are hidden.
 */
package com.ixlevel.checkin.fragment.report;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public abstract class ReportBaseContentFragment extends BasestFragment {

    private ListView listView;

    private View headerView;

    private PopupWindow periodPopup;

    private FrameLayout.LayoutParams spacerParams;

    /**
     * Largest height in pixels the spacer grows to while the list scrolls; initData converts it
     * from 3dp.
     */
    private int spacerMaxHeight;

    private View spacerView;

    private FrameLayout contentContainer;

    private RelativeLayout topContainer;

    private RelativeLayout secondaryContainer;

    private SwipyRefreshLayout refreshLayout;

    // 日期选择相关控件
    private RelativeLayout periodSelector;

    private TextView periodText;

    private LinearLayout sortButton;

    private TextView sortText;

    private TextView rankTitleText;

    private LoadingDialog loadingDialog;

    private SwitchMultiButton switchButton;

    public Handler messageHandler = new WeakActivityHandler(getActivity());

    /**
     * 0 is the default: refresh works both ways, with the rank title and sort button shown.
     * bindHeaderViews handles types 1 to 3.
     */
    private int layoutType = 0;
    
    /**
     * Sort direction, shared with subclasses through isReverse; false shows the ascending label.
     */
    private boolean reverse = false;

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep it in
     * memory; messages are ignored once the activity is gone.
     */
    private static class WeakActivityHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }

    /**
     * The popup lists the subclass's period names in a drop-down 120dp wide; the true flag makes
     * it focusable, so it takes touch and key input while open.
     */
    private void initData() {
        spacerMaxHeight = DensityUtils.dp2px(getActivity(), 3);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_simple, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view2);
        String[] periods = getPeriodNames();
        listView.setAdapter(new StringListAdapter(Arrays.asList(periods), getActivity()));
        int width = DensityUtils.dp2px(getActivity(), 120);
        periodPopup = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        periodPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        periodPopup.setOutsideTouchable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is updated before the callback, so the subclass sees the header
                // already showing the new period; position indexes the same array the subclass
                // returned.
                periodText.setText(periods[position]);
                periodPopup.dismiss();
                onPeriodChanged(position);
            }

        });
    }

    private void initEvent() {
        // 设置分割线的高度
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The negative top of the first visible child is how far it has scrolled out of
                // view, and the spacer takes that height, capped at spacerMaxHeight. For example,
                // with a 9 px cap, a child at top -4 gives 4, a child at -20 gives 9, and the list
                // at rest gives 0.
                View v = view.getChildAt(0);
                if (v != null) {
                    int top = -v.getTop();
                    int finalHeight = Math.min(spacerMaxHeight, top);
                    spacerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
                    spacerView.setLayoutParams(spacerParams);
                }
            }

        });
        periodSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The selector toggles the popup, opening it 1dp below itself.
                if (!periodPopup.isShowing()) {
                    periodPopup.showAsDropDown(periodSelector, 0,  DensityUtils.dp2px(getActivity(), 1));
                } else {
                    periodPopup.dismiss();
                }
            }

        });
        sortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap flips the direction, updates the label and lets the subclass reload.
                reverse = !reverse;
                if (reverse) {
                    sortText.setText("反序");
                } else {
                    sortText.setText("正序");
                }
                onSortChanged(reverse);

            }

        });
    }

    /**
     * Does nothing by default; subclasses that sort override it.
     */
    protected void onSortChanged(boolean isReverse) {

    }

    /**
     * Sets the direction and label without calling onSortChanged, so callers can reset the sort
     * without causing a reload.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        if (reverse) {
            sortText.setText("反序");
        } else {
            sortText.setText("正序");
        }
    }

    /**
     * Takes effect only if called before onViewCreated, because bindHeaderViews reads the value
     * once.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * The header is added to the list before any adapter is set on it, which older ListView
     * versions require. bindContentViews runs after the subclass layout is attached, so the
     * subclass can reach both its own views and the header views. Type 1 keeps top refresh only
     * and hides the secondary row. Type 2 also hides the top row, rank title and sort button. Type
     * 3 refreshes both ways but hides the title, sort button and secondary row. Any other value
     * changes nothing.
     */
    private void bindHeaderViews(View contentView) {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        spacerView = contentView.findViewById(R.id.spacer_view);
        listView = (ListView) contentView.findViewById(R.id.list_view1);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.report_base_content_header, listView, false);
        listView.addHeaderView(headerView);
        refreshLayout = (SwipyRefreshLayout) contentView.findViewById(R.id.refresh_view);
        topContainer = (RelativeLayout) headerView.findViewById(R.id.top_container);
        switchButton = (SwitchMultiButton) headerView.findViewById(R.id.switch_button);
        periodSelector = (RelativeLayout) headerView.findViewById(R.id.period_selector);
        periodText = (TextView) headerView.findViewById(R.id.text_period);
        sortButton = (LinearLayout) headerView.findViewById(R.id.button_sort);
        rankTitleText = (TextView) headerView.findViewById(R.id.text_rank_title);
        sortText = (TextView) headerView.findViewById(R.id.text_sort);
        secondaryContainer = (RelativeLayout) headerView.findViewById(R.id.secondary_container);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.detail_container);
        View contentPartView = getActivity().getLayoutInflater().inflate(getContentLayoutId(), contentContainer, false);
        contentContainer.addView(contentPartView);
        bindContentViews(contentPartView);
        if (getLayoutType() == 0) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            rankTitleText.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);
        } else if (getLayoutType() == 1) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            secondaryContainer.setVisibility(View.GONE);
        } else if (getLayoutType() == 2) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            rankTitleText.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
            secondaryContainer.setVisibility(View.GONE);
        } else if (getLayoutType() == 3) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            rankTitleText.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            secondaryContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_base_content, container, false);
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

    public abstract int getContentLayoutId();

    @Override
    public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        bindHeaderViews(contentView);
        initData();
        initEvent();
        loadInitialData();
    }

    public abstract void loadInitialData();

    public abstract void bindContentViews(View contentView);

    /**
     * Read once in initData to build the popup; the array's order defines the positions later
     * passed to onPeriodChanged.
     */
    public abstract String[] getPeriodNames();

    public abstract void onPeriodChanged(int index);

    public ListView getListView() {
        return listView;
    }

    public TextView getSortText() {
        return sortText;
    }

    public TextView getRankTitleText() {
        return rankTitleText;
    }

    public SwipyRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TextView getPeriodText() {
        return periodText;
    }

    /**
     * The segmented switch in the header's top row; hidden until a page shows it.
     */
    public SwitchMultiButton getSwitchButton() {
        return switchButton;
    }


    public int getLayoutType() {
        return layoutType;
    }

    public boolean isReverse() {
        return reverse;
    }

}
