/*
 * Supplies the fixed amount-range choices for a choice dialog; each entry wraps one
 * AmountRangeEnum constant and answers the ChoiceAdapterInterface calls by delegating to it, so
 * label and value both come from the enum.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.AmountRangeEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

public class AmountRange implements ChoiceAdapterInterface {
    private AmountRangeEnum amountRangeEnum;
    public int ID;
    /**
     * Built once by the static block in the order of the adds, with ALL at index 0; the list is
     * public and mutable and shared by every caller.
     */
    public static ArrayList<AmountRange> filterAmountRanges = new ArrayList<>();

    static {
        filterAmountRanges.add(new AmountRange(AmountRangeEnum.ALL));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._0_499));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._500_1999));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._2000_4999));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._5000_9999));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._10000_49999));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._50000_99999));
        filterAmountRanges.add(new AmountRange(AmountRangeEnum._100000_MAX));
    }

    /**
     * Private, so the eight entries of the static list are the only instances.
     */
    private AmountRange(AmountRangeEnum anEnum) {
        amountRangeEnum = anEnum;
    }

    @Override
    public String toLabel() {
        return amountRangeEnum.toString();
    }

    @Override
    public String toString() {
        return toLabel();
    }

    @Override
    public Integer value() {
        return amountRangeEnum.getValue();
    }
}
