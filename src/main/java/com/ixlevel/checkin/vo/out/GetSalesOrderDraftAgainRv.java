/*
 * Serializable return value that describes a sales order draft. It holds header identifiers and
 * names, date strings, discount and total figures, product detail and PType lists, accounts, fee
 * accounts, uploaded images and custom date settings. Every field is public and starts at the Java
 * default, null for objects and lists and zero for numbers, until it is filled. toString builds a
 * one-line log text from part of these fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.vo.FeeAccountEntity;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the derived serialization ID changes whenever fields are
 * added or removed.
 */
public class GetSalesOrderDraftAgainRv extends BaseReturnValue implements Serializable {
    public String BTypeID;
    public String ETypeID;
    public String ETypeName;
    public String KTypeID;
    public String Date;
    public double DefDiscount;
    public double YH;
    public double Total;
    public String Summary;
    public String Comment;
    public String StoreName;
    public int StoreID;
    public String KTypeName;
    public String InputName;
    /**
     * ProductDetailList and pTypes are separate lists, and nothing here keeps them the same length
     * or in the same order.
     */
    public List<ProductAgainDetail> ProductDetailList;
    public ArrayList<PType> pTypes;
    public String KTypeID2;
    public String K2Name;
    public String OrderNumber;
    public int VchCode;
    public int VchType;
    public int deliverCode;
    public List<Account> AccountList;
    public String deliveryTime;
    public int PatrolStoreItemID;
    public int PatrolStoreID;
    /**
     * ddTotal is a double separate from Total, and nothing in this class derives one from the
     * other.
     */
    public double ddTotal;
    public String PPFullName;
    public List<FeeAccountEntity> FeeAccount;
    public List<UploadAppendixEntity> UploadImage;
    public int BillFrom;
    public int MallOrderid;
    public String receiptDeadlineDate;
    public String DTypeID;
    public String DFullName;
    public List<CustomConfigEntity> DiyDateConfig;
    public int IfShowTax;

    /**
     * Strings are wrapped in single quotes and lists print through their own toString. A null
     * string prints as null inside the quotes, so a null BTypeID gives BTypeID='null', and StoreID
     * 5 gives StoreID=5.
     */
    @Override
    public String toString() {
        // The concatenation stops at PPFullName, so FeeAccount through IfShowTax never appear in
        // the text; a new field must be appended here to show up.
        return "GetSalesOrderDraftAgainRv{" +
                "BTypeID='" + BTypeID + '\'' +
                ", ETypeID='" + ETypeID + '\'' +
                ", ETypeName='" + ETypeName + '\'' +
                ", KTypeID='" + KTypeID + '\'' +
                ", Date='" + Date + '\'' +
                ", DefDiscount=" + DefDiscount +
                ", YH=" + YH +
                ", Total=" + Total +
                ", Summary='" + Summary + '\'' +
                ", Comment='" + Comment + '\'' +
                ", StoreName='" + StoreName + '\'' +
                ", StoreID=" + StoreID +
                ", KTypeName='" + KTypeName + '\'' +
                ", InputName='" + InputName + '\'' +
                ", ProductDetailList=" + ProductDetailList +
                ", pTypes=" + pTypes +
                ", KTypeID2='" + KTypeID2 + '\'' +
                ", K2Name='" + K2Name + '\'' +
                ", OrderNumber='" + OrderNumber + '\'' +
                ", VchCode=" + VchCode +
                ", VchType=" + VchType +
                ", deliverCode=" + deliverCode +
                ", AccountList=" + AccountList +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", PatrolStoreItemID=" + PatrolStoreItemID +
                ", PatrolStoreID=" + PatrolStoreID +
                ", ddTotal=" + ddTotal +
                ", PPFullName='" + PPFullName + '\'' +
                '}';
    }
}
