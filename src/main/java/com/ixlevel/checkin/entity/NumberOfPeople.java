/*
 * Wraps each company-size range as a choice item in one static list built once. The item's ID and
 * value() are the enum ordinal, and its label is the enum's toString.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.NumberOfPeopleEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

/**
 * Selectable company-size range for the customer filter; only the static list creates instances.
 */
public class NumberOfPeople implements ChoiceAdapterInterface {

    /**
     * All ranges of NumberOfPeopleEnum, ALL first.
     */
    public static ArrayList<NumberOfPeople> nops = new ArrayList<>();

    static {
        // Follows the order of PEOPLE_RANGES, not necessarily every constant of the enum.
        for (NumberOfPeopleEnum nop : NumberOfPeopleEnum.PEOPLE_RANGES) {
            nops.add(new NumberOfPeople(nop));
        }
    }

    public int ID;
    private NumberOfPeopleEnum nopEnum;

    private NumberOfPeople(NumberOfPeopleEnum nopEnum) {
        this.nopEnum = nopEnum;
        // The ordinal shifts if enum constants are reordered, so stored IDs only stay valid while
        // the declaration order does.
        ID = nopEnum.ordinal();
    }

    /**
     * The range this item stands for.
     */
    public NumberOfPeopleEnum getRange() {
        return nopEnum;
    }

    @Override
    public String toLabel() {
        return nopEnum.toString();
    }

    @Override
    public Object value() {
        // Boxed Integer of the ordinal, the same number as ID.
        return nopEnum.ordinal();
    }

    @Override
    public String toString() {
        return toLabel();
    }
}
