/*
 * Paged request carrying a SortType int, begin and end date strings and two integer id lists, each
 * exposed through a getter and setter that read or replace the public field directly.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

public class GetMileageRankIn extends BaseListIN {
    /**
     * 0里程降序 1里程升序
     */
    public int SortType;
    public String BeginDate;
    public String EndDate;
    public List<Integer> FilterGroupIDs;
    public List<Integer> FilterEmployeeIDs;

    public int getSortType() {
        return SortType;
    }

    /**
     * Any int is stored; values other than the documented 0 and 1 are not rejected here.
     */
    public void setSortType(int sortType) {
        SortType = sortType;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<Integer> getFilterGroupIDs() {
        return FilterGroupIDs;
    }

    public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
        FilterGroupIDs = filterGroupIDs;
    }

    public List<Integer> getFilterEmployeeIDs() {
        return FilterEmployeeIDs;
    }

    public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
        FilterEmployeeIDs = filterEmployeeIDs;
    }
}
