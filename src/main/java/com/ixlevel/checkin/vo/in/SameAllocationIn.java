/*
 * Holds the input of an allocation or sync document, where VchType is 1 for allocation or 2 for
 * sync. All fields are public and nothing is checked, so lists that are not set stay null and
 * numbers stay 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.TDPtype;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class SameAllocationIn extends BaseIN {
    //typeid
    public String ETypeID;

    // 业务日期
    public String Date;

    //typeid
    public String FKTypeID;

    //typeid
    public String SKTypeID;

    //1:分配 2:同步
    public int VchType;

    public int UpdateVchCode;

    public String Summary;

    public String Number;

    public double Total;

    public String Comment;

    public boolean IsGuoZhang;

    public int PatrolStoreItemID;
    public int PatrolStoreID;

    //移除的checkid
    public List<Integer> RemoveCheckFlag;

    public List<TDPtype> TDPList;
}
