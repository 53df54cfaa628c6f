/*
 * Response holding a month's business trips as a list, alongside the common return fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.BusinessTrip;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

/**
 * 获取指定月份的出差信息
 * 出参
 */
public class GetBusinessTripByEmployeeIDAndDateRv extends BaseReturnValue {
    public List<BusinessTrip> BusinessTrips;
}
