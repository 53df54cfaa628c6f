/*
 * Shows a bottom dialog offering unlock, call, SMS and cancel actions and forwards the chosen
 * action to an OnClickAdminListener. The dialog is built once, on the first show(), and the same
 * instance is reused afterwards. All four buttons share one click handler that dismisses the
 * dialog and then dispatches by view id. Because the listener is read at click time, it may be set
 * or replaced at any point before a click.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixlevel.checkin.R;

public class AdminDialog {
    private Dialog dialog;
    private Activity activity;
    private OnClickAdminListener onClickAdminListener;

    public AdminDialog(Activity activity) {
        this.activity = activity;

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is closed before the null check. With no listener registered, a press
            // still dismisses it and nothing else happens.
            dialog.dismiss();
            if(onClickAdminListener == null) return;
            switch (v.getId())
            {
                case R.id.btn_unlock:
                    onClickAdminListener.onClickUnLock();
                    break;
                case R.id.btn_call:
                    onClickAdminListener.onClickCall();
                    break;
                case R.id.btn_sms:
                    onClickAdminListener.onClickSms();
                    break;
                case R.id.btn_cancel:
                    onClickAdminListener.onClickCancel();
                    break;
            }

        }
    };

    public void show()
    {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }

    private void createDialog()
    {
       // All four buttons come from this layout and share onClickListener. Each id must match a
       // case in the switch above for its callback to fire.
       View view = LayoutInflater.from(activity).inflate(R.layout.open_purchase_underling, null);
        Button btn_unlock = (Button) view.findViewById(R.id.btn_unlock);
        Button btn_call = (Button) view.findViewById(R.id.btn_call);
        Button btn_sms = (Button) view.findViewById(R.id.btn_sms);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_unlock.setOnClickListener(onClickListener);
        btn_call.setOnClickListener(onClickListener);
        btn_sms.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);


        dialog = new Dialog(activity, R.style.BottomDialogTheme);
        // Content width is the display width less 10 pixels; for example, 720 becomes 710. The
        // height wraps the buttons.
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth()-10,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The y offset equals the display height, which moves the window down to the bottom of the
        // screen; x stays 0.
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        // Touching outside closes the dialog without calling any listener method, since only
        // button clicks reach onClickListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setOnClickAdminListener(OnClickAdminListener onClickAdminListener) {
        this.onClickAdminListener = onClickAdminListener;
    }

    public interface OnClickAdminListener
    {
        void onClickUnLock();
        void onClickCall();
        void onClickSms();
        void onClickCancel();

    }
}
