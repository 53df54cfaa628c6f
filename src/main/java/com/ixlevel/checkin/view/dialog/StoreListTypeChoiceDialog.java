/*
 * Shows a drop-down popup below an anchor view with three sort choices (time, distance, follow)
 * and reports the tapped choice to an OnClickListenerSort. The constructor builds the popup.
 * show() plays an enter animation on the inner panel and drops the popup below the anchor. The
 * intercept listener plays an exit animation and closes the popup 300 ms later. changeSelect
 * highlights one choice by index, and setStoreFilterType switches the label of the follow choice.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.StoreFilterType;
import com.ixlevel.checkin.view.CustomPopupWindow;

public class StoreListTypeChoiceDialog {
    private Activity activity;
    /**
     * Anchor view passed to showAsDropDown.
     */
    private View belowView;
    private CustomPopupWindow dialog;
    /**
     * Inner panel that is animated on show and on exit. The root layout around it acts as a
     * tap-to-close area.
     */
    private ViewGroup content;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this object, so
     * delayed closes run on that thread.
     */
    private Handler handler = new Handler();
    private OnClickListenerSort onClickListenerSort;
    private ImageView sort_time_img;
    private ImageView sort_distance_img;
    private ImageView sort_follow_img;
    private TextView sort_time_tv;
    private TextView sort_distance_tv;
    private TextView sort_follow_tv;
    /**
     * Stored by setStoreFilterType, which also uses it to change the follow label.
     */
    StoreFilterType storeFilterType;

    public interface OnClickListenerSort {
        void timeSort();

        void distanceSort();

        void followSort();
    }

    /**
     * Handed to the popup through setIntercepterDismissListener. It starts the exit animation and
     * calls superDismiss 300 ms later, so the panel finishes animating before the popup closes.
     */
    private CustomPopupWindow.IntercepterDismissListener intercepterDismissListener = new CustomPopupWindow.IntercepterDismissListener() {
        @Override
        public void onIntercept() {
            // Returns early when the popup is hidden, so repeated calls do not restart the
            // animation or schedule extra closes.
            if (!dialog.isShowing()) return;

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_exit);
            content.startAnimation(animation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after the delay, so the popup field is checked again before use.
                    if (dialog != null) dialog.superDismiss();
                }
            }, 300);//延时300ms执行
        }
    };

    public StoreListTypeChoiceDialog(Activity activity, View belowView) {
        this.activity = activity;
        this.belowView = belowView;
        init();
    }

    public void setOnClickListener(OnClickListenerSort listenerSort) {
        this.onClickListenerSort = listenerSort;
    }


    public void setStoreFilterType(StoreFilterType storeFilterType) {
        this.storeFilterType = storeFilterType;
        if (sort_follow_tv == null) {
            return;
        }
        // INCHARGE shows the follow_sort label. Any other value, including null, shows the
        // company-follow label.
        if (storeFilterType == StoreFilterType.INCHARGE) {
            sort_follow_tv.setText(R.string.follow_sort);
        } else {
            sort_follow_tv.setText(R.string.sort_company_follow);
        }
    }


    private void CreateDialog() {
        //通过LayoutInflater獲取layout视图
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_store_list_sort_type, null);
        content = (ViewGroup) view.findViewById(R.id.view_content);

        // Taps on the root layout outside the panel go through dismiss().
        view.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.sort_time).setOnClickListener(onClickListener);
        view.findViewById(R.id.sort_distance).setOnClickListener(onClickListener);
        view.findViewById(R.id.sort_follow).setOnClickListener(onClickListener);

        sort_time_img = view.findViewById(R.id.sort_time_img);
        sort_distance_img = view.findViewById(R.id.sort_distance_img);
        sort_follow_img = view.findViewById(R.id.sort_follow_img);
        sort_time_tv = view.findViewById(R.id.sort_time_tv);
        sort_distance_tv = view.findViewById(R.id.sort_distance_tv);
        sort_follow_tv = view.findViewById(R.id.sort_follow_tv);

        //为dialog设置視圖
        dialog = new CustomPopupWindow();
        dialog = new CustomPopupWindow(view);
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Animation style 0 turns off the window animation, since the panel animations are started
        // manually.
        dialog.setAnimationStyle(0);

        dialog.setIntercepterDismissListener(intercepterDismissListener);
        // With a background drawable set, focusable and outside-touchable let outside taps and the
        // back key close the popup.
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
    }

    /**
     * Resets all three choices to grey icons and dark text, then highlights the one at index. An
     * index other than 0, 1 or 2 leaves all three grey.
     */
    public void changeSelect(int index) {
        sort_time_img.setImageResource(R.drawable.ic_little_grey);
        sort_distance_img.setImageResource(R.drawable.icon_sort_distance_gray);
        sort_follow_img.setImageResource(R.drawable.icon_sort_follow_gray);
        sort_time_tv.setTextColor(activity.getResources().getColorStateList(R.color.text_dark_large));
        sort_distance_tv.setTextColor(activity.getResources().getColorStateList(R.color.text_dark_large));
        sort_follow_tv.setTextColor(activity.getResources().getColorStateList(R.color.text_dark_large));
        switch (index) {
            case 0:
                sort_time_img.setImageResource(R.drawable.ic_pricelist_sort_new);
                sort_time_tv.setTextColor(activity.getResources().getColorStateList(R.color.text_blue));
                break;
            case 1:
                sort_distance_img.setImageResource(R.drawable.icon_sort_distance_blue);
                sort_distance_tv.setTextColor(activity.getResources().getColorStateList(R.color.text_blue));
                break;
            case 2:
                sort_follow_img.setImageResource(R.drawable.icon_sort_follow_blue);
                sort_follow_tv.setTextColor(activity.getResources().getColorStateList(R.color.text_blue));
                break;
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the null check. When no listener is set, the highlight
            // is not changed either.
            dialog.dismiss();
            if (onClickListenerSort == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.sort_time:
                    changeSelect(0);
                    onClickListenerSort.timeSort();
                    break;
                case R.id.sort_distance:
                    changeSelect(1);
                    onClickListenerSort.distanceSort();
                    break;
                case R.id.sort_follow:
                    // For follow, the listener runs before the highlight changes. For time and
                    // distance, the highlight changes first.
                    onClickListenerSort.followSort();
                    changeSelect(2);
                    break;
            }
        }
    };

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void init() {
        CreateDialog();
    }

    public void show() {
        System.out.println("-----onclick----show---bg---");
        // Builds the popup again if it is missing, so that content and dialog exist before they
        // are used.
        if (dialog == null) {
            CreateDialog();
        }
        System.out.println("-----onclick----show---ed---");
        // The enter animation starts on the panel before the popup is dropped below the anchor.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_enter);
        content.startAnimation(animation);
        dialog.showAsDropDown(belowView);
    }
}
