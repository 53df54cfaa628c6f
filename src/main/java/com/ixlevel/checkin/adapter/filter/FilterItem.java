/*
 * Holds one chosen condition, which FilterSelection groups by group and reads ids from, trying
 * value first and then choice. Because the class is Serializable, everything stored in value and
 * choice must also be serializable for the item to be serialized.
 */
package com.ixlevel.checkin.adapter.filter;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.io.Serializable;

/**
 * One chosen filter condition, shown as a chip in the filter bar.
 */
public class FilterItem implements Serializable {
    /**
     * Text shown on the chip.
     */
    public String label;
    /**
     * The chosen value: an id, a ChoiceAdapterInterface, or an entity with a public int ID.
     */
    public Object value;
    /**
     * Index of the filter group the value belongs to; ids are read per group.
     */
    public int group;
    /**
     * Title of the filter group.
     */
    public String groupName;
    /**
     * Setting id of a custom-field condition (store or product field); null for the built-in
     * groups. Screens read it as customFieldId or as settingId: setCustomField fills both.
     */
    public Object customFieldId;
    /**
     * Always set together with customFieldId by setCustomField, holding the same object.
     */
    public Object settingId;
    /**
     * The ChoiceAdapterInterface chosen for a custom field. Screens read it as choice or as
     * chooser: setCustomField fills both.
     */
    public Object choice;
    /**
     * Always set together with choice by setCustomField, holding the same object.
     */
    public Object chooser;

    /**
     * Leaves group 0 and every reference null; callers fill the fields afterwards.
     */
    public FilterItem() {
    }

    /**
     * For built-in groups: the custom-field members stay null.
     */
    public FilterItem(int group, String groupName, String label, Object value) {
        this.group = group;
        this.groupName = groupName;
        this.label = label;
        this.value = value;
    }

    /**
     * Makes this a custom-field condition: the field's setting id and the option chosen for it.
     */
    public void setCustomField(Object settingId, ChoiceAdapterInterface choice) {
        // value is replaced by the choice below, so an id stored in value before this call is
        // lost, and FilterSelection then reads the id through choice.value().
        this.customFieldId = settingId;
        this.settingId = settingId;
        this.choice = choice;
        this.chooser = choice;
        this.value = choice;
        // An existing label is kept; only a missing one is taken from the choice.
        if (label == null && choice != null) {
            label = choice.toLabel();
        }
    }
}
