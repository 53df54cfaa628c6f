/*
 * Detail return value that is also Serializable. It holds header strings, many int fields such as
 * PrintAuth, ModifyAuth and Draft, and double totals. It also carries an SFAType list in
 * AccountList, an SFBalanceList list in BalanceList, and a store name, address and coordinates.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.entity.hh.SFBalanceList;

import java.io.Serializable;
import java.util.List;

public class SFDetialRv extends BaseReturnValue implements Serializable{
    public String BTypeID;
    public int VchType;
    public int VchCode;
    public String Number;
    public String InputName;
    public String Date;
    public int MyState;
    public double Total;
    public int PrintAuth;
    public int ModifyAuth;
    public int CanReject;

    public int PriceCheckAuth;
    public double BalanceTotal;
    public String ETypeName;
    public String Summary;
    public String Comment;
    /**
     * Serializing an instance writes both lists, so SFAType and SFBalanceList must be serializable
     * as well.
     */
    public List<SFAType> AccountList;
    public List<SFBalanceList> BalanceList;

    public int Draft;
    public int RedLimit;
    public int DeleteDraftAuth;
    public List<String> ApprovalName;
    public String InputNo;

    public String DeptID;
    public int IsReject;
    public String ETypeID;
    public String SaveDate;
    public String TelAndAddress;
    public String DeptName;
    public String BankAccounts;
    public String Person;
    public double YHTotal;
    public String BankAndAcount;
    public double YouHui;
    public int ICanDo;
    public int IfCheck;
    public String StoreAddress;
    public String StoreName;
    public int StoreID;

    /**
     * Both coordinates are double and stay 0.0 when never set.
     */
    public double Latitude;
    public double Longitude;

}
