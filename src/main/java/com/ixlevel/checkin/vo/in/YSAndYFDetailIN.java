/*
 * Paged query filter, with Page coming from BaseListIN, that holds ID strings, a date range kept
 * as Strings, Tree and SortType settings, and a BFullName.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class YSAndYFDetailIN extends BaseListIN {

    public String BID;
    public String STypeID;
    public String BTypeID;
    public String DTypeID;
    public String BeginDate;
    public String EndDate;
    public boolean Tree;
    public int SortType;
    public String BFullName;
    //                              0按单据明细，1按类别
    public int Option;
}
