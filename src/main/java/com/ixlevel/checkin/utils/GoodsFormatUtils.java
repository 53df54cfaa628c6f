/*
 * Static helpers for goods screens: they build filter-dialog Parent entries with their Child
 * lists, render stock quantities and unit conversions as text, classify voucher types by VChType2
 * id, and round or format numbers. The quantity and conversion methods read PType and PTypeUnit
 * fields, dividing a quantity by URate to get a count in that unit. Decimal text goes through
 * shared static DecimalFormat patterns. unitConversionText sorts the list it is given, so the
 * caller's list is left in ascending URate order.
 */
package com.ixlevel.checkin.utils;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsFormatUtils {
    static DecimalFormat decimal2Format = new DecimalFormat("0.##");
    static DecimalFormat decimal3Format = new DecimalFormat("0.###");
    static DecimalFormat decimal4Format = new DecimalFormat("0.####");

    /**
     * 过滤
     *
     * @param parentID    父分类ID
     * @param parentName  父分类
     * @param anyParent   全部父条目
     * @param intent      代表是否要跳转界面来获取子标签
     * @param childList   代表要传输的
     */
    public static void addParentWithChildren(FilterDialog dialog, List<Parent> parentDatas, String parentID, String parentName, String anyParent, Intent intent, int requestCode, List<Child> childList, int type) {
        Parent parent = new Parent();
        parent.id = parentID;
        parent.text = parentName;
        parent.type = type;
        List<Child> allChildList = new ArrayList<>();
        // When anyParent is non-blank, an "any" child from Child.getAny is added first, so it
        // heads the list in both branches below.
        if (!StringUtils2.isBlank(anyParent))
            allChildList.add(Child.getAny(parent.id, anyParent));
        // With a jump intent, childList is ignored: children come from the list the dialog returns
        // for the parent's display text, each copied with parentID set to this parent's id and
        // unchecked, and the parent stores the intent and request code.
        if (intent != null) {
            Type t = new TypeToken<List<Child>>() {
            }.getType();
            List<Child> localChildList = dialog.getList(parent.text, t);
            if (!ListUtils.isEmpty(localChildList))
                for (int i = 0; i < localChildList.size(); i++) {
                    Child child = new Child();
                    child.id = localChildList.get(i).id;
                    child.id2 = localChildList.get(i).id2;
                    child.text = localChildList.get(i).text;
                    child.parentID = parent.id;
                    child.isChecked = false;
                    allChildList.add(child);
                }
            parent.setJumpIntent(intent, requestCode);
        } else {
            // Without an intent, the caller's Child objects are added as they are, so childList
            // must be non-null here and keeps its own parentID and checked state.
            allChildList.addAll(childList);
        }
        parent.children = allChildList;
        parentDatas.add(parent);
    }

    /**
     * Same as addParentWithChildren with parent type 0.
     */
    public static void addParentWithIntent(FilterDialog dialog, List<Parent> parentDatas, String parentID, String parentName, String anyParent, Intent intent, int requestCode, List<Child> childList) {
        addParentWithChildren(dialog, parentDatas, parentID, parentName, anyParent, intent, requestCode, childList, 0);
    }

    /**
     * 过滤
     *
     * @param parentID    父分类ID
     * @param parentName  父分类
     * @param childList   代表要传输的
     */
    public static void addParentWithChildList(FilterDialog dialog, List<Parent> parentDatas, String parentID, String parentName, List<Child> childList) {
        // No "any" entry and no intent, so the given children are used directly, with type 0.
        addParentWithChildren(dialog, parentDatas, parentID, parentName, null, null, 0, childList, 0);
    }

    /**
     * 商品库存数量
     */
    public static String stockQtyText(PType pType) {
        StringBuilder qtyText = new StringBuilder();
        // Only units whose OrdID equals selectUnitID add text. The base unit prints the whole
        // stock with selectUnit. Any other unit splits the stock into whole units plus a remainder
        // labeled with the first list entry's unit, with no separators. For example, stockQty 30,
        // URate 12, Unit1 "box" and first unit "pc" give "2box6pc", while stockQty 24 gives
        // "2box".
        if (!ListUtils.isEmpty(pType.PTypeUnitList))
            for (PTypeUnit ptu : pType.PTypeUnitList) {
                if (pType.selectUnitID == ptu.OrdID) {
                    if (ptu.IsBase == 1) {
                        qtyText.append(trimDoubleString(pType.stockQty) + pType.selectUnit);
                        continue;
                    } else {
                        qtyText.append((int) (pType.stockQty / ptu.URate) + "");
                        qtyText.append(ptu.Unit1);
                        // The remainder is added only when it is non-zero and URate is at least 1.
                        // With URate 0.4 and quantity 3, only "7" and the unit are printed.
                        if (pType.stockQty % ptu.URate != 0 && ptu.URate >= 1)
                            qtyText.append(formatDecimal4(pType.stockQty % ptu.URate) + "").append(pType.PTypeUnitList.get(0).Unit1);
                    }
                }
            }
        return qtyText.toString();
    }

    /**
     * 获取商品库存数量text
     */
    public static String qtyText(PType pType, double goodsQty) {
        StringBuilder qtyText = new StringBuilder();
        // Same split as stockQtyText, applied to goodsQty instead of the stored stock: goodsQty 14
        // with a box of 12 gives "1box2pc".
        if (!ListUtils.isEmpty(pType.PTypeUnitList))
            for (PTypeUnit ptu : pType.PTypeUnitList) {
                if (pType.selectUnitID == ptu.OrdID) {
                    if (ptu.IsBase == 1) {
                        qtyText.append(trimDoubleString(goodsQty) + pType.selectUnit);
                        continue;
                    } else {
                        qtyText.append((int) (goodsQty / ptu.URate) + "");
                        qtyText.append(ptu.Unit1);
                        if (goodsQty % ptu.URate != 0 && ptu.URate >= 1)
                            qtyText.append(formatDecimal4(goodsQty % ptu.URate) + "").append(pType.PTypeUnitList.get(0).Unit1);
                    }
                }
            }
        return qtyText.toString();
    }

    /**
     * 获取单位换算相关信息
     *
     * @param isColored 数值是否带颜色标签
     */
    public static String unitConversionText(List<PTypeUnit> unitList, boolean isColored) {
        StringBuilder unitText = new StringBuilder();
        if (!ListUtils.isEmpty(unitList)) {
            // Sorts the caller's list in place, ascending by URate. The difference is cast to int,
            // so rates less than 1 apart compare as equal and keep their order.
            Collections.sort(unitList, (o1, o2) -> (int) (o1.URate - o2.URate));
            double maxURate = unitList.get(unitList.size() - 1).URate;
            // Walks from the largest unit down, printing how many of each unit make one largest
            // unit. Units pc 1 and box 12 give "1box=12pc" once the trailing "=" is removed.
            for (int i = unitList.size() - 1; i >= 0; i--) {
                PTypeUnit unit = unitList.get(i);
                String format = formatDecimal4(maxURate / unit.URate);
                format = trimTrailingZerosText(format);
                // isColored wraps only the number in an HTML font tag; the unit name stays plain.
                if (isColored)
                    unitText.append("<font color='#3197ff'>" + format + "</font>");
                else
                    unitText.append(format);
                unitText.append(unit.Unit1);
                unitText.append("=");
            }
            // Drops the "=" left after the smallest unit; this runs only when the list has at
            // least one unit.
            unitText.deleteCharAt(unitText.length() - 1);
        }
        return unitText.toString();
    }

    /**
     * 最多3个单位换算时
     * BigUnit=x MiddleUnit+y Unit1
     * MiddleUnit=z Unit1
     */
    public static String unitRelationText(List<PTypeUnit> unitList) {
        StringBuilder unitText = new StringBuilder();
        // Treats index 0 as the smallest unit, since each part divides a later URate by an earlier
        // one. Lists with more than three units return an empty string.
        int unitSize = unitList.size();//单位个数
        if (unitSize == 0) {
            return unitText.toString();
        } else if (unitSize == 1) {
            PTypeUnit unit1 = unitList.get(0);
            // A single unit yields "1" plus its name, or nothing when the name is blank.
            if (!StringUtils2.isBlank(unit1.Unit1))
                unitText.append("1" + unit1.Unit1);
        } else if (unitSize == 2) {
            PTypeUnit unit1 = unitList.get(0);
            PTypeUnit unit2 = unitList.get(1);
            //BigUnit=x Unit1
            unitText.append("1" + unit2.Unit1 + "=");
            // With units pc 1 and box 12 this gives "1box=12pc".
            unitText.append(formatDecimal2(unit2.URate / unit1.URate) + unit1.Unit1);
        } else if (unitSize == 3) {
            PTypeUnit unit1 = unitList.get(0);
            PTypeUnit unit2 = unitList.get(1);
            PTypeUnit unit3 = unitList.get(2);
            //BigUnit=x MiddleUnit+y Unit1
            unitText.append("1" + unit2.Unit1 + "=");
            unitText.append(formatDecimal2(unit2.URate / unit1.URate) + unit1.Unit1 + " ");

            //MiddleUnit=z Unit1
            unitText.append("1" + unit3.Unit1 + "=");
            unitText.append(formatDecimal2(unit3.URate / unit2.URate) + unit2.Unit1 + "=");
            unitText.append(formatDecimal2(unit3.URate / unit1.URate) + unit1.Unit1);
        }
        return unitText.toString();
    }

    /**
     * 开启车销生成权限且为销售类单据时，是否可以生成车销单
     */
    public static boolean canGenerateCarSale(GetOrderSettingRv orderSettingRv, int vchType) {
        // True only when settings are present, CarSaleGenerateAuth is 1, the voucher is one of the
        // four listed types, and CacheUtils.isDefaultEType() is false.
        return orderSettingRv != null && orderSettingRv.CarSaleGenerateAuth == 1
                && (vchType == VChType2.XSD.id
                || vchType == VChType2.XSDD.id
                || vchType == VChType2.XSHHD.id
                || vchType == VChType2.XSTH.id)
                && !CacheUtils.isDefaultEType();
    }

    public static String goodsKey(PType goods) {
        // Joins PTypeID, GoodsOrderID and BarCode with underscores, so 12, 3 and "ABC" give
        // "12_3_ABC". A null BarCode appears as "null".
        return goods.PTypeID + "_" + goods.GoodsOrderID + "_" + goods.BarCode;
    }


    /**
     * 是否是入库类单据
     */
    public static boolean isInboundType(int vchType) {
        return vchType == VChType2.JHDD.id//进货订单
                || vchType == VChType2.JHD.id//进货单
                || vchType == VChType2.XSTH.id//销售退货单
                || vchType == VChType2.QTRKD.id//其他入库单
                || vchType == VChType2.BYD.id;//报溢单
    }

    public static String trimDoubleString(double st) {
        // A value counts as whole when its fractional part is below 1e-10 and is then printed
        // through an int cast. So 3.0 gives "3", while 2.5 and -2.5 keep their double text.
        boolean isInt = st - Math.floor(st) < 1e-10;
        return isInt ? (int) st + "" : st + "";
    }

    /**
     * 根据商品id/批号/有效期/生产日期/金额来判断该条商品是否相同
     */
    public static boolean isSameGoods(PType goods, GoodStock goodStock) {
        // An equal GoodsOrderID is enough on its own. Otherwise batch number, expiry date,
        // production date and GoodsOrder must all match, and the three strings on goods must be
        // non-null for equals to be called.
        return goods.GoodsOrderID == goodStock.GoodsOrderID
                || (goods.JobNumber.equals(goodStock.JobNumber)
                && goods.UsefulEndDate.equals(goodStock.UsefulEndDate)
                && goods.OutFactoryDate.equals(goodStock.OutFactoryDate)
                && goods.GoodsOrder == goodStock.GoodsOrder);
    }

    /**
     * 判断是否可编辑的日期
     */
    public static boolean isEmptyValue(int goodsOrderID, String value) {
        // True only for an entry with GoodsOrderID 0 whose date DateUtils reports as before today.
        return goodsOrderID == 0
                && DateUtils.isBeforeToday(value);
    }

    public static double round1(double d) {
        // Rounds by formatting to one decimal with String.format and parsing the text back, so
        // 2.36 becomes 2.4.
        return Double.valueOf(String.format("%.1f", d));
    }

    /**
     * The "0.##" pattern prints a small negative such as -0.001 as "-0", which is mapped to "0".
     * Otherwise it gives up to two decimals without trailing zeros, so 3.10 gives "3.1".
     */
    public static String formatDecimal2(double s) {
        //防止出现-0的情况
        if ("-0".equals(decimal2Format.format(s))) return "0";
        return decimal2Format.format(s);
    }

    public static double round2(double d) {
        // Two-decimal version of round1: 3.14159 becomes 3.14.
        return Double.valueOf(String.format("%.2f", d));
    }

    public static String maskedAmount(double amount, int isAuthorized) {
        // Shows the amount only when isAuthorized is exactly 1; any other value hides it as "***".
        if (isAuthorized == 1) {
            return formatDecimal2(amount);
        } else {
            return "***";
        }
    }

    public static String formatDecimal4(double s) {
        // Up to four decimals with trailing zeros dropped: 1.23456 gives "1.2346" and 2.5000 gives
        // "2.5".
        return decimal4Format.format(s);
    }

    public static double round4(double d) {
        // Four-decimal version of round1.
        return Double.valueOf(String.format("%.4f", d));
    }

    /**判断是否是进货/销售类单据*/
    public static boolean isOrderType(int vchType) {
        // Matches exactly the eight VChType2 ids listed.
        return vchType == VChType2.XSD.id
                || vchType == VChType2.JHD.id
                || vchType == VChType2.XSTH.id
                || vchType == VChType2.JHTD.id
                || vchType == VChType2.XSHHD.id
                || vchType == VChType2.JHHHD.id
                || vchType == VChType2.XSDD.id
                || vchType == VChType2.JHDD.id;
    }

    /**判断是否是库存关联单据*/
    public static boolean isStockVoucherType(int vchType) {
        // Adds QTCKD, QTRKD, BSD and BYD to the isOrderType set but leaves out XSHHD and JHHHD.
        return vchType == VChType2.XSD.id
                || vchType == VChType2.JHD.id
                || vchType == VChType2.XSTH.id
                || vchType == VChType2.JHTD.id
                || vchType == VChType2.QTCKD.id
                || vchType == VChType2.QTRKD.id
                || vchType == VChType2.BSD.id
                || vchType == VChType2.BYD.id
                || vchType == VChType2.XSDD.id
                || vchType == VChType2.JHDD.id;
    }

    public static double parseDoubleSafe(String stockQty) {
        // Blank text counts as 0. Any other text goes to Double.valueOf, which throws
        // NumberFormatException if it is not a number.
        if (StringUtils2.isBlank(stockQty)) return 0;
        else return Double.valueOf(stockQty);
    }

    /**
     * RecyclerView抖动动画效果
     *
     * @param shakeTimes   最大抖动次数
     */
    public static void shakeRecyclerView(RecyclerView recyclerView, int shakeTimes) {
        // shakeTimes only gates the call: at 50 or more nothing happens. Otherwise one shake is
        // scheduled, scrolling 150 px right after 500 ms and back after 1000 ms, and nothing here
        // repeats it.
        if (shakeTimes < 50) {//控制最大抖动次数
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollBy(150, 0);
                }
            }, 500);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollBy(-150, 0);
                }
            }, 1000);
        }
    }

    public static String trimTrailingZeros(double d) {
        // Starts from Double's own text, so 3.0 becomes "3.0" and then "3" once trailing zeros and
        // a bare point are stripped. Only text containing a point is trimmed.
        String st = d + "";
        return st.indexOf(".") > 0 ? st.replaceAll("0+?$", "").replaceAll("[.]$", "") : st;
    }

    public static String trimTrailingZerosText(String st) {
        // Same trimming for text that is already formatted: "12.50" gives "12.5", and "40" stays
        // "40".
        return st.indexOf(".") > 0 ? st.replaceAll("0+?$", "").replaceAll("[.]$", "") : st;
    }
}
