/*
 * Builds a dialog that stacks one full-width button per added item in a vertical layout, with an
 * optional cancel button at the end and optional bottom placement. Callers chain addItem,
 * enableCancelBtn and setStyle on Builder, then call create(). Each item's listener is wrapped so
 * that the caller's listener runs first and the dialog that create() stored last is then
 * dismissed. Items stay in the builder after create().
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DensityUtils;

import java.util.ArrayList;

/**
 * Only applies the bottom_dialog style. Builder sets up all of the content.
 */
public class ListDialog extends Dialog {
    public ListDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }

    /**
     * One row of the dialog: its label and its wrapped click listener.
     */
    private static class ListDialogItem{
        String name;
        View.OnClickListener listener;
    }

    public static class Builder{
        /**
         * STYLE_CENTER is 0, which is also the default value of style. A builder that never calls
         * setStyle therefore uses center behaviour.
         */
        public final static int STYLE_CENTER=0;
        public final static int STYLE_BOTTOM=1;

        private LayoutInflater inflater;
        private Activity context;
        private ArrayList<ListDialogItem> items;
        /**
         * Created once and kept across create() calls.
         */
        private LinearLayout rootView;
        private int style;
        private boolean enableCancelBtn;
        /**
         * Holds the dialog from the most recent create(). The wrapped listeners read this field at
         * click time to know what to dismiss.
         */
        private Dialog dialog;

        public Builder(Activity context){
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }

        public ListDialog create(){
            // Returns null when no item was added, so callers must check the result.
            if(items==null||items.isEmpty()) {
                return null;
            }
            if(enableCancelBtn){//是否添加取消按钮
                // The cancel item is appended last with a null listener, so tapping it only
                // dismisses the dialog.
                addItem(R.string.cancel, null);
            }

            if(rootView==null){//创建rootview
                rootView=new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(params);
                rootView.setOrientation(LinearLayout.VERTICAL);
            }
            // A view can have only one parent. A root view reused from an earlier create() must be
            // detached before it is given to the new dialog.
            if(rootView.getParent()!=null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }

            for(ListDialogItem item:items){
                Button btn=(Button)this.inflater.inflate(R.layout.layout_btn_white,null);
                btn.setText(item.name);
                btn.setOnClickListener(item.listener);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each button gets 20dp margins on the left and right and a 10dp gap below,
                // converted to pixels for this context.
                int px10= DensityUtils.dp2px(context,10);
                int px20= DensityUtils.dp2px(context,20);
                params.setMargins(px20,0,px20,px10);
                rootView.addView(btn,params);
            }

            //dialog
            ListDialog dialog=new ListDialog(context);
            dialog.setContentView(
                    rootView,
                    new ViewGroup.LayoutParams(
                            context.getWindowManager().getDefaultDisplay().getWidth() - 10,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            // Bottom style sets the enter/leave animation and writes the display height into y of
            // the window attributes. Center style leaves the window at its defaults.
            if(this.style==STYLE_BOTTOM){
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setWindowAnimations(R.style.dialog_enter_leave);
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.x = 0;
                p.y = context.getWindowManager().getDefaultDisplay().getHeight();
            }
            dialog.setCanceledOnTouchOutside(true);
            this.dialog=dialog;

            return dialog;
        }

        public Builder addItem(int textId,View.OnClickListener listener){
            return addItem(context.getString(textId),listener);
        }

        public Builder addItem(String name,View.OnClickListener listener){
            ListDialogItem item=new ListDialogItem();
            item.name=name;
            // The wrapper captures the caller's listener, which may be null. It runs that listener
            // before dismissing, so the listener still sees the open dialog.
            item.listener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(v);
                    }
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            };
            if(this.items==null){
                this.items=new ArrayList<>();
            }
            this.items.add(item);
            return this;
        }

        public Builder enableCancelBtn(boolean e){
            this.enableCancelBtn=e;
            return this;
        }

        public Builder setStyle(int style){
            this.style=style;
            return this;
        }
    }
}
