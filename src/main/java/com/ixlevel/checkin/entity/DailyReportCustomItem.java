/*
 * Choice-dialog option of a daily-report custom field setting; toLabel shows Name and value
 * returns ID boxed as an Integer.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

public class DailyReportCustomItem implements ChoiceAdapterInterface {
    public int ID;
    public String Name;
    public int CompanyID;
    public int DailyReportCustomFieldSettingID;

    @Override
    public String toLabel() {
        return Name;
    }

    @Override
    public Object value() {
        return ID;
    }

}
