/*
 * Builds a product's price lists from its detail response. For each price type in the master
 * table, matching prices are copied into product_Price, and matching warehouse prices whose
 * KTypeID equals fullStockID into stocks_Price, each tagged with the type's display name. When the
 * product has more than one unit, units with no price get filler entries: zero in the product list
 * and, in the warehouse list, a value derived from the smallest unit's price.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;

import java.util.ArrayList;
import java.util.List;

public class PriceListMerger {

    /**
     * 合并主档中的 TypePrice 到实际使用的 PTypePrice 中；
     * 仓库价格只取 KTypeID 与 fullStockID 相同的记录
     */
    public static GetPTypeDetailRv mergePriceTypes(GetPTypeDetailRv getPTypeDetailRv, List<HH_PriceType> tblPriceType, String fullStockID) {
        // When ListUtils.isEmpty reports the table empty, product_Price and stocks_Price are left
        // as they were.
        if (!ListUtils.isEmpty(tblPriceType)) {
            // Both lists collect entries across all price types, so the output holds one block per
            // price type in table order.
            List<PTypePrice> priceList = new ArrayList<>();
            List<PTypeKPrice> stockPriceList = new ArrayList<>();

            for (HH_PriceType pt : tblPriceType) {
                if (!ListUtils.isEmpty(getPTypeDetailRv.PTypePriceList)) {
                    // 负数表示该单位没有价格
                    double minPriceValue = -1;
                    double basePriceValue = -1;
                    double maxPriceValue = -1;

                    for (PTypePrice gp : getPTypeDetailRv.PTypePriceList) {
                        // gp.PrTypeID must not be null here, since equals is called on it.
                        if (gp.PrTypeID.equals(pt.PrTypeID)) {
                            PTypePrice gp2 = new PTypePrice();
                            gp2.PrDisName = pt.PrDisName;
                            gp2.Price = gp.Price;
                            gp2.PrTypeID = gp.PrTypeID;
                            gp2.UnitID = gp.UnitID;
                            priceList.add(gp2);

                            // Entries with a UnitID other than 0, 1 or 2 are still copied but fill
                            // no slot.
                            switch (gp.UnitID) {
                                case 0:
                                    minPriceValue = gp.Price;
                                    break;
                                case 1:
                                    basePriceValue = gp.Price;
                                    break;
                                case 2:
                                    maxPriceValue = gp.Price;
                                    break;
                            }
                        }
                    }

                    // Fillers are added only when there are at least two units, and the UnitID 2
                    // filler only with three or more; fillers get no PrTypeID here.
                    if (!ListUtils.isEmpty(getPTypeDetailRv.PTypeUnitList) && getPTypeDetailRv.PTypeUnitList.size() > 1) {
                        if (minPriceValue < 0) {
                            PTypePrice en2 = new PTypePrice();
                            en2.PrDisName = pt.PrDisName;
                            en2.Price = 0;
                            en2.UnitID = 0;
                            priceList.add(en2);
                        }

                        if (basePriceValue < 0) {
                            PTypePrice en2 = new PTypePrice();
                            en2.PrDisName = pt.PrDisName;
                            en2.Price = 0;
                            en2.UnitID = 1;
                            priceList.add(en2);
                        }

                        if (maxPriceValue < 0 && getPTypeDetailRv.PTypeUnitList.size() > 2) {
                            PTypePrice en2 = new PTypePrice();
                            en2.PrDisName = pt.PrDisName;
                            en2.Price = 0;
                            en2.UnitID = 2;
                            priceList.add(en2);
                        }
                    }
                }

                if (!ListUtils.isEmpty(getPTypeDetailRv.PTypeKPriceList)) {
                    // 负数表示该单位没有价格
                    double minStockPrice = -1;
                    double baseStockPrice = -1;
                    double maxStockPrice = -1;

                    for (PTypeKPrice gp : getPTypeDetailRv.PTypeKPriceList) {
                        // fullStockID must not be null when warehouse prices exist; entries for
                        // other warehouses are skipped entirely.
                        if (gp.PrTypeID.equals(pt.PrTypeID) && fullStockID.equals(gp.KTypeID)) {
                            PTypeKPrice gp2 = new PTypeKPrice();
                            gp2.PrDisName = pt.PrDisName;
                            gp2.Price = gp.Price;
                            gp2.PrTypeID = gp.PrTypeID;
                            gp2.UnitID = gp.UnitID;
                            stockPriceList.add(gp2);

                            switch (gp.UnitID) {
                                case 0:
                                    minStockPrice = gp.Price;
                                    break;
                                case 1:
                                    baseStockPrice = gp.Price;
                                    break;
                                case 2:
                                    maxStockPrice = gp.Price;
                                    break;
                            }
                        }
                    }

                    if (!ListUtils.isEmpty(getPTypeDetailRv.PTypeUnitList) && getPTypeDetailRv.PTypeUnitList.size() > 1) {
                        if (minStockPrice < 0) {
                            PTypeKPrice en2 = new PTypeKPrice();
                            en2.PrDisName = pt.PrDisName;
                            en2.Price = 0;
                            en2.UnitID = 0;
                            stockPriceList.add(en2);
                            // Setting the missing smallest price to 0 makes the derived prices
                            // below 0 rather than negative.
                            minStockPrice = 0;
                        }

                        // 缺少的单位价格按最小单位价格与换算率计算
                        if (baseStockPrice < 0) {
                            PTypeKPrice en2 = new PTypeKPrice();
                            en2.PrDisName = pt.PrDisName;
                            // The rate is read by position in PTypeUnitList, so index 1 and 2 must
                            // match UnitID 1 and 2; a smallest-unit price of 2.5 with URate 12
                            // gives 30.
                            en2.Price = getPTypeDetailRv.PTypeUnitList.get(1).URate * minStockPrice;
                            en2.UnitID = 1;
                            stockPriceList.add(en2);
                        }

                        if (maxStockPrice < 0 && getPTypeDetailRv.PTypeUnitList.size() > 2) {
                            PTypeKPrice en2 = new PTypeKPrice();
                            en2.PrDisName = pt.PrDisName;
                            en2.Price = minStockPrice * getPTypeDetailRv.PTypeUnitList.get(2).URate;
                            en2.UnitID = 2;
                            stockPriceList.add(en2);
                        }
                    }
                }
            }

            // Both lists are replaced even when no price matched, leaving them empty.
            getPTypeDetailRv.product_Price = priceList;
            getPTypeDetailRv.stocks_Price = stockPriceList;
        }

        // The same response object is returned, changed in place.
        return getPTypeDetailRv;
    }
}
