/*
 * First page of a receipt or payment order: the list of accounts, each with an amount and remarks,
 * held in a MoneyOrderAdapter. Rows come from the SFAType list passed to newInstance, from
 * accounts picked in HHAccountSelectFragment, and leave through the row delete button. Any account
 * whose ATypeID is already listed is skipped. The page depends on its parent being
 * HHCreateReceiptAndPayFragment: it reads businessId and vchType from it, and after each change it
 * shows or hides the empty view and asks the parent to recompute totals.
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
import com.ixlevel.checkin.adapter.handheld.MoneyOrderAdapter;
import com.ixlevel.checkin.entity.hh.ATypeEntity;
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHAccountSelectFragment;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HHCreateReceiptAndPayChild1Fragment extends BasestFragment {


    private LinearLayout selectAccountLayout;
    private RecyclerView recyclerView;
    private MoneyOrderAdapter adapter;
    private RelativeLayout emptyLayout;

    /**
     * Shared by delete, amount change and account selection, so the parent's totals never lag
     * behind the rows.
     */
    private void refreshEmptyState() {
        if (adapter.getItems().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else emptyLayout.setVisibility(View.GONE);
        getPayFragment().updateTotals();
    }


    /**
     * Linear scan over the adapter rows. aTypeId must be non-null because equals is called on it.
     */
    private boolean containsAType(String aTypeId) {
        for (MoneyOrderAType type : getSelectedList()) {
            if (aTypeId.equals(type.ATypeID)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The adapter is created and attached before rows are added. This path does not call
     * refreshEmptyState, so the parent's totals are not recalculated here.
     */
    private void initData() {
        adapter = new MoneyOrderAdapter();
        recyclerView.setAdapter(adapter);

        ArrayList<SFAType> aTypeList = (ArrayList<SFAType>) getArguments().getSerializable("Data");
        if (!ListUtils.isEmpty(aTypeList)) {
            setData(aTypeList);
            emptyLayout.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        // Amount edits inside the adapter trigger the same empty-state and totals update as
        // deletes.
        adapter.setTotalChangeListener(this::refresh);
        adapter.setClickListener(this::onDeleteClick);
        selectAccountLayout.setOnClickListener(this::onSelectClick);
    }

    private void initViews(View root) {
        selectAccountLayout =  root.findViewById(R.id.selectAccountLayout);
        emptyLayout =  root.findViewById(R.id.emptyLayout);
        recyclerView =  root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.recycleview_divider);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
    }

    private void refresh() {
        refreshEmptyState();
    }

    private void onDeleteClick(View v) {
        // The clicked view's tag is read as the row position to remove.
        int position = (int) v.getTag();
        adapter.removeAt(position);
        refreshEmptyState();
    }

    private void onSelectClick(View v) {
        openAccountSelect();
    }

    public static HHCreateReceiptAndPayChild1Fragment newInstance(ArrayList<SFAType> data) {
        HHCreateReceiptAndPayChild1Fragment fragment = new HHCreateReceiptAndPayChild1Fragment();
        Bundle args = new Bundle();
        args.putSerializable("Data", data);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Accounts can only be picked after the parent has a business partner. The parent's vchType
     * goes to the picker, and request code 1000 matches onActivityResult.
     */
    private void openAccountSelect() {
        //未选择往来单位时
        if (StringUtils2.isBlank(getPayFragment().businessId)) {
            ToastUtils2.showShortToast("请先选择往来单位");
            return;
        }

        Bundle args = new Bundle();
        args.putInt("VchType", getPayFragment().vchType);
        startFragmentForResult(args, HHAccountSelectFragment.class, 1000);
    }

    /**
     * Newly picked accounts start at Total 0. Their order follows the HashMap's iteration order,
     * and any account already listed is dropped so its amount is kept.
     */
    private ArrayList<MoneyOrderAType> toMoneyOrderATypes(HashMap<String, ATypeEntity> map) {
        ArrayList<MoneyOrderAType> items = new ArrayList<>();
        for (Map.Entry<String, ATypeEntity> entry : map.entrySet()) {
            ATypeEntity value = entry.getValue();
            MoneyOrderAType item = new MoneyOrderAType();
            String aTypeId = item.ATypeID = value.ATypeID;
            item.AFullName = value.AFullName;

            item.Total = 0.0;
            if (containsAType(aTypeId)) {
                continue;
            }

            items.add(item);
        }

        return items;
    }


    /**
     * Keeps the passed Total and Remarks. Each item is checked only against rows already in the
     * adapter, not against earlier items of the same list.
     */
    private ArrayList<MoneyOrderAType> toMoneyOrderSfaTypes(List<SFAType> data) {
        ArrayList<MoneyOrderAType> items = new ArrayList<>();
        for (SFAType value : data) {
            MoneyOrderAType item = new MoneyOrderAType();
            String aTypeId = item.ATypeID = value.ATypeID;
            item.AFullName = value.ATypeName;
            item.Total = value.Total;
            item.Remarks = value.Remarks;

            if (containsAType(aTypeId)) {
                continue;
            }

            items.add(item);
        }

        return items;
    }


    public void setData(List<SFAType> data) {
        ArrayList<MoneyOrderAType> items = toMoneyOrderSfaTypes(data);
        adapter.addItems(items);
    }

    public ArrayList<MoneyOrderAType> getSelectedList() {
        return adapter.getItems();
    }

    /**
     * Throws ClassCastException if this page is hosted by any other parent fragment.
     */
    public HHCreateReceiptAndPayFragment getPayFragment() {
        return (HHCreateReceiptAndPayFragment) getParentFragment();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        if (requestCode == 1000) { //选完账户了
            HashMap<String, ATypeEntity> aTypeList = (HashMap<String, ATypeEntity>) data.getSerializableExtra("AType");
            // Assumes the AType extra is present whenever data is returned. An empty map adds
            // nothing and leaves the view as it is.
            if (!aTypeList.isEmpty()) {
                ArrayList<MoneyOrderAType> items = toMoneyOrderATypes(aTypeList);
                adapter.addItems(items);
                emptyLayout.setVisibility(View.GONE);
                refreshEmptyState();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_receipt_and_pay_page1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }
}
