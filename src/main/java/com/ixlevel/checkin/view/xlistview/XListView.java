/*
 * Grows a zero-height header row while the finger drags down at the top of the list, and runs
 * refresh and load-more from two flags. Each move adds the finger's travel divided by 1.8 to the
 * header height. On release, the header starts a refresh if it is taller than its content, and
 * otherwise animates shut. A settled scroll with the footer on screen, or a tap on the footer,
 * calls startLoadMore. refreshing and loadingMore block new starts until stopRefresh or
 * stopLoadMore clears them, and one ValueAnimator at a time sets the header height.
 */
package com.ixlevel.checkin.view.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlevel.checkin.R;

/**
 * ListView with pull-down refresh and load-more. Its refresh header is the list's first row, so
 * adapter item n sits at list position n + 1. Pulling the header out past its height and letting
 * go calls onRefresh; scrolling to the footer (or tapping it) calls onLoadMore. The caller ends
 * either with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Both callbacks run on the UI thread from touch, scroll or click handling; until the matching
     * stop call, further pulls or loads are ignored.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The header grows by the finger's travel divided by this ratio, so 90 px of drag opens 50 px.
     */
    private static final float PULL_RATIO = 1.8f;
    private static final long RESET_DURATION = 250;

    private IXListViewListener listViewListener;

    private final LinearLayout headerView;
    private final LinearLayout headerContent;
    private final TextView headerHintView;
    private final TextView headerTimeView;
    private final ProgressBar headerProgress;
    /**
     * This is both the height of the header's content and the release threshold: at 60 dp on a
     * density-2 screen, the header must pass 120 px to start a refresh.
     */
    private final int headerContentHeight;

    private final LinearLayout footerView;
    private final TextView footerHintView;
    private final ProgressBar footerProgress;
    private boolean footerAdded;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private ValueAnimator headerAnimator;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerContentHeight = dp(60);

        // Header: an outer row whose height is the pulled-out part, holding content pinned to its
        // bottom edge.
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerHintView = new TextView(context);
        headerHintView.setText(R.string.xlistview_header_hint_normal);
        headerTimeView = new TextView(context);
        headerTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTimeView.setVisibility(View.GONE);
        headerTexts.addView(headerHintView);
        headerTexts.addView(headerTimeView);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp(8);
        headerContent.addView(headerTexts, textsParams);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
        // The header is not selectable and is the first row added, so it sits at list position 0,
        // which the pull check in onTouchEvent tests for.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, dp(12), 0, dp(12));
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        footerHintView = new TextView(context);
        footerHintView.setText(R.string.xlistview_footer_hint_normal);
        footerView.addView(footerHintView);
        footerView.setOnClickListener(v -> startLoadMore());
        footerView.setVisibility(View.GONE);

        // The list is its own scroll listener; a later setOnScrollListener call replaces it, and
        // load-more on scroll then stops.
        super.setOnScrollListener(this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be added before the adapter so the list wraps it.
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
    }

    /**
     * Shows or hides the load-more footer.
     */
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
        if (!enable) {
            // Turning load-more off drops a load in progress without calling stopLoadMore, so a
            // later stopLoadMore does nothing.
            loadingMore = false;
        }
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        footerView.setPadding(0, enable ? dp(12) : 0, 0, enable ? dp(12) : 0);
        updateFooter();
    }

    /**
     * Text shown under the header hint, e.g. the time of the last refresh.
     */
    public void setRefreshTime(String time) {
        headerTimeView.setText(getContext().getString(R.string.xlistview_header_last_time, time));
        headerTimeView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the header in its refreshing state, as a pull would, without calling onRefresh.
     */
    public void setRefreshing() {
        refreshing = true;
        updateHeader(false);
        animateHeaderTo(headerContentHeight);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            updateHeader(false);
            animateHeaderTo(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            updateFooter();
        }
    }

    private void startRefresh() {
        // The flag is set before the callback, so a stopRefresh called from inside onRefresh
        // closes the header: its animateHeaderTo(0) cancels the opening animation.
        refreshing = true;
        updateHeader(false);
        animateHeaderTo(headerContentHeight);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A tap, an idle scroll at the bottom and repeated triggers all pass this one check, so
        // onLoadMore runs at most once per load and never during a refresh.
        if (!pullLoadEnabled || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Reads the height last set on the layout params rather than the measured height, so the
        // value is current even between layouts.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Dragging up past closed clamps the height to 0 rather than letting it go negative.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void animateHeaderTo(int height) {
        // Only one animator runs at a time: a new target cancels the old animator, and the new one
        // starts from the current height.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        headerAnimator.setDuration(RESET_DURATION);
        headerAnimator.addUpdateListener(a -> setHeaderHeight((Integer) a.getAnimatedValue()));
        headerAnimator.start();
    }

    private void updateHeader(boolean readyToRefresh) {
        if (refreshing) {
            headerProgress.setVisibility(View.VISIBLE);
            headerHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerProgress.setVisibility(View.GONE);
            headerHintView.setText(readyToRefresh ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    private void updateFooter() {
        footerProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
        footerHintView.setText(loadingMore ? R.string.xlistview_header_hint_loading
                : R.string.xlistview_footer_hint_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // rawY is in screen coordinates, so the header growing under the finger does not
                // change the measured travel.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only while the header row is the first shown and either the header is
                // already open or the finger moves down, so dragging up shrinks an open header
                // before the list scrolls.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The fraction is truncated, so a 1 px move adds 0 and a 9 px move adds 5.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    updateHeader(getHeaderHeight() > headerContentHeight);
                    setSelection(0);
                    // A cancel copy makes ListView drop its own scroll and press tracking while
                    // the header takes the move; the copy is recycled, and the move itself is not
                    // passed on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // A refresh starts only on a real ACTION_UP past the threshold; a cancel, or a
                    // release below the threshold, closes the header, and while refreshing the
                    // header is left open.
                    if (pullRefreshEnabled && getHeaderHeight() > headerContentHeight
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        updateHeader(false);
                        animateHeaderTo(0);
                    }
                }
                break;
        }
        // Every other event, and each up after the header logic has run, still reaches ListView
        // for normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so with 20 items it is 22, and this fires
        // when row 21 (the footer) is on screen and the scroll has settled. A list too short to
        // scroll never changes state, so there only a tap on the footer loads more.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
