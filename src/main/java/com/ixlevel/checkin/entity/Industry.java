/*
 * Wraps each IndustryEnum constant as a choice item: the static block builds the editing list and
 * the filter list once, in enum order. Each item shows the enum's label and reports its integer
 * value through ChoiceAdapterInterface.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.IndustryEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

/**
 * Selectable industry for choice dialogs and filters; only the two static lists create instances.
 */
public class Industry implements ChoiceAdapterInterface {

    /**
     * Industries offered when editing a customer, in display order.
     */
    public static ArrayList<Industry> industries = new ArrayList<>();
    /**
     * The filter list starts with UNLIMITED, meaning "do not filter by industry".
     */
    public static ArrayList<Industry> filterIndustries = new ArrayList<>();

    static {
        // Every constant goes into the filter list, and every one but UNLIMITED into the editing
        // list, so the two lists differ only by that entry.
        for (IndustryEnum industryEnum : IndustryEnum.values()) {
            if (industryEnum != IndustryEnum.UNLIMITED) {
                industries.add(new Industry(industryEnum));
            }
            // A separate instance per list, so the same industry in both lists is two objects;
            // without an equals override, match items by ID or value(), not by identity.
            filterIndustries.add(new Industry(industryEnum));
        }
    }

    public int ID;
    private IndustryEnum industryEnum;

    /**
     * ID mirrors the enum value so it matches value() for every instance.
     */
    private Industry(IndustryEnum industryEnum) {
        this.industryEnum = industryEnum;
        ID = industryEnum.getValue();
    }

    @Override
    public String toLabel() {
        return industryEnum.getLabel();
    }

    @Override
    public Object value() {
        // The int is boxed to an Integer here, so callers comparing it with another Integer should
        // use equals.
        return industryEnum.getValue();
    }

    @Override
    public String toString() {
        // Lets adapters that print items through toString show the label.
        return toLabel();
    }
}
