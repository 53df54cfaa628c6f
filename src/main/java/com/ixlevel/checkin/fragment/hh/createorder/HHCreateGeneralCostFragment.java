/*
 * Lets the user build a general expense order: they pick expense accounts, enter an amount for
 * each, and then move on to a confirmation screen. initData reads the fragment arguments. When an
 * existing order is passed in, it prefills the partner, the accounts and the title for editing
 * (open type 2) or re-ordering. It then fetches the order setting from the service, and the
 * confirm button does nothing until that setting has arrived. Every change to the account list
 * goes through refreshSummary, which recomputes the total and switches the confirm button on or
 * off. The account and partner pickers return their choices through onActivityResult under request
 * codes 1000 and 1001.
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
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ExpenseAdapter;
import com.ixlevel.checkin.enmu.VChType;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.ATypeEntity;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.vo.in.GeneralExpenseDetailRV;
import com.ixlevel.checkin.vo.in.GetOrderSettingIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HHCreateGeneralCostFragment extends BasestFragment implements View.OnClickListener {
    /**
     * Comes from the "Type" argument; the value 2 means the screen is editing an existing order,
     * and any other value with a detail object means re-ordering.
     */
    private int openType;

    private LinearLayout addAccountButton;
    private SuperTextView confirmButton;
    private TextView backButton;
    private TextView titleText;
    private TextViewAndEditText bTypeSelector;
    private RelativeLayout emptyHintLayout;
    private RecyclerView recyclerView;
    private TextView totalText;
    private RelativeLayout detailLayout;

    private int vchType;
    private int vchCode;

    /**
     * Number of the order being edited; it is copied into the fetched order setting only in edit
     * mode.
     */
    private String orderNumber;
    private GeneralExpenseDetailRV expenseDetail;

    private ExpenseAdapter adapter;

    /**
     * Partner ID; an empty string means no partner is chosen, and both the account picker and
     * loadOrderSetting read it.
     */
    public String bTypeId = "";
    /**
     * Stays null until GetOrderSetting succeeds; the confirm click does nothing while it is null.
     */
    private GetOrderSettingRv orderSetting;

    /**
     * Must run after bindViews because it writes to the bound views. It also creates the adapter
     * that initEvent then registers listeners on.
     */
    private void initData() {
        adapter = new ExpenseAdapter();
        recyclerView.setAdapter(adapter);
        openType = getArguments().getInt("Type");
        // Default type for a new order; a detail object passed in overrides it below.
        vchType = getArguments().getInt("VChType");


        expenseDetail = (GeneralExpenseDetailRV) getArguments().getSerializable("GeneralExpenseDetailRV");

        if (expenseDetail != null) {
            vchType = expenseDetail.VchType;
            vchCode = expenseDetail.VchCode;
            orderNumber = expenseDetail.Number;
            bTypeSelector.setText(expenseDetail.StoreName);
            detailLayout.setVisibility(View.VISIBLE);
            if (openType == 2) {
                titleText.setText("修改" + VChType.getNameById(vchType));
            } else {
                titleText.setText("再次下单");
                LogUploadManager.getInstance().enterPage(VChType2.getTypeNameById(vchType));
            }

            bTypeId = expenseDetail.BTypeID;
            // The accounts are copied into new objects, so edits made in the list never touch
            // expenseDetail.ATypeList, and expenseDetail is later handed on unchanged to the
            // confirm screen.
            adapter.prependItems(copyAccountList(expenseDetail.ATypeList));

            emptyHintLayout.setVisibility(View.GONE);

            refreshSummary();
        } else {
            titleText.setText("新建" + VChType2.getTypeNameById(vchType));
        }

        // Only the YBFY type shows the partner selector; for other types bTypeId stays empty
        // unless a detail object supplied one.
        if (vchType == VChType2.YBFY.id) {
            bTypeSelector.setVisibility(View.VISIBLE);
        } else {
            bTypeSelector.setVisibility(View.GONE);
        }

        bTypeSelector.setTitleText(CommonHelpersKt.getPartnerLabel(vchType));


        // Runs after bTypeId may have been set from the detail, so the request carries that
        // partner.
        loadOrderSetting();
    }

    private void initEvent() {
        confirmButton.setOnClickListener(this);
        bTypeSelector.setOnClickListener(this);
        addAccountButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The adapter reports amount edits here, which keeps the total and the confirm button
        // current.
        adapter.setOnTotalChangeListener(this::onAccountListChanged);
        adapter.setOnItemClickListener(this::onItemDelete);
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed. In
        // edit mode it logs the exit with the order number before closing the activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (openType == 2&&expenseDetail!=null) {
                    LogUploadManager.getInstance().exitAfterUpdate(VChType2.getTypeNameById(vchType),expenseDetail.Number);
                }
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_create_account_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    /**
     * Sums item.Total over the adapter list. For example, items of 12.5 and 7.5 give 20.0, which
     * is formatted with the decimal scale stored under "DitTotal" and prefixed with the yen sign.
     * This method only ever shows the empty hint; callers that add items hide it themselves.
     */
    private void refreshSummary() {
        List<GeneralExpenseAType> dataSet = adapter.getItems();
        double totalAmount = 0.0D;

        for (GeneralExpenseAType item : dataSet) {
            totalAmount += item.Total;
        }

        totalText.setText("¥" + NumberFormatUtils.formatScale(totalAmount, MmkvUtils.getInt("DitTotal")));
        if (adapter.getItems().size() == 0) {
            emptyHintLayout.setVisibility(View.VISIBLE);
        }

        // An empty list disables confirm and greys it out, so an order without accounts cannot be
        // submitted.
        if (dataSet.isEmpty()) {
            confirmButton.setEnabled(false);
            confirmButton.setSolid(CommonHelpersKt.getColorById(R.color.gray_bdbdbd));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setSolid(CommonHelpersKt.getColorById(R.color.blue_2973d8));
        }

    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back_button);
        titleText = view.findViewById(R.id.title_text);
        bTypeSelector = view.findViewById(R.id.btype_view);
        emptyHintLayout = view.findViewById(R.id.empty_hint_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        totalText = view.findViewById(R.id.total_text);
        confirmButton = view.findViewById(R.id.confirm_button);
        addAccountButton = view.findViewById(R.id.add_account_button);
        detailLayout = view.findViewById(R.id.detail_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_divider);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(mDrawable);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void onAccountListChanged() {
        refreshSummary();
    }

    /**
     * The delete button carries its adapter position as an Integer tag. The summary is refreshed
     * so the total and empty state reflect the removal.
     */
    private void onItemDelete(View deleteButton) {
        int position = (Integer) deleteButton.getTag();
        adapter.removeItem(position);
        refreshSummary();
    }

    /**
     * Passes the confirm screen's result up to this activity's caller and closes it, so the whole
     * creation flow ends together.
     */
    private void finishWithResult(Intent data) {
        setResult(data);
        getActivity().finish();
    }

    /**
     * When the partner selector is visible, accounts can only be added after a partner is chosen;
     * otherwise a toast is shown and nothing opens.
     */
    private void openAccountSelector() {
        if (bTypeSelector.getVisibility() == View.VISIBLE && StringUtils2.isBlank(bTypeId)) {
            ToastUtils2.showShortToast("请先选择往来单位");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("VchType", vchType);
        startFragmentForResult(bundle, com.ixlevel.checkin.fragment.hh.filter.HHAccountSelectFragment.class, 1000);
    }

    private void openUnitSelector() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", true);
        bundle.putInt("VChType", vchType);
        startFragmentForResult(bundle, HHUnitListFragment.class, 1001);
    }

    /**
     * Blocks submission while any account still has a zero amount, which includes freshly added
     * accounts that start at 0. Otherwise it bundles the type, partner, accounts, original detail
     * and order setting for HHGeneralCostSureFragment.
     */
    private void submitOrder() {
        List<GeneralExpenseAType> accountList = adapter.getItems();

        for (GeneralExpenseAType accountData : accountList) {
            if (accountData.Total == 0) {
                ToastUtils2.showShortToast("账户金额不能为0,请录入金额");
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("VChType", vchType);
        bundle.putSerializable("BTypeID", bTypeId);
        bundle.putSerializable("BTypeName", StringUtils2.nullToEmpty(bTypeSelector.getText()));
        bundle.putSerializable("Account", adapter.getItems());
        bundle.putSerializable("GeneralExpenseDetailRV", expenseDetail);
        bundle.putSerializable("OrderSetting", orderSetting);
        startFragmentForResult(bundle, HHGeneralCostSureFragment.class, this::finishWithResult);
    }

    /**
     * Makes field-by-field copies of ATypeID, ATypeName, Total and Remarks only; no other fields
     * are carried over.
     */
    private ArrayList<GeneralExpenseAType> copyAccountList(List<GeneralExpenseAType> dataSet) {
        ArrayList<GeneralExpenseAType> copyList = new ArrayList<>();

        for (GeneralExpenseAType item : dataSet) {
            GeneralExpenseAType copyItem = new GeneralExpenseAType();
            copyItem.ATypeID = item.ATypeID;
            copyItem.ATypeName = item.ATypeName;
            copyItem.Total = item.Total;
            copyItem.Remarks = item.Remarks;
            copyList.add(copyItem);
        }

        return copyList;
    }

    /**
     * Turns the picker's map into list items with a zero amount. The order follows HashMap
     * iteration, so it is not the order in which the accounts were picked.
     */
    private ArrayList<GeneralExpenseAType> buildAccountList(HashMap<String, ATypeEntity> data) {
        ArrayList<GeneralExpenseAType> dataSet = new ArrayList<>();

        for (Map.Entry<String, ATypeEntity> entry : data.entrySet()) {
            ATypeEntity aType = entry.getValue();
            GeneralExpenseAType item = new GeneralExpenseAType();
            item.ATypeID = aType.ATypeID;
            item.ATypeName = aType.AFullName;
            item.Total = 0.00D;
            dataSet.add(item);
        }

        return dataSet;
    }

    /**
     * Posts the partner and type to GetOrderSetting. It runs again whenever the partner changes,
     * and each success replaces orderSetting.
     */
    public void loadOrderSetting() {
        GetOrderSettingIn in = new GetOrderSettingIn();
        in.BTypeID = bTypeId;
        in.VChType = vchType;
        Type returnType = new TypeToken<GetOrderSettingRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", in, new BaseResultCallback<GetOrderSettingRv>(returnType) {
            @Override
            public void onFailulreResult(GetOrderSettingRv rv) {
                super.onFailulreResult(rv);
            }

            @Override
            public void onSuccess(GetOrderSettingRv rv) {
                orderSetting = rv;
                // In edit mode the existing order number overrides the one in the fetched setting,
                // so the order keeps its number.
                if (openType == 2 && !StringUtils2.isBlank(orderNumber)) {
                    orderSetting.OrderNumber = orderNumber;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice returns no data, and the method leaves the screen
        // unchanged.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1000:
                HashMap<String, ATypeEntity> selectedAccountMap = (HashMap<String, ATypeEntity>) data.getSerializableExtra("AType");

                if (!selectedAccountMap.isEmpty()) {
                    // New accounts go to the front of the list, ahead of the ones already there.
                    adapter.prependItems(buildAccountList(selectedAccountMap));
                    emptyHintLayout.setVisibility(View.GONE);
                    refreshSummary();
                }
                break;
            case 1001:
                BType2 bType = (BType2) data.getSerializableExtra("BType2");
                if (bType != null) {
                    bTypeSelector.setText(bType.BFullName);
                    bTypeId = bType.BTypeID;
                    // The order setting depends on the partner, so it is fetched again for the
                    // newly chosen one.
                    loadOrderSetting();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btype_view:
                openUnitSelector();
                break;
            case R.id.back_button:
                getActivity().finish();
                break;
            case R.id.confirm_button:
                if (orderSetting != null) {
                    submitOrder();
                }
                break;
            case R.id.add_account_button:
                openAccountSelector();
                break;
        }
    }
}
