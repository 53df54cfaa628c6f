/*
 * Serializable visit record: title, description and summary, creation and completion times, the
 * creating and visiting employees, the customer, the visit type and the GPS trail for the visit.
 * All state lives in public fields; the getters and setters only read and assign them, with no
 * validation or copying. Each VisitingGPSData points back to its record through Record, forming a
 * cycle that Java serialization writes once per object.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拜访单
 */
public class VisitingCustomerRecord implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1841368814149327041L;

    // 完成时间
    public String CompleteDateTime;
    // 创建时间
    public String CreateDateTime;
    // 创建人
    public Employee CreateEmployee;
    // 拜访客户
    public Customer Customer;
    // 描述
    public String Description;
    // 员工
    public Employee Employee;
    public int ID;
    // 完成情况
    public boolean IsCompleted;
    // 小结
    public String Summary;
    // 主题
    public String Title;
    // 轨迹记录
    public ArrayList<VisitingGPSData> VisitingGPSDatas;
    // 拜访类型
    public VisitingType VisitingType;

    public String getCompleteDateTime() {
        return CompleteDateTime;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public com.ixlevel.checkin.entity.Employee getCreateEmployee() {
        return CreateEmployee;
    }

    public com.ixlevel.checkin.entity.Customer getCustomer() {
        return Customer;
    }

    public String getDescription() {
        return Description;
    }

    public com.ixlevel.checkin.entity.Employee getEmployee() {
        return Employee;
    }

    public int getID() {
        return ID;
    }

    public String getSummary() {
        return Summary;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public ArrayList<VisitingGPSData> getVisitingGPSDatas() {
        return VisitingGPSDatas;
    }

    public VisitingType getVisitingType() {
        return VisitingType;
    }

    /**
     * Getter isIsCompleted and setter setIsCompleted both map to the JavaBeans property
     * isCompleted, so bean-based tools see one consistent property.
     */
    public boolean isIsCompleted() {
        return IsCompleted;
    }

    public void setCompleteDateTime(String completeDateTime) {
        this.CompleteDateTime = completeDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.CreateDateTime = createDateTime;
    }

    public void setCreateEmployee(Employee createEmployee) {
        this.CreateEmployee = createEmployee;
    }

    public void setCustomer(Customer customer) {
        this.Customer = customer;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setEmployee(Employee employee) {
        this.Employee = employee;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.IsCompleted = isCompleted;
    }

    public void setSummary(String summary) {
        this.Summary = summary;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * Stores the caller's list itself rather than a copy, and does not set Record on the points it
     * contains, so the back links must be set separately.
     */
    public void setVisitingGPSDatas(
            ArrayList<VisitingGPSData> visitingGPSDatas) {
        this.VisitingGPSDatas = visitingGPSDatas;
    }

    public void setVisitingType(VisitingType visitingType) {
        this.VisitingType = visitingType;
    }

}
