/*
 * Lists print items, each with a name and a SwitchButton that toggles the entry's show flag. Each
 * view holder owns one PrintCheckChangeListener. It is attached once in the holder's constructor
 * and re-pointed to the bound row before the switch state is set, so toggles write straight into
 * printViews. getPrintViews returns that same live list, so the caller reads the user's choices
 * from it.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.PrintView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印明细适配器
 */
public class PrintViewAdapter extends RecyclerView.Adapter<PrintViewAdapter.PrintViewHolder> {

    private List<PrintView> printViews = new ArrayList<>();

    public List<PrintView> getPrintViews() {
        return printViews;
    }

    /**
     * Writes switch changes back to the model, at whatever position onBindViewHolder last set for
     * the owning holder.
     */
    private class PrintCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            printViews.get(position).show = b;
        }
    }

    class PrintViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private SwitchButton showSwitch;
        PrintCheckChangeListener checkListener;

        public PrintViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            showSwitch = itemView.findViewById(R.id.showSwitch);
            checkListener = new PrintCheckChangeListener();
            showSwitch.setOnCheckedChangeListener(checkListener);
        }

    }

    @Override
    public void onBindViewHolder(PrintViewHolder holder, int position) {
        holder.nameText.setText(printViews.get(position).name);
        // The position must be updated before setChecked. setChecked fires onCheckedChanged when
        // the state flips, and with a stale position the new value would be written into the row
        // this holder showed before. With the position updated first, the callback only writes the
        // row's own value back.
        holder.checkListener.setPosition(holder.getAdapterPosition());
        holder.showSwitch.setChecked(printViews.get(holder.getAdapterPosition()).show);
    }

    @Override
    public PrintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_print_detail, parent, false));
    }

    @Override
    public int getItemCount() {
        return printViews.size();
    }

    /**
     * Null is ignored. The list is kept by reference, so toggles also change the caller's list.
     */
    public void refresh(List<PrintView> printViews) {
        if (printViews == null) return;
        this.printViews = printViews;
        notifyDataSetChanged();
    }
}
