package com.ixlevel.checkin.entity.report;

import java.util.List;

public class GetNewStoreRank {
    //EmployeeName	string	业务员名称
    //EmployeePhoto	string	业务员照片地址
    //GroupName	string	业务组名称
    //NewStoreCount	Int	新增门店数
    //StoreIDs	Int[]	门店ID数组（当C=1时才有返回）
    public String EmployeeName;
    public String EmployeePhoto;
    public String GroupName;
    public int NewStoreCount;
    /**
     * StoreIDs is filled only when C equals 1, and otherwise may be null.
     */
    public List<Integer> StoreIDs;
}
