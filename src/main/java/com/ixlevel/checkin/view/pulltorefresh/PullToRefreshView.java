/*
 * Puts a header built in code at child index 0, hidden by a negative top margin equal to its
 * height, above a content child at index 1. Touches are intercepted only for a downward drag that
 * starts with the content at its top. onTouchEvent then turns the drag distance into header
 * margin, and on release either starts a refresh (margin at least 0) or slides back. The
 * refreshing flag blocks new pulls until onHeaderRefreshComplete, which setRefreshing also relies
 * on.
 */
package com.ixlevel.checkin.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlevel.checkin.R;

/**
 * Vertical layout around one scrolling content view (a ScrollView, a list) that adds a pull-down
 * refresh header above it. When the content is at its top, pulling down shows the header; letting
 * go once the header is fully out calls OnHeaderRefreshListener.onHeaderRefresh, and the header
 * stays until onHeaderRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * Finger travel is halved: the margin moves 1 px per 2 px dragged, so the 60 dp header is
     * fully out after about 120 dp of drag.
     */
    private static final float PULL_RATIO = 2f;
    private static final long RESET_DURATION = 250;

    private final View headerView;
    private final TextView headerHintView;
    private final ProgressBar headerProgress;
    private final int headerHeight;
    private final int touchSlop;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private boolean refreshing;
    private float downY;
    private ValueAnimator animator;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        int progressSize = headerHeight * 2 / 5;
        header.addView(headerProgress, new LayoutParams(progressSize, progressSize));
        headerHintView = new TextView(context);
        headerHintView.setText(R.string.xlistview_header_hint_normal);
        header.addView(headerHintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView = header;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin equal to the header height pulls the header fully above the
        // layout's top edge, out of sight.
        params.topMargin = -headerHeight;
        // Index 0 keeps the header first, so the content view declared in XML, added after
        // construction, becomes child 1 as contentView expects.
        addView(headerView, 0, params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        this.pullDownEnable = enable;
    }

    /**
     * Pull-up (footer) refresh on or off; this view offers no footer refresh listener, so it only
     * records the choice.
     */
    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    /**
     * Shows the header in its refreshing state without calling the listener.
     */
    public void setRefreshing() {
        refreshing = true;
        updateHeader(false);
        animateHeaderTo(0);
    }

    /**
     * Ends a refresh: the header slides back out of sight.
     */
    public void onHeaderRefreshComplete() {
        refreshing = false;
        updateHeader(false);
        animateHeaderTo(-headerHeight);
    }

    private View contentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean contentAtTop() {
        View content = contentView();
        // canScrollVertically(-1) is true while the content can still scroll up, meaning it is not
        // at its top.
        return content == null || !content.canScrollVertically(-1);
    }

    private int headerMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderMargin(int margin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Clamped so the header never goes higher than fully hidden; there is no upper clamp, so a
        // long pull keeps moving it down.
        params.topMargin = Math.max(-headerHeight, margin);
        headerView.setLayoutParams(params);
    }

    private void animateHeaderTo(int margin) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current margin, so a release mid-pull slides from wherever the finger
        // left the header.
        animator = ValueAnimator.ofInt(headerMargin(), margin);
        animator.setDuration(RESET_DURATION);
        animator.addUpdateListener(a -> setHeaderMargin((Integer) a.getAnimatedValue()));
        animator.start();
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Taking the gesture needs all four: pulling enabled, no refresh running, a
                // downward drag past the touch slop, and content already at its top. Otherwise the
                // content keeps the gesture and scrolls.
                if (pullDownEnable && !refreshing && dy > touchSlop && contentAtTop()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches fall through to default handling, so the header cannot be
        // dragged again until the refresh ends.
        if (!pullDownEnable || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a 180 px header (60 dp at 3x density), a 200 px drag gives -180 + 100 =
                // -80, still 80 px hidden. A 360 px drag gives 0, and the hint switches to ready.
                int margin = -headerHeight + (int) ((event.getRawY() - downY) / PULL_RATIO);
                setHeaderMargin(margin);
                updateHeader(headerMargin() >= 0);
                return true;
            case MotionEvent.ACTION_UP:
                if (headerMargin() >= 0) {
                    refreshing = true;
                    updateHeader(false);
                    animateHeaderTo(0);
                    if (onHeaderRefreshListener != null) {
                        // Called after refreshing is set, so a listener that calls
                        // onHeaderRefreshComplete at once cancels the slide to 0 and hides the
                        // header again.
                        onHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else {
                    animateHeaderTo(-headerHeight);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never starts a refresh; the header only slides away.
                animateHeaderTo(-headerHeight);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
