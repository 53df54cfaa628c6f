/*
 * Drop-down popup of four task filter buttons shown below an anchor view. show() builds the popup
 * on first use, re-shows it if it is already visible, plays the in-animation and anchors it under
 * belowView. Tapping a button highlights it, calls the matching OnClickFilterListener method and
 * then afterSelect. It then closes through the intercept listener, which notifies the caller's
 * dismiss listener, plays the out-animation and dismisses the window for real with superDismiss
 * after 300 ms. Both listeners are called without null checks, so they must be set before the user
 * can tap.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.CustomPopupWindow;

public class TaskExpandDialog {
    private Activity activity;
    private OnClickFilterListener onClickFilterListener;
    private CustomPopupWindow dialog;
    private ViewGroup content;
    private View belowView;
    private Handler handler = new Handler();
    private PopupWindow.OnDismissListener onDismissListener;

    /**
     * Registered on the popup in createDialog. The 300 ms delay lets the out-animation on content
     * play before superDismiss removes the window. onDismissListener is called before the
     * animation starts and must not be null.
     */
    private CustomPopupWindow.IntercepterDismissListener intercepterDismissListener = new CustomPopupWindow.IntercepterDismissListener() {
        @Override
        public void onIntercept() {
            onDismissListener.onDismiss();
            Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.task_type_dialog_anim_out);
            content.startAnimation(outAnimation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.superDismiss();
                }
            }, 300);
        }
    };

    public TaskExpandDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Walks only the direct children of content and ignores any child that is not a Button. A
     * button whose text exactly equals the given name gets color_gray22, and every other button
     * gets colorTextTertiary.
     */
    private void changeTextColor(String selectedGroupName) {
        int count = content.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = content.getChildAt(i);
            if (view instanceof Button) {
                Button button = (Button) view;
                String text = button.getText().toString();
                if (text.equals(selectedGroupName)) {
                    button.setTextColor(activity.getResources().getColorStateList(R.color.color_gray22));
                } else {
                    button.setTextColor(activity.getResources().getColorStateList(R.color.colorTextTertiary));
                }
            }
        }
    }

    private void createDialog() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View outView = layoutInflater.inflate(R.layout.layout_task_type_dialog, null);
        View parent = outView.findViewById(R.id.task_gr_parent);
        content = outView.findViewById(R.id.task_gr);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.findViewById(R.id.accounts_customer).setOnClickListener(onClickListener);
        content.findViewById(R.id.remind_customer).setOnClickListener(onClickListener);
        content.findViewById(R.id.send_orders).setOnClickListener(onClickListener);
        content.findViewById(R.id.stock_orders).setOnClickListener(onClickListener);

        dialog = new CustomPopupWindow(outView);
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window animation is turned off, so only the view animations started in show() and
        // onIntercept play.
        dialog.setAnimationStyle(0);
        dialog.setIntercepterDismissListener(intercepterDismissListener);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup close it.
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);

        // 102DataAuthority 为 0 时隐藏该栏，并选中“我负责的任务”
        if (CacheUtils.getInt("102DataAuthority") == 0) {
            // The name passed to changeTextColor must exactly equal a button's text, or no button
            // is highlighted.
            LinearLayout task_relevant_ll = (LinearLayout) outView.findViewById(R.id.task_relevant_ll);
            task_relevant_ll.setVisibility(View.GONE);
            changeTextColor("我负责的任务");
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false before the first show(), because the popup is created lazily.
        return dialog == null ? false : dialog.isShowing();
    }

    public void setBelowView(View belowView) {
        this.belowView = belowView;
    }

    public void setOnClickFilterListener(OnClickFilterListener onClickFilterListener) {
        this.onClickFilterListener = onClickFilterListener;
    }

    public void setOnDimissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * The popup is created only here, so dismiss and isShowing do nothing until the first call,
     * and belowView must be set first. If the popup is already visible, it is dismissed and shown
     * again with a fresh in-animation.
     */
    public void show(String checkedName) {
        if (dialog == null) {
            createDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        Animation translateAnimation = AnimationUtils.loadAnimation(activity, R.anim.task_type_dialog_anim_in);

        content.startAnimation(translateAnimation);
        dialog.showAsDropDown(belowView);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the four filter buttons use this listener, so the cast holds, and the button's
            // label is the value passed to every callback. Recoloring happens before the
            // callbacks, so the highlight already reflects the tap.
            String filterName = ((Button) v).getText().toString();
            changeTextColor(filterName);
            switch (v.getId()) {
                case R.id.send_orders:
                    onClickFilterListener.onClickAllTask(filterName);
                    break;

                case R.id.stock_orders:
                    onClickFilterListener.onClickPrincipalTask(filterName);
                    break;

                case R.id.accounts_customer:
                    onClickFilterListener.onClickRelatedTask(filterName);
                    break;

                case R.id.remind_customer:
                    onClickFilterListener.onClickCreatedTask(filterName);
                    break;
            }
            // afterSelect runs after the button's own callback, and the popup then closes through
            // the animated intercept path rather than plain dismiss().
            onClickFilterListener.afterSelect(filterName);
            intercepterDismissListener.onIntercept();
        }
    };

    public interface OnClickFilterListener {

        void onClickAllTask(String filterName);

        void onClickPrincipalTask(String filterName);

        void onClickRelatedTask(String filterName);

        void onClickCreatedTask(String filterName);

        // 点击了某个按钮后执行
        void afterSelect(String filterName);
    }

    /**
     * Looks the anchor up in the activity's view hierarchy; the view must exist there before
     * show() is called.
     */
    public void setBelowView(int belowViewId) {
        belowView = activity.findViewById(belowViewId);
    }
}
