/*
 * Extends the patrol store record with the employee who did the patrol, order and sale amounts
 * kept as text, flags for which report kinds apply, a store name and a repeat date range. Most
 * fields are public and are also wrapped in getter and setter pairs. The employee ID is the only
 * private field here. The item records come from the inherited list and have a getter but no
 * setter.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.fmcg.PatrolStore;

import java.util.List;

/**
 * 顾问详情实体
 */

public class PatrolStoreModel extends PatrolStore {
    /**
     * Private, unlike the other fields, so outside code reads and writes it only through
     * getEmployeeId and setEmployeeId.
     */
    private int EmployeeId;//员工Id
    public String EmployeeName;//员工名称
    public String EmployeePhoto;//员工头像
    /**
     * Both amounts are strings, and nothing here parses or formats them.
     */
    public String OrderAmount;//订货金额
    public String SaleAmount;//销售金额
    public boolean IsCompetingproductreport;//竞品上报标志
    public boolean IsFmcgOrder;//订货标志
    public boolean IsPatrolStoreCost;//费用标志
    public boolean IsProductdisplaycheck;//陈列检查标志
    public boolean IsSalesAmount;//销售额标志
    public String StoreName;
    /**
     * The repeat date range has no accessors, so callers use these public fields directly.
     */
    public String RepeatBeginDate;
    public String RepeatEndDate;

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getEmployeePhoto() {
        return EmployeePhoto;
    }

    public void setEmployeePhoto(String employeePhoto) {
        EmployeePhoto = employeePhoto;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

    public String getSaleAmount() {
        return SaleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        SaleAmount = saleAmount;
    }

    /**
     * The boolean accessors drop the Is prefix, so bean-style property names such as
     * competingproductreport or fmcgOrder differ from the field names.
     */
    public boolean isCompetingproductreport() {
        return IsCompetingproductreport;
    }

    public void setCompetingproductreport(boolean competingproductreport) {
        IsCompetingproductreport = competingproductreport;
    }

    public boolean isFmcgOrder() {
        return IsFmcgOrder;
    }

    public void setFmcgOrder(boolean fmcgOrder) {
        IsFmcgOrder = fmcgOrder;
    }

    public boolean isPatrolStoreCost() {
        return IsPatrolStoreCost;
    }

    public void setPatrolStoreCost(boolean patrolStoreCost) {
        IsPatrolStoreCost = patrolStoreCost;
    }

    public boolean isProductdisplaycheck() {
        return IsProductdisplaycheck;
    }

    public void setProductdisplaycheck(boolean productdisplaycheck) {
        IsProductdisplaycheck = productdisplaycheck;
    }

    public boolean isSalesAmount() {
        return IsSalesAmount;
    }

    public void setSalesAmount(boolean salesAmount) {
        IsSalesAmount = salesAmount;
    }

    /**
     * Returns the PatrolStoreItemRecords list, which is not declared in this class and so is
     * inherited from PatrolStore.
     */
    public List<PatrolStoreItemRecord> getPatrolStoreItemRecords() {
        return PatrolStoreItemRecords;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
}
