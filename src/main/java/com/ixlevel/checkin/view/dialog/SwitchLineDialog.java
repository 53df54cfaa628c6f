/*
 * Bottom-sheet dialog that lets the user pick one of two server lines and stores the pick under
 * the "URL_LINE" key. The constructor builds the whole view. Tapping a line button only changes
 * the highlight and the pending choice in currentSelectedURL. Nothing is stored until confirm,
 * which saves the value, calls ApiClient's refreshBaseUrl, dismisses the dialog and then reports
 * the choice to the optional listener.
 */
package com.ixlevel.checkin.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * @description 切换服务器
 */
public class SwitchLineDialog extends BottomSheetDialog {

    public static final int URL_LINE_ONE = 0;
    public static final int URL_LINE_TWO = 1;

    /**
     * Pending choice, read from storage when the view is built and overwritten by each line tap;
     * only confirm writes it back.
     */
    private int currentSelectedURL;
    private OnItemClickListener onItemClickListener;

    public SwitchLineDialog(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_switch_line,
                null);
        setContentView(contentView);
        TextView btnCancel = contentView.findViewById(R.id.tvSwitchLineCancel);
        TextView btnConfirm = contentView.findViewById(R.id.tvSwitchLineConfirm);
        TextView btnLine1 = contentView.findViewById(R.id.tv_url_line_one);
        TextView btnLine2 = contentView.findViewById(R.id.tv_url_line_two);

        // Any stored value other than URL_LINE_ONE takes the else branch, so line two is
        // highlighted for every value except 0.
        currentSelectedURL = MmkvUtils.getInt("URL_LINE");
        if (currentSelectedURL == URL_LINE_ONE) {
            btnLine1.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            btnLine2.setTextColor(ColorUtils.getColor(R.color.colorTextSecondary));
        } else {
            btnLine1.setTextColor(ColorUtils.getColor(R.color.colorTextSecondary));
            btnLine2.setTextColor(ColorUtils.getColor(R.color.colorTheme));
        }

        btnLine1.setOnClickListener(v -> {
            btnLine1.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            btnLine2.setTextColor(ColorUtils.getColor(R.color.colorTextSecondary));
            currentSelectedURL = URL_LINE_ONE;
        });

        btnLine2.setOnClickListener(v -> {
            btnLine1.setTextColor(ColorUtils.getColor(R.color.colorTextSecondary));
            btnLine2.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            currentSelectedURL = URL_LINE_TWO;
        });

        btnConfirm.setOnClickListener(v -> {
            // The value is saved before refreshBaseUrl is called, so storage already holds the new
            // line during that call; the listener is notified last, after the dialog is dismissed.
            MmkvUtils.putInt("URL_LINE", currentSelectedURL);
            ApiClient.getInstance().refreshBaseUrl();
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onClick(currentSelectedURL);
            }
        });

        // Cancel closes the dialog without writing anything to storage.
        btnCancel.setOnClickListener(v -> dismiss());
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    /**
     * Receives the confirmed value, URL_LINE_ONE or URL_LINE_TWO, after the dialog has been
     * dismissed.
     */
    public interface OnItemClickListener {
        void onClick(int selected);
    }
}
