/*
 * Paged query filter with the same fields as YSAndYFDetailIN except BFullName, plus SID and DID;
 * BeginDate and EndDate are plain Strings, so no format is enforced here.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class YSAndYFIN extends BaseListIN {

    public String BID;

    public String STypeID;

    public String BTypeID;

    public String DTypeID;

    public String SID;

    public String DID;

    public String BeginDate;

    public String EndDate;

    public boolean Tree;

    public int SortType;
    //                              0按单据明细，1按类别
    public int Option;
}
