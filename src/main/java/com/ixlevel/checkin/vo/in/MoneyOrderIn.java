/*
 * Request body for a money order, adding header fields, YouHui and Total amounts, patrol store
 * links and two line lists to what BaseIN carries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BalanceInfo;
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class MoneyOrderIn extends BaseIN {

    public int VchType;
    public String Summary;
    public boolean IsGuoZhang;
    public String Number;
    public String Date;
    public String BTypeID;
    public String ETypeID;
    public String DTypeID;
    public String Comment;
    public double YouHui;
    public double Total;
    public int PatrolStoreID;
    public int PatrolStoreItemID;
    /**
     * Both lists default to null, not empty, so a caller that never sets them sends none.
     */
    public List<MoneyOrderAType> ATypeList;
    public List<BalanceInfo> BalanceList;
    public int UpdateVchCode;
}
