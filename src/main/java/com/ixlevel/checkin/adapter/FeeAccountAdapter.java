/*
 * RecyclerView adapter that lists fee accounts by full name and total, formatting each total with
 * a digit count read from MMKV storage. The adapter starts empty, and refresh swaps in a new list
 * and redraws every row.
 */
package com.ixlevel.checkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.vo.FeeAccountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户适配器
 */
public class FeeAccountAdapter extends RecyclerView.Adapter<FeeAccountAdapter.FeeAccountViewHolder> {

    private List<FeeAccountEntity> feeAccounts = new ArrayList<>();
    /**
     * Read once when the adapter is built, so a later change to the stored "DitTotal" value only
     * shows in a new adapter.
     */
    final int totalDigits = MmkvUtils.getInt("DitTotal");

    @Override
    public void onBindViewHolder(FeeAccountViewHolder holder, int position) {
        //账户名称
        holder.accountNameView.setText(feeAccounts.get(position).AFullName);
        //账户合计
        holder.totalView.setText(NumberFormatUtils.formatScale(feeAccounts.get(position).Total, totalDigits));
    }

    @Override
    public FeeAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take RecyclerView
        // layout params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_account_item, parent, false);
        return new FeeAccountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return feeAccounts.size();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the caller's list is kept by
     * reference and every row is rebound.
     */
    public void refresh(List<FeeAccountEntity> feeAccounts) {
        if (feeAccounts == null) {
            return;
        }
        this.feeAccounts = feeAccounts;
        notifyDataSetChanged();
    }

    class FeeAccountViewHolder extends RecyclerView.ViewHolder {

        private TextView accountNameView;
        private TextView totalView;

        public FeeAccountViewHolder(View itemView) {
            super(itemView);
            accountNameView = itemView.findViewById(R.id.id_fee_account_name_view);
            totalView = itemView.findViewById(R.id.id_account_total);
        }
    }
}
