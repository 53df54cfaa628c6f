/*
 * Request body for an exchange order, built only from public fields with no logic of its own,
 * extending BaseIN. Any checks on dates, amounts or list contents happen wherever this object is
 * consumed.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.PEntity;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class ExchangeOrderIn extends BaseIN {

    /**
     * Date is held as a String, and no format is imposed here.
     */
    public String Date;
    public String Number;
    public String OutKTypeID;
    public String InKTypeID;
    public String DTypeID;
    public String ETypeID;
    public String BTypeID;
    public double Total;
    public String Summary;
    public int VchType;
    public int ChangeType;
    public String Comment;
    /**
     * PtpyeList and PtpyeList2 both hold PEntity items, and nothing in this class ties either list
     * to one side of the exchange.
     */
    public List<PEntity> PtpyeList;
    public List<PEntity> PtpyeList2;
    public List<Integer> RemoveCheckFlag;
    public int PatrolStoreID;
    public List<UploadAppendixEntity> HH_Uploads;
    public int PatrolStoreItemID;
    public List<CustomConfigEntity> DiyDateConfig;
    public List<Account> AccountList;
    public int UpdateVchCode;
    public double YouHui;
    public int StoreID; //门店id
    /**
     * 过账
     */
    public boolean IsGuoZhang;


}
