/*
 * Loads one product's detail from the server and pushes it field by field into a
 * ProductDetailView, then lets the user switch among up to three units to see each unit's prices
 * and barcode. On success loadDetail stores the response, merges its price types into prices and
 * keeps the unit list. The click listener reads those same fields, so unit switching only shows
 * data after a load has succeeded with a view attached. setView must be called before the response
 * arrives.
 */
package com.ixlevel.checkin.poi;

import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.BarCodeEntity;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.PriceListMerger;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.vo.in.GetPTypeDetailIn;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情显示的逻辑处理器
 */
public class ProductDetailPresenter extends DialogCancelHandler {
    /**
     * Unit list from the last response; indexes 0, 1 and 2 are the main, middle and small units
     * that the click handler uses.
     */
    private List<PTypeUnit> units;
    /**
     * Merged price rows for all units, filtered per unit in getPricesForUnit.
     */
    private List<PTypePrice> prices;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button id maps to a fixed index into units, so the product must already have at
            // least that many units loaded.
            switch (v.getId()) {
                case R.id.fragment_hh_product_info_unit1:
                    if (view != null) {
                        // 设置主单位价格显示
                        view.setUnitPrices(getPricesForUnit(0), 0);
                        // 设置条码，主单位条码为第1条
                        PTypeUnit unit = units.get(0);
                        String barCode = getFirstBarCode(unit.BarCodeList);
                        view.setUnitBarCode(barCode);
                    }
                    break;
                case R.id.fragment_hh_product_info_unit3:
                    if (view != null) {
                        // 设置小单位价格显示
                        view.setUnitPrices(getPricesForUnit(2), 2);
                        PTypeUnit unit = units.get(2);
                        String barCode = getFirstBarCode(unit.BarCodeList);
                        view.setUnitBarCode(barCode);
                    }
                    break;
                case R.id.fragment_hh_product_info_unit2:
                    if (view != null) {
                        // 设置中单位价格显示
                        view.setUnitPrices(getPricesForUnit(1), 1);
                        PTypeUnit unit = units.get(1);
                        String barCode = getFirstBarCode(unit.BarCodeList);
                        view.setUnitBarCode(barCode);
                    }
                    break;
            }
        }
    };
    private ProductDetailView view;
    public GetPTypeDetailRv detail;

    /**
     * Returns the prices whose UnitID equals the OrdID of units[i], or an empty list when
     * ListUtils reports either list empty; e.g. a unit with OrdID 2 picks every price row with
     * UnitID 2.
     */
    private ArrayList<PTypePrice> getPricesForUnit(int i) {
        ArrayList<PTypePrice> list = new ArrayList<>();
        if (ListUtils.isEmpty(units) || ListUtils.isEmpty(prices)) {
            return list;
        }
        PTypeUnit unit = units.get(i);
        int unitId = unit.OrdID;
        for (PTypePrice price : prices) {
            if (price.UnitID == unitId) {
                list.add(price);
            }
        }
        return list;
    }

    /**
     * Returns null for a null or empty list, so the view must accept a null barcode.
     */
    private String getFirstBarCode(List<BarCodeEntity> barCodeList) {
        if (barCodeList == null || barCodeList.isEmpty()) {
            return null;
        }
        return barCodeList.get(0).getBarCode();
    }

    public void loadDetail(int typeID, String pID) {
        GetPTypeDetailIn request = new GetPTypeDetailIn();
        request.Level = typeID;
        request.PTypeID = pID;
        ApiClient.getInstance().postFmcg("GetPTypeDetailByYun", request,
                new BaseResultCallback<GetPTypeDetailRv>(GetPTypeDetailRv.class) {
                    @Override
                    public void onSuccess(GetPTypeDetailRv d) {
                        // detail is stored before the view check, so it is kept even when no view
                        // is attached, but prices and units are then left unset.
                        detail = d;
                        if (view == null) {
                            return;
                        }
                        // Only the product_Price list from the merge is kept as the price source
                        // for all units.
                        prices = PriceListMerger.mergePriceTypes(d, d.PriceTypeList, "").product_Price;
                        units = d.PTypeUnitList;
                        view.setBarCode(d.BarCode);
                        view.setName(d.PFullName);
                        view.setUserCode(d.PUserCode);
                        view.setStandard(d.Standard);
                        view.setType(d.Type);
                        view.setArea(d.Area);
                        view.setDefaultTax(NumberUtils.formatRounded(d.DefaultTax, 2));
                        view.setComment(d.PComment);
                        // The main unit at index 0 is shown by default, matching the unit1 button.
                        view.setUnitPrices(getPricesForUnit(0), 0);
                        view.setUnits(d.PTypeUnitList);
                        view.setUsefulLife(String.valueOf(d.UsefulLifeDay));
                        // Expects the response to carry at least one unit.
                        view.setUnitBarCode(getFirstBarCode(units.get(0).BarCodeList));
                        view.setImages(d.ImageList);
                        view.setPpFullName(d.PPFullName);
                        view.setDefinitions(d.PTypeDefList);
                    }
                });
    }

    public void bindButtons(View contentView) {
        // The listener goes on contentView itself, so a click does anything only if that view's id
        // is one of the three unit ids.
        contentView.setOnClickListener(clickListener);
    }

    /**
     * A null view makes onSuccess stop right after storing detail.
     */
    public void setView(ProductDetailView view) {
        this.view = view;
    }


    /**
     * 商品详情显示接口
     */
    public interface ProductDetailView {
        /**
         * 设置条码值
         *
         * @param value 条码值
         */
        void setBarCode(String value);

        /**
         * 设置商品名称
         *
         * @param value 商品名称
         */
        void setName(String value);

        /**
         * 设置商品货号
         *
         * @param value 商品货号
         */
        void setUserCode(String value);

        /**
         * 设置规格
         *
         * @param value 规格
         */
        void setStandard(String value);

        void setType(String value);

        void setArea(String value);

        /**
         * 默认税率
         *
         * @param value 默认税率
         */
        void setDefaultTax(String value);

        /**
         * 备注
         *
         * @param value 备注
         */
        void setComment(String value);

        /**
         * 不同单位的条码不同
         *
         * @param value 条码值
         */
        void setUnitBarCode(String value);

        /**
         * 设置不同单位的价格
         *
         * @param lists  价格列表
         * @param unitNo 单位序号
         */
        void setUnitPrices(ArrayList<PTypePrice> lists, int unitNo);

        /**
         * 设置保质期
         */
        void setUsefulLife(String value);

        /**
         * 设置图片列表
         *
         * @param images 商品图片列表
         */
        void setImages(List<PTypeImageModel> images);

        void setPpFullName(String value);

        /**
         * 设置默认项
         *
         * @param list 默认项数组
         */
        void setDefinitions(List<PTypeDefValue> list);

        /**
         * Receives the unit list in response order, whose first three entries the unit click
         * handler indexes.
         */
        void setUnits(List<PTypeUnit> unitList);
    }
}
