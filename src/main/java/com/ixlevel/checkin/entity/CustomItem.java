/*
 * Option of a custom field for choice dialogs; toLabel gives Name as the text, and value gives ID
 * boxed as an Integer, with CustomFieldSettingID linking the option to its setting.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

public class CustomItem implements ChoiceAdapterInterface {
    public int ID;
    public int CompanyID;
    public int CustomFieldSettingID;
    public String Name;

    @Override
    public String toLabel() {
        return Name;
    }

    @Override
    public Object value() {
        return ID;
    }
}
