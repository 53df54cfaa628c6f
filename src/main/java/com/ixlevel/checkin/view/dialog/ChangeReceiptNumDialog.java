/*
 * Shows a centred dialog with one text field for a receipt number and two buttons. It passes the
 * trimmed entry, or a cancel, to an OnClickCompleteListener. Each show() builds a new dialog,
 * focuses the field and opens the soft keyboard shortly after. setText writes into the field of
 * the most recently built dialog, so it only works after show().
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
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.coorchice.library.SuperTextView;

public class ChangeReceiptNumDialog {
    private Dialog dialog;
    private Activity activity;
    public EditText summaryEt;
    private OnClickCompleteListener OnClickCompleteListener;

    public ChangeReceiptNumDialog(Activity activity) {
        this.activity = activity;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, a click returns before any dismiss, so neither button closes
            // the dialog.
            if (OnClickCompleteListener == null) return;
            switch (v.getId()) {
                case R.id.btn_submitCompleteData:
                    // Blank or whitespace-only input shows a toast saying the number can't be
                    // empty and keeps the dialog open. Otherwise the trimmed text goes to the
                    // listener before the dialog closes; for example, " A12 " is passed as "A12".
                    if (summaryEt.getText().toString().trim().isEmpty()) {
                        ToastUtils.showShort("单号不能为空");
                        return;
                    }
                    OnClickCompleteListener.onClickSubmitCompleteData(summaryEt.getText().toString().trim());
                    dialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    OnClickCompleteListener.onClickCancel();
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void createDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.change_receipt_num_dialog, null);
        summaryEt = view.findViewById(R.id.et_summary);
        summaryEt.setFocusable(true);
        summaryEt.setFocusableInTouchMode(true);
        summaryEt.requestFocus();
        // The keyboard request waits 200 ms so it runs after the dialog window is shown. An
        // earlier request to the input method may be ignored.
        new Handler().postDelayed(() -> {
            InputMethodManager inputManager =
                    (InputMethodManager) summaryEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(summaryEt, 0);
        }, 200);
        SuperTextView btn_cancel = view.findViewById(R.id.btn_cancel);
        SuperTextView btn_submitCompleteData = view.findViewById(R.id.btn_submitCompleteData);
        btn_cancel.setOnClickListener(onClickListener);
        btn_submitCompleteData.setOnClickListener(onClickListener);
        dialog = new Dialog(activity, R.style.BottomDialogTheme);
        // Content spans the full display width, and the window is centred by gravity rather than
        // pushed down by an offset.
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void show() {
        createDialog();
        dialog.show();
    }

    public void setOnClickCompleteListener(OnClickCompleteListener OnClickCompleteListener) {
        this.OnClickCompleteListener = OnClickCompleteListener;
    }

    public interface OnClickCompleteListener {
        void onClickSubmitCompleteData(String SubmitData);

        void onClickCancel();

    }

    public void setText(String text) {
        summaryEt.setText(text);
        // Moves the cursor to the end of the new text so typing continues after it. It needs
        // show() to have run first, since summaryEt is only assigned in createDialog.
        summaryEt.setSelection(summaryEt.length());
    }
}
