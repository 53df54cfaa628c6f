/*
 * Builds a dialog that shows a three-column grid of adapter items and reports taps to a listener
 * together with the dialog itself. The Builder's setters only store values; nothing is built until
 * create() runs, so the adapter and listener must be set before that call. create() makes or
 * reuses the GridView, attaches the adapter and click bridge, sizes the content to nearly the full
 * display width, offsets the window vertically and lets a touch outside cancel it.
 */
package com.ixlevel.checkin.view.dialog.popgridmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridPopDialog extends Dialog {

    public GridPopDialog(Context context) {
        super(context, 2131821291);
    }


    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }

    public static class Builder {
        private Activity context;
        private GridView rootView;
        private ListAdapter adapter;
        private OnItemClickListener onItemClickListener;
        public static final int STYLE_CENTER = 0;
        public static final int STYLE_BOTTOM = 1;

        public Builder(Activity context) {
            this.context = context;
        }

        // 创建自定义Dialog并设置布局
        public GridPopDialog create() {
            // The grid is made only on the first create(); later calls on the same Builder reuse
            // this view, keeping its layout params and column count.
            if (rootView == null) {
                rootView = new GridView(context);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(lp);
                rootView.setNumColumns(3);
            }
            // A reused grid may still sit inside an earlier dialog's content; a view can have only
            // one parent, so it is detached before being set as new content.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            rootView.setAdapter(adapter);
            final GridPopDialog dialog = new GridPopDialog(context);

            // Bridges the platform item click to the custom listener and adds the dialog, so the
            // handler can act on it, for example dismiss it.
            rootView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClick(parent, view, position, id, dialog);
                }
            });

            // Content width is the display width minus 20 px, e.g. 1080 becomes 1060; height wraps
            // the grid rows.
            dialog.setContentView(rootView, new ViewGroup.LayoutParams(
                    context.getWindowManager().getDefaultDisplay().getWidth() - 20,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The window's attributes are read, changed and handed back through
            // onWindowAttributesChanged so the new offset takes effect.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.x = 0;
            // Vertical offset is a negative tenth of the display height, truncated to int: a 1920
            // px display gives y = -192.
            params.y = (int) (context.getWindowManager().getDefaultDisplay().getHeight() * -0.1);
            dialog.onWindowAttributesChanged(params);

            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }


        public Builder setAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setOnItemClickListener(
                OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }
    }
}
