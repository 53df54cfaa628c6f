/*
 * Wraps a sales opportunity type enum value as a choice option and gives choice lists its numeric
 * value and label. The constructor is private, so the only instances are the ones built in the
 * static block. One list offers NONE, NEW and OLD, and the filter list puts UNLIMITED before the
 * same three.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.SalesChanceTypeEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

/**
 * 销售机会类型选项
 */

public class SalesChanceType implements ChoiceAdapterInterface {

    /**
     * Both lists are shared by every caller and are filled once, by the static block, when the
     * class loads.
     */
    public static ArrayList<SalesChanceType> salesChanceTypes;
    public static ArrayList<SalesChanceType> filterChanceTypes;//筛选

    static {
        salesChanceTypes = new ArrayList<>();
        salesChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.NONE));
        salesChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.NEW));
        salesChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.OLD));

        filterChanceTypes = new ArrayList<>();
        filterChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.UNLIMITED));
        filterChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.NONE));
        filterChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.NEW));
        filterChanceTypes.add(new SalesChanceType(SalesChanceTypeEnum.OLD));
    }

    public int ID;
    private SalesChanceTypeEnum salesChanceEnum;

    /**
     * ID stores the same enum value that value() later returns.
     */
    private SalesChanceType(SalesChanceTypeEnum salesChanceEnum) {
        this.salesChanceEnum = salesChanceEnum;
        this.ID = salesChanceEnum.getValue();
    }

    @Override
    public Object value() {
        return salesChanceEnum.getValue();
    }

    @Override
    public String toString() {
        return toLabel();
    }

    /**
     * Supplies the label that toString also returns, so the option shows the enum's label wherever
     * it is printed.
     */
    @Override
    public String toLabel() {
        return this.salesChanceEnum.getLabel();
    }

}
