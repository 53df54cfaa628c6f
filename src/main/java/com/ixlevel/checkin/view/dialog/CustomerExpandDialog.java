/*
 * Shows a full-width filter popup below a reference view, with buttons for all customers,
 * customers in charge and customers created. It passes the tapped button's label to an
 * OnClickFilterListener. The popup is built lazily on the first show and reused. Opening plays a
 * scale-in on the content. Closing after a pick runs the dismiss listener and plays a scale-out,
 * then dismisses the window 300 ms later. The tapped label also picks which button is highlighted.
 * A cached authority value of 0 hides the manager row and highlights the in-charge button.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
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

public class CustomerExpandDialog {
    private Activity activity;
    private CustomPopupWindow dialog;
    private View belowView;//按钮所在期望显示弹框参照的view
    private ViewGroup content;
    private OnClickFilterListener onClickFilterListener;
    private LinearLayout ll_Manager;
    /**
     * Bound to the Looper of the thread that creates this object, and used only for the delayed
     * dismiss.
     */
    private Handler handler = new Handler();

    /**
     * Calls onDismissListener without a null check, so setOnDimissListener must be called before
     * the popup can close this way. superDismiss runs 300 ms after scale_out starts, so the
     * animation plays on the still-open window.
     */
    private CustomPopupWindow.IntercepterDismissListener intercepterDismissListener= new CustomPopupWindow.IntercepterDismissListener() {
        @Override
        public void onIntercept() {
            onDismissListener.onDismiss();
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_out);
            content.startAnimation(animation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.superDismiss();
                }
            }, 300);
        }
    };

    public CustomerExpandDialog(Activity activity) {
        this.activity = activity;
    }

    private PopupWindow.OnDismissListener onDismissListener;

    public void setOnDimissListener(PopupWindow.OnDismissListener onDimissListener) {
        this.onDismissListener = onDimissListener;
    }

    /**
     * Tapping the mask outside the content calls dismiss(). The popup gets an empty BitmapDrawable
     * background and is made focusable and outside-touchable. Its window animation style is 0, and
     * the content view's own scale animations play instead.
     */
    private void createDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_customer_manager, null);
        View mask = view.findViewById(R.id.customerManagerDialog_mask);
        content = view.findViewById(R.id.kuaids_content_customer_manager);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnAll = content.findViewById(R.id.customerManagerDialog_btn_all);
        btnAll.setOnClickListener(onClickListener);
        Button btnChargeInCustomer = content.findViewById(R.id.customerManagerDialog_btn_chargeIncustomer);
        btnChargeInCustomer.setOnClickListener(onClickListener);
        Button btnCreator = content.findViewById(R.id.customerManagerDialog_btn_creator);
        btnCreator.setOnClickListener(onClickListener);
        ll_Manager = view.findViewById(R.id.customerManagerDialog_ll_manager);
        dialog = new CustomPopupWindow(view);
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setAnimationStyle(0);
        dialog.setIntercepterDismissListener(intercepterDismissListener);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        // With "100DataAuthority" at 0, the manager row is hidden and the in-charge button starts
        // highlighted. Any other value keeps the row and leaves the button colors as the layout
        // sets them.
        if (CacheUtils.getInt("100DataAuthority") == 0) {
            ll_Manager.setVisibility(View.GONE);
            changeTextColor(btnChargeInCustomer.getText().toString());
        }
    }

    /**
     * The button's text doubles as the filter name: it picks the highlight and is passed to the
     * listener, which must be set before any tap. The close sequence then runs directly.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = ((Button) v).getText().toString();
            changeTextColor(name);
            switch (v.getId()) {
                case R.id.customerManagerDialog_btn_all:
                    onClickFilterListener.onClickAllCustomer(name);
                    break;
                case R.id.customerManagerDialog_btn_chargeIncustomer:
                    onClickFilterListener.onClickInChargeCustomer(name);
                    break;
                case R.id.customerManagerDialog_btn_creator:
                    onClickFilterListener.onClickCreatedCustomer(name);
                    break;
            }
            intercepterDismissListener.onIntercept();
        }
    };

    /**
     * Walks the content's direct children and one level of nested LinearLayouts. A Button whose
     * text equals name gets gray_666666, and any other gets tablayout_textcolor. Matching is by
     * text, so buttons that share a label are highlighted together.
     */
    private void changeTextColor(String name) {
        int childCount = content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button) {
                Button button = (Button) child;
                if (button.getText().toString().equals(name)) {
                    button.setTextColor(activity.getResources().getColorStateList(R.color.gray_666666));
                } else {
                    button.setTextColor(activity.getResources().getColorStateList(R.color.tablayout_textcolor));
                }
            } else if (child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                int count = layout.getChildCount();
                for (int j = 0; j < count; j++) {
                    View childAt = layout.getChildAt(j);
                    if (childAt instanceof Button) {
                        Button button = (Button) childAt;
                        if (button.getText().toString().equals(name)) {
                            button.setTextColor(activity.getResources().getColorStateList(R.color.gray_666666));
                        } else {
                            button.setTextColor(activity.getResources().getColorStateList(R.color.tablayout_textcolor));
                        }
                        // Only the first Button inside each nested LinearLayout is recolored,
                        // because the inner loop stops there.
                        break;
                    }

                }

            }
        }
    }

    public void setOnClickFilterListener(OnClickFilterListener listener) {
        this.onClickFilterListener = listener;
    }

    public void setBelowView(View belowView) {
        this.belowView=belowView;
    }

    /**
     * Looks the view up in the activity's own hierarchy; if it is not found, belowView is null
     * when show runs.
     */
    public void setBelowView(int id) {
        this.belowView = activity.findViewById(id);
    }


    /**
     * Returns false before the first show, because the popup does not exist yet.
     */
    public boolean isShowing() {
        return dialog==null?false:dialog.isShowing();
    }

    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * An already visible popup is dismissed first, so calling show again reopens it with a fresh
     * scale_in under belowView. belowView must be set beforehand.
     */
    public void show(String name) {
        if (dialog==null){
            createDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_in);
        content.startAnimation(animation);
        dialog.showAsDropDown(belowView);
    }




    public interface OnClickFilterListener {
        void onClickAllCustomer(String content);

        void onClickInChargeCustomer(String content);

        void onClickCreatedCustomer(String content);
    }
}
