/*
 * Shows a list of menu strings in a popup and reports which one the user taps. The constructor
 * stores the listener and then builds the content: a rounded bubble layout holding a vertical
 * RecyclerView, whose adapter binds one centred TextView per string. Tapping a row passes its
 * index to the listener and then closes the popup.
 */
package com.ixlevel.checkin.view;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.utils.VerticalItemDecoration2;

import java.util.List;

public class OrderPopupWindow extends PopupWindow {
    private final OnClickMenuListener listener;

    public OrderPopupWindow(Context context, List<String> menus, OnClickMenuListener listener) {
        super(context);
        // Must be set before createView below, or the adapter would receive a null listener.
        this.listener = listener;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Outside touches close the popup. The fully transparent drawable keeps the window's own
        // background invisible, so only the bubble content shows.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View view = createView(context, menus);
        setContentView(view);
    }

    private View createView(Context context, List<String> menus) {
        BubbleLinearLayout bubbleLinearLayout = new BubbleLinearLayout(context);
        bubbleLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubbleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        bubbleLinearLayout.setGravity(Gravity.CENTER);
        bubbleLinearLayout.setLineColor(Color.parseColor("#999999"));
        bubbleLinearLayout.setRadius(SizeUtils.dp2px(10.0F));
        //列表
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new Adapter(menus, listener));
        //分割线
        VerticalItemDecoration2 decoration = new VerticalItemDecoration2();
        decoration.setDividerColor(Color.parseColor("#999999"));
        decoration.setDividerHeight(SizeUtils.dp2px(0.5F));
        rv.addItemDecoration(decoration);

        bubbleLinearLayout.addView(rv);
        return bubbleLinearLayout;
    }

    /**
     * Non-static inner class, so a row click can call the enclosing popup's dismiss().
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.VH> {
        private final List<String> list;
        private final OnClickMenuListener listener;

        Adapter(List<String> list, OnClickMenuListener listener) {
            this.list = list;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.tv.setText(list.get(position));
            // The captured position is the row index at bind time, which matches the index in the
            // menus list given to the constructor. The listener runs before the popup is
            // dismissed.
            holder.tv.setOnClickListener(view -> {
                listener.onClick(position);
                dismiss();
            });
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // Match-parent width makes each row span the list, so the whole row is tappable and
            // not just the text.
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#666666"));
            int padTB = ConvertUtils.dp2px(10.0F);
            int padX = ConvertUtils.dp2px(15.0F);
            // Uses 15dp padding left and right and 10dp top and bottom. ConvertUtils.dp2px turns
            // these into pixels for the current screen density.
            tv.setPadding(padX, padTB, padX, padTB);
            return new VH(tv);
        }

        class VH extends RecyclerView.ViewHolder {
            private final TextView tv;

            VH(@NonNull TextView itemView) {
                super(itemView);
                tv = itemView;
            }
        }
    }

    /**
     * Receives the zero-based index of the tapped entry in the menu list.
     */
    public interface OnClickMenuListener {
        void onClick(int index);
    }
}
