/*
 * Response carrying the detail of a general-expense voucher: header fields, expense and settlement
 * account lists, approval and permission flags, and store location data. It implements
 * Serializable on top of extending BaseReturnValue, and every field is public with no behaviour.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;

import java.io.Serializable;
import java.util.List;

public class GeneralExpenseDetailRV extends BaseReturnValue implements Serializable {
    public String DeptID; // 部门ID
    public String DeptName; // 部门名称
    public String ETypeID; // 业务员代码
    public String ETypeName; // 经手人
    public String BTypeID; // 往来单位代码
    public double Total; // 金额
    public String Summary; // 摘要
    public List<GeneralExpenseAType> ATypeList;
    public List<Account> AccountList;
    public String Date;
    public String SaveDate;
    public String InputNo;
    public String InputName;
    public int Draft; // 草稿状态（0 非草稿、1草稿）
    /**
     * ModifyAuth, PrintAuth and the other int flags carry permissions as numbers, and the existing
     * comments use 1 for allowed and 0 for not.
     */
    public int ModifyAuth;
    public int PrintAuth;
    public int RedLimit;
    public String RedWord;
    public int PriceCheckAuth; // 价格审批权限，0没有，1有
    public String Number;
    public int IfCheck;
    public int MyState;
    public int StoreID;
    public String Person; // 联系人
    /**
     * Longitude and Latitude are plain doubles with no range check here.
     */
    public double Longitude;
    public double Latitude;
    public String StoreAddress;
    public String StoreName;
    public String TelAndAddress; // 联系人电话+地址
    public String Comment;
    public int VchCode;
    public List<String> ApprovalName;
    /**
     * ifcheck (String) and IfCheck (int) are separate fields that differ only in case, so set and
     * read the one you mean.
     */
    public String ifcheck;
    public int VchType;
    public int CanReject; //1可以。0不可以
    public int IsReject; //1是。0不是
    public int DeleteDraftAuth; //1允许删除草稿。0不允许
    public int ICanDo;
}
