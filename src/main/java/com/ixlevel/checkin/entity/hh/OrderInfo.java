/*
 * Carries an order header as plain public fields: total, date, discount, store, staff, warehouse
 * and department IDs with their names, a delivery time, and lists of accounts, uploaded
 * attachments and custom date settings. No field has an initializer, so every list starts null and
 * every number starts at zero until a caller fills them. VchType and VchCode are plain ints with
 * no link to the other fields.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.vo.in.UploadAppendixEntity;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public double Total;
    public String Date;
    public int BillFrom;
    public String Comment;
    public double DefDiscount;
    public int AlertDay;
    public String OrderNum;
    public int StoreID;
    public String StoreName;
    public String DTypeID;
    public String DTypeName;
    public String BTypeID;
    public String ETypeID;
    public String ETypeName;
    public List<Account> AccountList;
    public String deliveryTime;
    public int TotalCheckAuth;
    public String KTypeID;
    public String KTypeName;
    public String Summary;
    public int IfShowTax;
    public List<UploadAppendixEntity> UploadImage;
    public List<CustomConfigEntity> DiyDateConfig;

    public int VchType;
    public int VchCode;

}
