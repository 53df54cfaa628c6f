/*
 * Lets the user choose which commodity fields and price types are shown, and keeps that choice
 * separately for each field-type key. When the view is created, the key and the available price
 * types come from the arguments. initPrintViews then builds one row per fixed field label for that
 * key, plus one row per price type. It loads the saved HHCommodityFiled from CacheUtils, or a
 * default, and copies its flags into the rows. syncPrintViews is the single mapping between rows
 * and flags: it runs in read direction on load and in write direction on save, after which the
 * object is cached under the same key and the activity finishes.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PrintViewAdapter;
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.entity.hh.PriceTypeEntity;
import com.ixlevel.checkin.entity.hh.PrintView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HHCommodityFiledSettingFragment extends BasestFragment {
    private LinearLayout backButton, saveButton;
    private RecyclerView recyclerView;

    /**
     * Arguments key that picks both the label list in initPrintViews and the CacheUtils key the
     * settings are read from and saved to. It defaults to HHCommodityFiled when the argument is
     * absent.
     */
    private String filedType;
    private PrintViewAdapter printAdapter;
    /**
     * Loaded or default settings object that both directions of syncPrintViews work on; save
     * stores it after the rows have been written back into it.
     */
    private HHCommodityFiled commodityFiled;
    /**
     * Rows handed to the adapter. The list is only appended to, so the fixed labels come first and
     * the price-type rows follow in priceTypeList order.
     */
    private final List<PrintView> printViews = new ArrayList<>();
    /**
     * Stays empty unless the arguments supply a non-empty list; while empty, no price-type rows
     * are added and the merged PriceTypes list ends up empty.
     */
    private List<PriceTypeEntity> priceTypeList = new ArrayList<>();

    private void initPrintViews() {
        List<String> tempFileds = new ArrayList<>();
        // A key with no case leaves tempFileds empty, so the screen then lists only price-type
        // rows. Each label must also match a case in syncPrintViews, or its row is neither loaded
        // nor saved.
        switch (filedType) {
            case "HHCommodityFiled":
                tempFileds = Arrays.asList("规格", "型号", "条码", "产地", "辅助单位", "辅助数量", "成本单价", "金额", "实物库存", "品牌");
                break;
            case "CMCommodityFiled":
                tempFileds = Arrays.asList("规格", "型号", "条码", "产地", "辅助单位", "品牌");
                break;
            case "VirtualFxStock":
                tempFileds = Arrays.asList("规格", "型号", "条码", "辅助单位", "辅助数量", "成本单价", "金额");
                break;
            case "FXSTOCK":
                tempFileds = Arrays.asList("规格", "型号", "条码", "辅助单位", "辅助数量", "成本单价", "金额", "浮动数量", "零售价", "预设售价1", "预设售价2");
                break;
            case "FXCommodityFiled":
                tempFileds = Arrays.asList("规格", "型号", "条码", "辅助单位", "辅助数量", "成本单价", "金额", "浮动数量");
                break;
            case "XNSTOCK":
                tempFileds = Arrays.asList("规格", "型号", "条码", "产地", "辅助单位", "辅助数量", "成本单价", "金额");
                break;
            case "HHHistoryCommodity":
                tempFileds = Arrays.asList("规格", "型号", "条码", "产地", "辅助单位", "辅助数量", "成本单价", "金额", "品牌");
                break;
            case "HHSTOCK":
                tempFileds = Arrays.asList("规格", "型号", "条码", "产地", "辅助单位", "辅助数量", "成本单价", "金额", "最近折后进价");
                break;
            case "CMSTOCK":
                tempFileds = Arrays.asList("规格", "型号", "条码", "产地", "辅助单位", "辅助数量", "副单位", "副单位数量", "成本单价", "金额");
                break;
        }

        for (String string : tempFileds) {
            PrintView printView = new PrintView(string);
            printViews.add(printView);
        }


        // Settings are cached per filedType, so each key keeps its own choices.
        commodityFiled = CacheUtils.getObject(filedType, HHCommodityFiled.class);

        //nothing saved yet: use defaults
        if (commodityFiled == null) {
            //CMCommodityFiled starts with standard and type shown
            if ("CMCommodityFiled".equals(filedType)) {
                commodityFiled = HHCommodityFiledSettingFragment.createDefaultFiled();
            } else {
                commodityFiled = new HHCommodityFiled();
            }
        }

        //append the PriceType
        Map<String, PriceTypeEntity> priceTypeEntityMap = new HashMap<>();
        // A cached or newly created object may have no list; creating one keeps the loops below
        // and syncPrintViews from iterating null.
        if (commodityFiled.PriceTypes == null) {
            commodityFiled.PriceTypes = new ArrayList<>();
        }
        // Indexed by PrTypeID so a saved entry, with its isCheck, can replace the incoming one. A
        // repeated saved ID keeps the last entry put into the map.
        for (PriceTypeEntity item : commodityFiled.PriceTypes) {
            priceTypeEntityMap.put(item.PrTypeID, item);
        }
        List<PriceTypeEntity> tempPriceTypes = new ArrayList<>();
        // Rebuilds the list in priceTypeList order: known IDs reuse the saved entry, new IDs take
        // the incoming entry, and saved IDs missing from priceTypeList are dropped. For example,
        // saved {A, C} with incoming {A, B} gives {saved A, incoming B}.
        for (PriceTypeEntity item : priceTypeList) {
            PriceTypeEntity pt = priceTypeEntityMap.get(item.PrTypeID);
            if (pt != null) {
                item = pt;
            }
            tempPriceTypes.add(item);
        }
        commodityFiled.PriceTypes = tempPriceTypes;
        if (ListUtils.isNotEmpty(priceTypeList)) {
            for (PriceTypeEntity item : priceTypeList) {
                // The row is labelled with the display name and tagged with PrTypeID, which is how
                // syncPrintViews links it back to the merged PriceTypes entry.
                PrintView printView = new PrintView(item.PrDisName);
                printView.prTypeID = item.PrTypeID;
                printViews.add(printView);
            }
        }

        //set ischeck
        syncPrintViews(printViews, true);
        printAdapter.refresh(printViews);

    }


    /**
     * Default used only for the CMCommodityFiled key when nothing is cached: Standard and Type
     * start on, and every other flag keeps the HHCommodityFiled initial value.
     */
    public static HHCommodityFiled createDefaultFiled() {
        HHCommodityFiled commodityFiled = new HHCommodityFiled();
        commodityFiled.Standard = true;
        commodityFiled.Type = true;
        return commodityFiled;
    }

    private void initView(View view) {
        backButton = view.findViewById(R.id.backBtn);
        saveButton = view.findViewById(R.id.saveBtn);
        recyclerView = view.findViewById(R.id.hhPrintRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 1-pixel bottom offset under every row, leaving a thin gap between rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 1;
            }
        });
    }

    private void initData() {
        // Without arguments the key is unknown, so the activity is closed and nothing is loaded;
        // initEvent still runs afterwards.
        if (getArguments() == null) {
            requireActivity().finish();
            return;
        }
        filedType = getArguments().getString("KEY", "HHCommodityFiled");
        // Unchecked cast of the serialized extra; a missing or empty list leaves priceTypeList as
        // its empty default.
        ArrayList<PriceTypeEntity> tempList = (ArrayList<PriceTypeEntity>) getArguments().getSerializable("FILED_PRICE_TYPE_KEY");
        if (ListUtils.isNotEmpty(tempList)) priceTypeList = tempList;
        // The adapter must exist before initPrintViews, because that method ends by refreshing it.
        printAdapter = new PrintViewAdapter();
        recyclerView.setAdapter(printAdapter);

        initPrintViews();

    }

    private void initEvent() {
        backButton.setOnClickListener(this::onBackClick);
        saveButton.setOnClickListener(this::onSaveClick);
    }


    private void onBackClick(View v) {
        requireActivity().finish();
    }

    private void onSaveClick(View v) {
        save();
    }


    private void save() {
        // Reads rows back from the adapter in write direction, so toggles made in the list reach
        // commodityFiled before it is cached.
        syncPrintViews(printAdapter.getPrintViews(), false);
        // Replaces the whole cached object under the key initPrintViews read from, including the
        // merged PriceTypes list.
        CacheUtils.putObject(filedType, commodityFiled);
        ToastUtils2.showShortToast("保存成功");
        // The result carries an empty Intent, so no settings data travels with it.
        setResult(new Intent());
        requireActivity().finish();
    }


    /**
     * With isRead true, flags are copied from commodityFiled into each row's show; with false,
     * each row's show is copied into commodityFiled. Rows are matched by their name, so a label
     * renamed in initPrintViews without changing its case here is no longer loaded or saved.
     */
    private void syncPrintViews(List<PrintView> printViews, boolean isRead) {
        for (PrintView printView : printViews) {
            // Names with no case, such as price-type display names, pass through the switch
            // unchanged.
            switch (printView.name) {
                case "规格":
                    if (isRead)
                        printView.show = commodityFiled.Standard;
                    else
                        commodityFiled.Standard = printView.show;
                    break;
                case "型号":
                    if (isRead)
                        printView.show = commodityFiled.Type;
                    else
                        commodityFiled.Type = printView.show;
                    break;
                case "条码":
                    if (isRead)
                        printView.show = commodityFiled.Barcode;
                    else
                        commodityFiled.Barcode = printView.show;
                    break;
                case "批号":
                    if (isRead)
                        printView.show = commodityFiled.JobNum;
                    else
                        commodityFiled.JobNum = printView.show;
                    break;
                case "品牌":
                    if (isRead)
                        printView.show = commodityFiled.Brand;
                    else
                        commodityFiled.Brand = printView.show;
                    break;
                case "产地":
                    if (isRead)
                        printView.show = commodityFiled.Loc;
                    else
                        commodityFiled.Loc = printView.show;
                    break;
                case "辅助单位":
                    if (isRead)
                        printView.show = commodityFiled.AUnit;
                    else
                        commodityFiled.AUnit = printView.show;
                    break;
                case "辅助数量":
                    if (isRead)
                        printView.show = commodityFiled.ANum;
                    else
                        commodityFiled.ANum = printView.show;
                    break;
                case "副单位":
                    if (isRead)
                        printView.show = commodityFiled.FUnit;
                    else
                        commodityFiled.FUnit = printView.show;
                    break;
                case "副单位数量":
                    if (isRead)
                        printView.show = commodityFiled.FNum;
                    else
                        commodityFiled.FNum = printView.show;
                    break;
                case "参考成本":
                    if (isRead)
                        printView.show = commodityFiled.CostPrice;
                    else
                        commodityFiled.CostPrice = printView.show;
                    break;
                case "成本单价":
                    if (isRead)
                        printView.show = commodityFiled.Price;
                    else
                        commodityFiled.Price = printView.show;
                    break;
                case "预设售价1":
                    if (isRead)
                        printView.show = commodityFiled.PreSalePrice1;
                    else
                        commodityFiled.PreSalePrice1 = printView.show;
                    break;
                case "预设售价2":
                    if (isRead)
                        printView.show = commodityFiled.PreSalePrice2;
                    else
                        commodityFiled.PreSalePrice2 = printView.show;
                    break;
                case "浮动数量":
                    if (isRead)
                        printView.show = commodityFiled.FloatQty;
                    else
                        commodityFiled.FloatQty = printView.show;
                    break;
                case "金额":
                    if (isRead)
                        printView.show = commodityFiled.Total;
                    else
                        commodityFiled.Total = printView.show;
                    break;
                case "实物库存":
                    if (isRead)
                        printView.show = commodityFiled.PhysicalQty;
                    else
                        commodityFiled.PhysicalQty = printView.show;
                    break;
                case "零售价":
                    if (isRead)
                        printView.show = commodityFiled.RetailPrice;
                    else
                        commodityFiled.RetailPrice = printView.show;
                    break;
                case "最近折后进价":
                    if (isRead)
                        printView.show = commodityFiled.discountPrice;
                    else
                        commodityFiled.discountPrice = printView.show;
                    break;
            }
            //append the priceType
            if (!TextUtils.isEmpty(printView.prTypeID)) {
                // Every PriceTypes entry with the same ID is visited. On read the last match sets
                // show; on write each match gets the same value. This runs after the switch, so a
                // price type named like a fixed label takes its show from isCheck on read.
                for (PriceTypeEntity dataItem : commodityFiled.PriceTypes) {
                    if (!TextUtils.isEmpty(dataItem.PrTypeID) && printView.prTypeID.equals(dataItem.PrTypeID))
                        if (isRead)//read to printview,generic
                            printView.show = dataItem.isCheck;
                        else
                            dataItem.isCheck = printView.show;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_print_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the RecyclerView that initData attaches the adapter to,
        // and initEvent needs the buttons found by initView.
        initView(view);
        initData();
        initEvent();
    }
}
