/*
 * Serializable daily report holding author, times, title, content, read flag, state, photos,
 * comments and custom field values. String fields start as empty strings, so they can be used
 * without null checks until something assigns null, while list fields start null. The column
 * constants cover ID, employee, times, title, content, read flag and state.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.utils.BaseCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyReport implements Serializable {

    private static final long serialVersionUID = -7218950880852686212L;
    /**
     * Custom field data is kept in three lists of different types (CustomFieldValues, Values,
     * baseValues), and nothing here keeps them in step.
     */
    public ArrayList<CustomFieldValue> CustomFieldValues;
    public List<DailyReportCustomFieldValue> Values;
    public static final String TABLE_DAILY_REPORT = "DailyReport";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_EMPLOYEE_ID = "EmployeeID";
    public static final String COLUMN_EMPLOYEE_NAME = "EmployeeName";
    public static final String COLUMN_TIME = "Time";
    public static final String COLUMN_MODIFY_TIME = "ModifyTime";
    public static final String COLUMN_TITLE = "Title";
    public static final String COLUMN_CONTENT = "Content";
    public static final String COLUMN_IS_READ = "IsRead";
    public static final String COLUMN_STATE = "State";

    public int ID;
    public String EmployeeName = "";

    /**
     * Starts as an empty string and has no column constant.
     */
    public String EmployeePhoto = "";

    public int EmployeeID;

    public String Time = "";

    public String ModifyTime = "";

    public String Title = "";

    public String Content = "";

    public ArrayList<BaseCustomFieldValue> baseValues;

    /**
     * Backs the "IsRead" column constant and the isRead/setRead pair, even though the field name
     * differs from the column name.
     */
    public boolean Read;
    /**
     * A plain flag with no accessor that nothing in this class sets.
     */
    public boolean isNull;
    public int State;
    public ArrayList<CommonPhoto> CommonPhotos;
    public ArrayList<DailyReportComment> DailyReportComments;

    public ArrayList<CustomFieldValue> getCustomFieldValues() {
        return CustomFieldValues;
    }

    public ArrayList<DailyReportComment> getDailyReportComments() {
        return DailyReportComments;
    }

    /**
     * Declared final, so a subclass cannot override either photo accessor.
     */
    public final String getEmployeePhoto() {
        return EmployeePhoto;
    }

    public boolean isRead() {
        return Read;
    }

    public void setCustomFieldValues(ArrayList<CustomFieldValue> customFieldValues) {
        CustomFieldValues = customFieldValues;
    }

    public void setDailyReportComments(ArrayList<DailyReportComment> dailyReportComments) {
        DailyReportComments = dailyReportComments;
    }

    public final void setEmployeePhoto(String employeePhoto) {
        EmployeePhoto = employeePhoto;
    }

    public void setRead(boolean read) {
        Read = read;
    }

}
