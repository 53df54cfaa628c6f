/*
 * Request for a general-expense voucher: header fields, ATypeList expense lines and AccountList
 * settlement accounts, with IsGuoZhang marking posting. Its fields are public and not validated.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GeneralExpenseIn extends BaseIN{
    public String ETypeID;
    public List<GeneralExpenseAType> ATypeList;
    public String BTypeID;
    public String Comment;
    public String DTypeID;
    public String Date;
    /**
     * Total is a double, so amounts carry binary floating-point rounding.
     */
    public double Total;
    public String Number;
    public String Summary;
    public int VchType;
    public int UpdateVchCode;
    /**
     * 过账
     */
    public boolean IsGuoZhang;
    public List<Account> AccountList;
}
