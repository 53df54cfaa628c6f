/*
 * Keeps the list of outstanding balance documents chosen for a receipt or payment order and shows
 * it in a RecyclerView through BalanceListAdapter, which holds that list. Entries come from the
 * "Data" argument when the view is created, and later from the unsettled-document picker, whose
 * result is filtered against VchCodes already chosen and then prepended. Removals, clears, picker
 * additions and adapter total changes all end in refreshEmptyState. That method toggles the empty
 * view and asks the parent HHCreateReceiptAndPayFragment to recompute its totals, so this fragment
 * has to be a child of that fragment.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.BalanceListAdapter;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHUnsettledOrderFragment;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class HHCreateReceiptAndPayChild2Fragment extends BasestFragment {

    private LinearLayout addOrderLayout;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private BalanceListAdapter adapter;

    /**
     * Linear scan over the adapter's current list, returning true as soon as one entry has the
     * same VchCode.
     */
    private boolean containsVchCode(int vchCode) {
        ArrayList<SFBalanceList> selectedItems = getSelectedItems();

        for (SFBalanceList item : selectedItems) {
            if (vchCode == item.VchCode) {
                return true;
            }
        }

        return false;
    }

    private void initViews(View view) {
        addOrderLayout = view.findViewById(R.id.addOrderLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity()));

        // 分割线
        Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_divider_content);
        // Replaces the platform's default divider drawable with the app's divider shape for the
        // vertical list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The adapter must be set before loadBalanceList runs, because that method prepends into it.
     * The empty view is hidden only when initial data exists; otherwise it keeps the visibility it
     * has in the layout.
     */
    private void initData() {
        adapter = new BalanceListAdapter();
        recyclerView.setAdapter(adapter);

        // The cast relies on newInstance having stored an ArrayList, and getArguments is read
        // without a check, so the fragment has to be created through newInstance.
        ArrayList<SFBalanceList> balances = (ArrayList<SFBalanceList>) getArguments().getSerializable("Data");
        if (!ListUtils.isEmpty(balances)) {
            loadBalanceList(balances);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // Total changes reported by the adapter go through the same refresh as removals, so the
        // empty view and the parent's totals stay in step.
        adapter.setTotalChangedListener(() -> onDataChanged());
        adapter.setItemClickListener(this::onRemoveClick);
        addOrderLayout.setOnClickListener(this::onAddClick);
    }

    private void onDataChanged() {
        refreshEmptyState();
    }

    // 删除
    private void onRemoveClick(View view) {
        // The clicked view's tag has to hold the row position as an Integer; a missing tag makes
        // this unboxing cast throw.
        int position = (int) view.getTag();
        adapter.removeBalance(position);
        refreshEmptyState();
    }

    // 添加往来单位欠款单
    private void onAddClick(View view) {
        openUnsettledOrders();
    }

    // 更新空界面显示
    private void refreshEmptyState() {
        // Visibility is worked out from the adapter's list each time rather than from a separate
        // count.
        if (adapter.getBalances().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // Parent totals are recomputed after every change. getParent casts getParentFragment, so
        // hosting this fragment anywhere else fails here.
        getParent().updateTotals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_create_recipt_and_pay_child2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Stores the list as a Serializable under "Data", which initData reads back. An empty list
     * leaves the adapter empty and the empty view as laid out.
     */
    public static HHCreateReceiptAndPayChild2Fragment newInstance(ArrayList<SFBalanceList> data) {
        Bundle args = new Bundle();
        args.putSerializable("Data", data);

        HHCreateReceiptAndPayChild2Fragment fragment = new HHCreateReceiptAndPayChild2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 打开未结欠款单选择界面
    private void openUnsettledOrders() {
        // A business partner has to be chosen first, because the picker receives the parent's
        // BTypeID and vchType.
        if (StringUtils2.isBlank(getParent().businessId)) {
            ToastUtils2.showShortToast("请先选择往来单位");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("VchType", getParent().vchType);
        bundle.putString("BTypeID", getParent().businessId);
        // Request code 0x3e9 is matched in onActivityResult below.
        startFragmentForResult(bundle, HHUnsettledOrderFragment.class, 0x3e9);
    }

    // 过滤已经选择的欠款单
    private ArrayList<SFBalanceList> filterUnsettled(List<SFBalanceList> balances) {
        // Keeps only entries whose VchCode is not already in the adapter, and sets each kept
        // entry's Total to its BalanceTotal, changing the picker's objects in place. Two entries
        // with the same VchCode in one batch are both kept, because the adapter receives them only
        // after this returns.
        ArrayList<SFBalanceList> results = new ArrayList<>();

        for (SFBalanceList balance : balances) {
            if (!containsVchCode(balance.VchCode)) {
                balance.Total = balance.BalanceTotal;
                results.add(balance);
            }
        }

        return results;
    }

    // 加载已选择的列表
    public void loadBalanceList(List<SFBalanceList> data) {
        // Null or empty input is ignored. For each entry, JieTotal moves into Total and JieTotal
        // becomes 0; for example, JieTotal 80 gives Total 80 and JieTotal 0. The list is cast to
        // ArrayList, so callers must pass one.
        if (ListUtils.isEmpty(data)) return;

        for (SFBalanceList balance : data) {
            balance.Total = balance.JieTotal;
            balance.JieTotal = 0;
        }

        adapter.prependBalances((ArrayList<SFBalanceList>) data);
    }

    // 清空数据
    public void clearAll() {
        // The parent calls this when the business partner changes, so documents of the old partner
        // are dropped and the totals are refreshed.
        adapter.clearData();
        refreshEmptyState();
    }

    // 获取已选项
    public ArrayList<SFBalanceList> getSelectedItems() {
        return adapter.getBalances();
    }

    // 父容器
    public HHCreateReceiptAndPayFragment getParent() {
        return (HHCreateReceiptAndPayFragment) getParentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without an Intent is ignored, and resultCode is not checked.
        if (data == null) return;

        switch (requestCode) {
            case 0x3e9: {
                // 往来单位欠款单
                ArrayList<SFBalanceList> balances = (ArrayList<SFBalanceList>) data.getSerializableExtra("Data");
                // Nothing is merged when the picker returned no documents.
                if (balances.isEmpty()) return;

                // 过滤重复的
                balances = filterUnsettled(balances);
                adapter.prependBalances(balances);

                // 刷新界面
                emptyLayout.setVisibility(View.GONE);
                // The empty view is hidden first, then refreshEmptyState works it out again from
                // the adapter. So it reappears if every returned document was filtered out and
                // nothing had been selected before.
                refreshEmptyState();
                break;
            }
        }
    }
}
