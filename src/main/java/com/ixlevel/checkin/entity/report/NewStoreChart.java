/*
 * One chart point: a creation date string and its store count.
 */
package com.ixlevel.checkin.entity.report;

/**
 * @描述 门店工作动态新增门店图实体
 */

public class NewStoreChart {
    public String CreateDate;
    public int Count;
}
