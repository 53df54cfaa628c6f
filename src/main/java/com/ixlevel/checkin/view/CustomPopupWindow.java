/*
 * Lets an IntercepterDismissListener take over closing. The listener's onIntercept must end with
 * superDismiss, or the popup stays open, because every dismiss() now stops at the listener.
 * Setting the listener to null brings back the plain PopupWindow behavior.
 */
package com.ixlevel.checkin.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose dismiss can be taken over: with an IntercepterDismissListener set, dismiss()
 * (also from an outside touch or the back key) only calls onIntercept, which can play an exit
 * animation and then close the popup with superDismiss().
 */
public class CustomPopupWindow extends PopupWindow {

    public interface IntercepterDismissListener {
        void onIntercept();
    }

    private IntercepterDismissListener intercepterDismissListener;

    public CustomPopupWindow() {
        super();
    }

    public CustomPopupWindow(View contentView) {
        super(contentView);
    }

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setIntercepterDismissListener(IntercepterDismissListener listener) {
        this.intercepterDismissListener = listener;
    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls, such as a second outside tap while the exit animation runs, call
        // onIntercept again.
        if (intercepterDismissListener != null) {
            intercepterDismissListener.onIntercept();
        } else {
            super.dismiss();
        }
    }

    /**
     * Closes the popup at once, bypassing the IntercepterDismissListener.
     */
    public void superDismiss() {
        super.dismiss();
    }
}
