/*
 * Builds and shows a centered dialog with a summary text box and cancel and OK buttons, and tells
 * a registered listener which button was pressed. show() inflates the layout, focuses the text
 * box, opens the soft keyboard 200 ms later, sizes the dialog to the display width minus 10 pixels
 * and shows it. Either button dismisses the dialog before the listener is called. The caller reads
 * the typed text from the public summaryEt field.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixlevel.checkin.R;

public class CompletePlanDaitelDialog {
    private Activity activity;
    private Dialog dialog;
    public EditText summaryEt;
    private OnClickCompleteListener OnClickCompleteListener;
    /**
     * Dismisses on every click, even when no listener is set. A click from a view other than the
     * two buttons only dismisses.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (OnClickCompleteListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.cancel_btn:
                    OnClickCompleteListener.onClickCancel();
                    break;
                case R.id.ok_btn:
                    OnClickCompleteListener.onClickSubmitCompleteData();
                    break;
            }
        }
    };


    public CompletePlanDaitelDialog(Activity activity) {
        this.activity = activity;
    }

    private void createDialog() {
        // Each call inflates a new view and creates a new Dialog, replacing both summaryEt and the
        // dialog field.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_complete_plan_detail, null);

        summaryEt = (EditText) view.findViewById(R.id.summary_et);
        summaryEt.setFocusable(true);
        summaryEt.setFocusableInTouchMode(true);
        summaryEt.requestFocus();

        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so show() must run on a thread that
        // has one. The runnable fires 200 ms after createDialog returns.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) summaryEt.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(summaryEt, 0);
            }
        }, 200);


        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        Button okBtn = (Button) view.findViewById(R.id.ok_btn);
        cancelBtn.setOnClickListener(onClickListener);
        okBtn.setOnClickListener(onClickListener);
        dialog = new Dialog(this.activity, R.style.DialogStyleBottom);
        // Width is the display width in pixels minus 10; the height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth() - 10,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Reapplies the window's current attributes after the gravity change.
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setOnClickCompleteListener(OnClickCompleteListener OnClickCompleteListener) {
        this.OnClickCompleteListener = OnClickCompleteListener;
    }

    /**
     * Builds a fresh dialog on every call through createDialog.
     */
    public void show() {
        createDialog();
        dialog.show();
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface OnClickCompleteListener {
        void onClickSubmitCompleteData();

        void onClickCancel();
    }

}
