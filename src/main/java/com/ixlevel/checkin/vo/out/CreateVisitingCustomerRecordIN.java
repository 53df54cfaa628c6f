/*
 * Request object for creating a customer visit record, adding the creator, customer, visit type,
 * title and description to the common BaseIN fields, each with a plain getter and setter.
 */
package com.ixlevel.checkin.vo.out;

/** 创建一个拜访客户的记录
 *
 */

public class CreateVisitingCustomerRecordIN extends BaseIN{
    /**
     * The int IDs default to 0 and the strings to null until a setter or direct assignment fills
     * them.
     */
    public int CreateEmployeeID;
    public int CustomerID;
    public String Description;
    public String Title;
    public int VisitingTypeID;

    public int getCreateEmployeeID() {
        return CreateEmployeeID;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public String getDescription() {
        return Description;
    }

    public String getTitle() {
        return Title;
    }

    public int getVisitingTypeID() {
        return VisitingTypeID;
    }

    public void setCreateEmployeeID(int createEmployeeID) {
        CreateEmployeeID = createEmployeeID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setVisitingTypeID(int visitingTypeID) {
        VisitingTypeID = visitingTypeID;
    }
}
