/*
 * Builds a bottom dialog with call, SMS and cancel buttons and reports which button was pressed to
 * a registered listener. The dialog is inflated on the first show() and then reused. For that
 * reason the SMS-button mode from setShowType only takes effect if it is set before that first
 * show(). Each button click first closes the dialog and then, if a listener is set, forwards the
 * click to the matching callback.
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

public class AddrListDialog {
    private Dialog dialog;
    private Activity activity;
    private OnClickAddrListListener onClickAddrListListener;

    //0:显示短信按钮/其他:隐藏短信按钮
    private int type;



    public AddrListDialog(Activity activity) {
        this.activity = activity;

    }

    /**
     * Shared by all three buttons. The dialog is dismissed before the listener check, so a press
     * closes it even when no listener is registered.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (onClickAddrListListener == null) return;
            switch (v.getId()) {
                case R.id.addr_call:
                    onClickAddrListListener.onClickCall();
                    break;
                case R.id.addr_cancel:
                    onClickAddrListListener.onClickCancel();
                    break;
                case R.id.addr_sms:
                    onClickAddrListListener.onClickSms();
                    break;
            }

        }
    };

    private void createDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.addr_list_dialog, null);
        Button btn_addr_call = view.findViewById(R.id.addr_call);
        Button btn_addr_sms = view.findViewById(R.id.addr_sms);
        Button btn_addr_cancel = view.findViewById(R.id.addr_cancel);
        btn_addr_call.setOnClickListener(onClickListener);


        // When type is not 0, the SMS button is set to GONE, which also removes its space from the
        // layout. It is never given a click listener.
        if (type==0) {
            btn_addr_sms.setVisibility(View.VISIBLE);
            btn_addr_sms.setOnClickListener(onClickListener);
        }else
        {
            btn_addr_sms.setVisibility(View.GONE);
        }

        btn_addr_cancel.setOnClickListener(onClickListener);


        dialog = new Dialog(activity, R.style.BottomDialogTheme);
        // Content width is the display width minus 10 pixels. For example, a 1080-pixel-wide
        // display gives 1070, and the height wraps the buttons.
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth() - 10,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The y offset equals the full display height, which pushes the window as low as the
        // screen allows. x = 0 leaves it horizontally unshifted.
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds the dialog only on the first call. Later calls re-show the same instance with the
     * SMS-button state it was built with.
     */
    public void show() {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }

    public void setOnClickAddrListListener(OnClickAddrListListener onClickAddrListListener) {
        this.onClickAddrListListener = onClickAddrListListener;
    }


    public interface OnClickAddrListListener {
        void onClickCall();

        void onClickSms();

        void onClickCancel();
    }

    /**
     * 设置type值
     * @param type 0:显示短信按钮/其他:隐藏短信按钮
     */
    public void setShowType(int type){
        this.type = type;
    }
}
