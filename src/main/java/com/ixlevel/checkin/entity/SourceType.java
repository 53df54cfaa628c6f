/*
 * Wraps SourceTypeEnum values as choice items for a selection dialog, each exposing its source's
 * label and integer value. Two static lists are filled once at class load: one with six sources
 * for choosing a source, and one for filtering that puts an unlimited entry in front of the same
 * six. The constructor is private and is called only from the static block, so these lists are the
 * only source of instances. Both lists are public and mutable, so a change made through one caller
 * is seen by all.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.SourceTypeEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

public class SourceType implements ChoiceAdapterInterface {


    public static ArrayList<SourceType> leadsSourceTypes = new ArrayList<>();
    public static ArrayList<SourceType> filterSourceTypes = new ArrayList<>();

    static {
        //来源方式
        leadsSourceTypes.add(new SourceType(SourceTypeEnum.NONE));
        leadsSourceTypes.add(new SourceType(SourceTypeEnum.AD));
        leadsSourceTypes.add(new SourceType(SourceTypeEnum.SEMINAR));
        leadsSourceTypes.add(new SourceType(SourceTypeEnum.SEARCH_ENGINE));
        leadsSourceTypes.add(new SourceType(SourceTypeEnum.CUSTOMER_INTRODUCTION));
        leadsSourceTypes.add(new SourceType(SourceTypeEnum.OTHER));

        // The unlimited entry is added first, so it sits at index 0 with the six sources at
        // indexes 1 to 6.
        filterSourceTypes.add(new SourceType(SourceTypeEnum.UNLIMITED));//不限
        filterSourceTypes.add(new SourceType(SourceTypeEnum.NONE));
        filterSourceTypes.add(new SourceType(SourceTypeEnum.AD));
        filterSourceTypes.add(new SourceType(SourceTypeEnum.SEMINAR));
        filterSourceTypes.add(new SourceType(SourceTypeEnum.SEARCH_ENGINE));
        filterSourceTypes.add(new SourceType(SourceTypeEnum.CUSTOMER_INTRODUCTION));
        filterSourceTypes.add(new SourceType(SourceTypeEnum.OTHER));
    }

    public int ID;
    private SourceTypeEnum leadsSourceTypeEnum;

    private SourceType(SourceTypeEnum leadsSourceTypeEnum) {
        this.leadsSourceTypeEnum = leadsSourceTypeEnum;
        // ID caches the enum's value as a plain field so it can be read without going through
        // value().
        ID = leadsSourceTypeEnum.getValue();
    }

    @Override
    public String toLabel() {
        return leadsSourceTypeEnum.getLabel();
    }

    @Override
    public Object value() {
        // Returns the enum's value boxed as an Object here, while SalesStageType declares Integer
        // for the same method.
        return leadsSourceTypeEnum.getValue();
    }

    @Override
    public String toString() {
        // Returns the label, so widgets that render items through toString show the source name.
        return toLabel();
    }
}
