/*
 * Wraps lead states as choice items in two static lists built once: one for editing a lead and one
 * for filtering lead lists. Each item shows the enum's label and gives its integer value through
 * ChoiceAdapterInterface.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.LeadsStateTypeEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

/**
 * Selectable lead state for choice dialogs and filters; only the two static lists create instances.
 */
public class LeadsStateType implements ChoiceAdapterInterface {

    /**
     * States offered when editing a lead, in display order.
     */
    public static ArrayList<LeadsStateType> leadsStateTypes = new ArrayList<>();
    /**
     * The filter list starts with UNLIMITED, meaning "do not filter by state".
     */
    public static ArrayList<LeadsStateType> filterStateTypes = new ArrayList<>();

    static {
        // Only these three states are added, in this order, whatever else LeadsStateTypeEnum
        // declares.
        leadsStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.UNTREATED));
        leadsStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.CONTACTED));
        leadsStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.CLOSED));

        // Fresh instances are made for the filter list rather than reusing the three above, so an
        // item from one list never equals one from the other by identity; compare ID or value().
        filterStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.UNLIMITED));//不限
        filterStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.UNTREATED));
        filterStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.CONTACTED));
        filterStateTypes.add(new LeadsStateType(LeadsStateTypeEnum.CLOSED));
    }

    public int ID;
    private LeadsStateTypeEnum stateTypeEnum;

    /**
     * ID mirrors the enum value so it matches value() for every instance.
     */
    private LeadsStateType(LeadsStateTypeEnum stateTypeEnum) {
        this.stateTypeEnum = stateTypeEnum;
        ID = stateTypeEnum.getValue();
    }

    @Override
    public String toLabel() {
        return stateTypeEnum.getLabel();
    }

    @Override
    public Object value() {
        // Returned boxed as an Integer; ID holds the same number for callers that want an int.
        return stateTypeEnum.getValue();
    }

    @Override
    public String toString() {
        return toLabel();
    }
}
