/*
 * Describes one configurable custom field of a company by ID, company, input type, column name,
 * type and display name, with a getter and setter for each. Besides the no-argument constructor, a
 * copy constructor copies every field from another instance. CustomFieldValue builds a value
 * object from a config through that copy constructor.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class CustomFieldConfig implements Serializable {
    private static final long serialVersionUID = -7023305004765287157L;

    // 自定义字段设置实体类
    public int ID;
    public int CompanyID;
    public int InputType;
    public String ColumnName;
    public int Type;
    public String Name;

    /**
     * This no-argument constructor has to be declared because the copy constructor removes the
     * implicit one, and CustomFieldValue() calls it through super().
     */
    public CustomFieldConfig() {

    }

    public String getColumnName() {
        return ColumnName;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public int getID() {
        return ID;
    }

    public int getInputType() {
        return InputType;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setInputType(int inputType) {
        InputType = inputType;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * Copies all six fields, and a null obj throws NullPointerException. Any field added to this
     * class must also be copied here, or CustomFieldValue(CustomFieldConfig) leaves it at its
     * default.
     */
    public CustomFieldConfig(CustomFieldConfig obj) {
        this.ID = obj.ID;
        this.CompanyID = obj.CompanyID;
        this.InputType = obj.InputType;
        this.ColumnName = obj.ColumnName;
        this.Type = obj.Type;
        this.Name = obj.Name;
    }
}
