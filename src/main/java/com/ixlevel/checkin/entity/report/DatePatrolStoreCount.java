package com.ixlevel.checkin.entity.report;

public class DatePatrolStoreCount {
    //Date	string	日期
    public String Date;
    /**
     * Count	int	签到数
     */
    public int Count;
}
