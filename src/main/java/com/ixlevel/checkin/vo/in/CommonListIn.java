/*
 * Filter for document lists: an int document type, two IDs, a string date range, a draft flag and
 * a number.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 销售单、销售退货单、采购单、采购退货单 列表
 */
public class CommonListIn extends BaseListIN {
    public int VchType;
    public String BTypeID;
    public String ETypeID;
    /**
     * Both dates stay plain strings; nothing here parses or checks their format.
     */
    public String BeginDate;
    public String EndDate;
    public int QueryType;//根据单据自定义。
    public int Draft;
    public String Number;
}
