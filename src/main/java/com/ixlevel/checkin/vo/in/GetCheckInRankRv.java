/*
 * Paged EmployeeCheckInRank response that also carries a separate Top10 list, a total check-in
 * count and an average.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.EmployeeCheckInRank;

import java.util.List;

public class GetCheckInRankRv extends BaseListRV<EmployeeCheckInRank> {

    /**
     * Top10 前面10个人的排名
     */
    public List<EmployeeCheckInRank> Top10;

    /**
     * 总的考勤次数
     */
    public int TotalCheckInCount;

    /**
     * 平均考勤次数
     */
    public double AvgCheckInCount;

    /**
     * Top10 is held apart from the paged items, and nothing in this class limits its size to ten.
     */
    public List<EmployeeCheckInRank> getTop10() {
        return Top10;
    }

    public void setTop10(List<EmployeeCheckInRank> top10) {
        Top10 = top10;
    }

    /**
     * TotalCheckInCount is an int and AvgCheckInCount is a double, and no code here derives one
     * from the other.
     */
    public int getTotalCheckInCount() {
        return TotalCheckInCount;
    }

    public void setTotalCheckInCount(int totalCheckInCount) {
        TotalCheckInCount = totalCheckInCount;
    }

    public double getAvgCheckInCount() {
        return AvgCheckInCount;
    }

    public void setAvgCheckInCount(double avgCheckInCount) {
        AvgCheckInCount = avgCheckInCount;
    }
}
