/*
 * Extends BaseReturnValue with a list of HistoryPrice entries, null until set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.HistoryPrice;

import java.util.List;

public class GetHistoryPriceListRv extends BaseReturnValue {
    //	历史价格集合
    public List<HistoryPrice> HistoryPriceList;
}
