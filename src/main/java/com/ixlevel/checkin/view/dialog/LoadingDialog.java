/*
 * Shows a loading dialog in one of two layouts, chosen by the constructor used. The default layout
 * shows a message that starts as a loading string. setMessage can replace it before or after the
 * view exists. STORE_LOADING uses a different style and layout and sets a bottom margin scaled
 * from a cached height.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ViewUtils;

/**
 * 加载对话框
 * STORE_LOADING = 4097;//使用另一套布局与样式，并按屏幕高度设置底部边距
 */
public class LoadingDialog extends Dialog {
    public static final int STORE_LOADING = 4097;
    /**
     * -1 selects the default layout. Any type other than STORE_LOADING sets no content view at
     * all.
     */
    private int mtype = -1;
    private TextView tv;
    /**
     * Holds a message set before onCreate, so it can be applied once tv exists.
     */
    private String msg;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.loading_dialog);
        setCanceledOnTouchOutside(cancelable);
    }

    public LoadingDialog(Context context, int type) {
        super(context, R.style.loading_dialog_checkin);
        this.mtype = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setMessage calls made before the dialog is first created reach the text view through msg
        // here.
        if (this.mtype == -1) {
            setContentView(R.layout.dialog_loading);
            this.tv = findViewById(R.id.dialog_loading_message);
            ((LinearLayout) this.findViewById(R.id.loading_root_view)).getBackground().setAlpha(210);
            tv.setText(R.string.loading);
            if (!TextUtils.isEmpty(msg)) {
                tv.setText(msg);
            }
        } else if (this.mtype == STORE_LOADING) {
            setContentView(R.layout.dialog_loading_y);
            LinearLayout root = findViewById(R.id.loading_root_view);
            LinearLayout.LayoutParams rootLp = (LinearLayout.LayoutParams) root.getLayoutParams();
            // The margin is 65% of the cached HEIGHT value, truncated by the cast. For example,
            // 2000 gives 1300.
            rootLp.bottomMargin = (int) (CacheUtils.getInt("HEIGHT") * 0.65);
        }

    }

    public void setMessage(String message) {
        this.msg = message;
        // tv is null before onCreate and stays null for STORE_LOADING. In those cases the message
        // is only stored.
        if (tv != null) {
            ViewUtils.setStringText(tv, message);
        }
    }

    public void setNotCancel() {
        // Blocks the back key as well as outside taps.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

}
