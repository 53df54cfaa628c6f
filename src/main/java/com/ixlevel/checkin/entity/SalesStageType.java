/*
 * Wraps SalesStageEnum values as choice items for a selection dialog, each exposing its stage's
 * label and integer value. Two static lists are filled once at class load: one with six stages for
 * choosing a stage, and one for filtering that puts an unlimited entry in front of the same six.
 * The constructor is private and is called only from the static block, so these lists are the only
 * source of instances. Both lists are public and mutable, so code that changes them changes what
 * every later reader sees.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.SalesStageEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

public class SalesStageType implements ChoiceAdapterInterface {


    public static ArrayList<SalesStageType> salesStageTypes = new ArrayList<>();
    public static ArrayList<SalesStageType> filterStageTypes = new ArrayList<>();

    static {
        //客户阶段
        salesStageTypes.add(new SalesStageType(SalesStageEnum.CONNECT));
        salesStageTypes.add(new SalesStageType(SalesStageEnum.DEMAND));
        salesStageTypes.add(new SalesStageType(SalesStageEnum.SOLUTION_PRICE));
        salesStageTypes.add(new SalesStageType(SalesStageEnum.NEGOTIATION));
        salesStageTypes.add(new SalesStageType(SalesStageEnum.WIN));
        salesStageTypes.add(new SalesStageType(SalesStageEnum.LOSE));

        // The unlimited entry is added first, so it sits at index 0 and the six stages follow at
        // indexes 1 to 6.
        filterStageTypes.add(new SalesStageType(SalesStageEnum.UNLIMITED));//不限
        filterStageTypes.add(new SalesStageType(SalesStageEnum.CONNECT));
        filterStageTypes.add(new SalesStageType(SalesStageEnum.DEMAND));
        filterStageTypes.add(new SalesStageType(SalesStageEnum.SOLUTION_PRICE));
        filterStageTypes.add(new SalesStageType(SalesStageEnum.NEGOTIATION));
        filterStageTypes.add(new SalesStageType(SalesStageEnum.WIN));
        filterStageTypes.add(new SalesStageType(SalesStageEnum.LOSE));
    }

    public int ID;
    private SalesStageEnum salesStageEnum;

    private SalesStageType(SalesStageEnum salesStageEnum) {
        this.salesStageEnum = salesStageEnum;
        // ID caches the enum's value as a plain field, and value() returns the same number.
        ID = salesStageEnum.getValue();
    }

    @Override
    public String toLabel() {
        return salesStageEnum.getLabel();
    }

    @Override
    public Integer value() {
        return salesStageEnum.getValue();
    }

    @Override
    public String toString() {
        // Returns the label, so any widget that renders items through toString shows the stage
        // name instead of an object reference.
        return toLabel();
    }
}
