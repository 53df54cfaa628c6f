/*
 * Drops a filter panel below an anchor view. The user can pick company announcements, group
 * announcements or their own items, and badge icons mark new company and group announcements. The
 * popup is built on the first show() and reused. refreshBadge stores the two flags and repaints
 * the badges once the popup exists, and show() repaints them again so flags set earlier still
 * appear. A selection highlights the picked label, calls the type callback and afterSelect, then
 * notifies the dismiss listener, slides the content out and closes the popup 300 ms later.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.CustomPopupWindow;

public class AnnounceExpandDialog {
    private Activity activity;

    /**
     * Called at the start of every selection-driven close without a null check, so it must be set
     * through setOnDimissListener before any selection is made.
     */
    private PopupWindow.OnDismissListener onDismissListener;

    private CustomPopupWindow dialog;

    private ViewGroup content;

    private boolean newAnnounce;//新公司公告
    private boolean newGroupAnnounce;//新组内公告

    private ImageView iv_company_badge_dialog_announce;
    private ImageView iv_group_badge_dialog_announce;

    private Handler handler = new Handler();

    /**
     * Handed to the popup as its interceptor. onIntercept notifies the dismiss listener, starts
     * the outof_top animation on content, and calls superDismiss only after a 300 ms delay so the
     * animation can run before the window goes away.
     */
    private CustomPopupWindow.IntercepterDismissListener intercepterDismissListener =
            new CustomPopupWindow.IntercepterDismissListener() {
                @Override
                public void onIntercept() {
                    onDismissListener.onDismiss();
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.outof_top);
                    content.startAnimation(animation);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.superDismiss();
                        }
                    }, 300);
                }
            };

    /**
     * Each clickable entry reports its own label: the two rows read the TextView inside them, and
     * the button reads its own text. That string drives both the type callback and the highlight,
     * so labels should be unique within the panel. onClickFilterListener must be set before any
     * click.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String str = null;
            int id = v.getId();
            if(id == R.id.rl_company_dialog_announce)
            {
                TextView tv = (TextView) v.findViewById(R.id.tv_company_dialog_announce);
                str = tv.getText().toString();
                onClickFilterListener.onClickCompany(str);
            }else if(id == R.id.rl_group_dialog_announce)
            {
                TextView tv = (TextView) v.findViewById(R.id.tv_group_dialog_announce);
                str = tv.getText().toString();
                onClickFilterListener.onClickGroup(str);
            }else if(id == R.id.btn_my_dialog_announce)
            {
                Button btn = (Button) v;
                str = btn.getText().toString();
                onClickFilterListener.onClickMy(str);
            }
            //颜色选中
            changeTextColor(str);
            // afterSelect receives the same label once the highlight is applied. The panel then
            // closes through the interceptor path.
            onClickFilterListener.afterSelect(str);
            intercepterDismissListener.onIntercept();
        }
    };

    /**
     * Matches by visible text, not by id. Direct Button children of content, and TextView children
     * one level inside each RelativeLayout, turn blue when their text equals str and grey
     * otherwise. Deeper nesting is not searched. A null str turns every label grey, because
     * equals(null) is false.
     */
    private void changeTextColor(String str)
    {
        int count = content.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = content.getChildAt(i);
            if(v instanceof Button)
            {
                Button btn = (Button) v;
                if(btn.getText().toString().equals(str))
                {
                    btn.setTextColor(activity.getResources().getColorStateList(R.color.colorJoinBlue));
                }else
                {
                    btn.setTextColor(activity.getResources().getColorStateList(R.color.text_gray));
                }
            }else if (v instanceof RelativeLayout)
            {
                RelativeLayout layout = (RelativeLayout) v;
                int c = layout.getChildCount();
                for (int j = 0; j < c; j++) {
                    View vv = layout.getChildAt(j);
                    if(vv instanceof TextView)
                    {
                        TextView tv= (TextView) vv;
                        if(tv.getText().toString().equals(str))
                        {
                            tv.setTextColor(activity.getResources().getColorStateList(R.color.colorJoinBlue));
                        }else
                        {
                            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_gray));
                        }
                    }
                }
            }
        }
    }


    private void createDialog()
    {
        // Inflates the whole fragment so the mask layer around content can take taps outside the
        // panel, and a tap there calls dismiss(). The badge ImageViews are cached because
        // refreshBadgeView uses them on every show and every refreshBadge call.
        View fragment = activity.getLayoutInflater().inflate(R.layout.tabhost_messge_type, null);
        View maskLayer = fragment.findViewById(R.id.ll_report);
        content = fragment.findViewById(R.id.content);
        maskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.findViewById(R.id.rl_company_dialog_announce).setOnClickListener(onClickListener);
        content.findViewById(R.id.rl_group_dialog_announce).setOnClickListener(onClickListener);
        content.findViewById(R.id.btn_my_dialog_announce).setOnClickListener(onClickListener);

        iv_company_badge_dialog_announce =
                (ImageView) content.findViewById(R.id.iv_company_badge_dialog_announce);
        iv_group_badge_dialog_announce =
                (ImageView) content.findViewById(R.id.iv_group_badge_dialog_announce);




        dialog = new CustomPopupWindow(fragment);
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The built-in animation is set to 0 because show() and the interceptor animate content
        // themselves with into_top and outof_top.
        dialog.setAnimationStyle(0);
        dialog.setIntercepterDismissListener(intercepterDismissListener);

        // A background drawable together with the focusable and outside-touchable flags lets the
        // popup take key events and react to touches outside it.
        dialog.setBackgroundDrawable(new BitmapDrawable());
        //允许焦点
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);

    }

    /**
     * Anchor for showAsDropDown, set through one of the setBelowView overloads before show(). The
     * int overload looks the id up in the activity's view tree at the moment it is called.
     */
    private View belowView;

    public AnnounceExpandDialog(Activity activity)
    {
        this.activity = activity;

    }

    private OnClickFilterListener onClickFilterListener;


    public void setOnClickFilterListener(OnClickFilterListener onClickFilterListener)
    {
        this.onClickFilterListener = onClickFilterListener;
    }

    public void setOnDimissListener(PopupWindow.OnDismissListener onDismissListener)
    {
        this.onDismissListener = onDismissListener;
    }

    private void refreshBadgeView()
    {
        // Returns early until createDialog has run, because the badge views are looked up there.
        // Flags stored before then are applied by the next show().
        if(dialog == null) return;
        if(this.newAnnounce)
        {
            iv_company_badge_dialog_announce.setVisibility(View.VISIBLE);
        }else {

            iv_company_badge_dialog_announce.setVisibility(View.GONE);

        }
        if(this.newGroupAnnounce)
        {
            iv_group_badge_dialog_announce.setVisibility(View.VISIBLE);
        }else {
            iv_group_badge_dialog_announce.setVisibility(View.GONE);
        }
    }



    public void refreshBadge(boolean newAnnounce,boolean newGroupAnnounce)
    {
        this.newAnnounce = newAnnounce;
        this.newGroupAnnounce = newGroupAnnounce;
        refreshBadgeView();
    }


    public void setBelowView(int id)
    {
        belowView = activity.findViewById(id);
    }
    public void setBelowView(View view)
    {
        belowView = view;
    }


    public void show(String headerText)
    {
        if (dialog == null) {
            createDialog();
        }
        // An already visible popup is dismissed and shown again, so the into_top entry animation
        // replays.
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }
        refreshBadgeView();
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.into_top);
        content.startAnimation(animation);
        dialog.showAsDropDown(belowView);
    }


    public void dismiss()
    {
        if(dialog!=null) {
            dialog.dismiss();

        }
    }

    public boolean isShowing() {
        // Reports false before the first show(), when no popup has been created yet.
        return (dialog == null)?false:dialog.isShowing();
    }


    public interface OnClickFilterListener
    {
        void onClickCompany(String str);
        void onClickGroup(String str);
        void onClickMy(String str);
        void afterSelect(String str);

    }

}
