/*
 * Request to check a list of BarCodeEntity items for repeats, tied to one PTypeID string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BarCodeEntity;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class IsBarCodeRepeatIn extends BaseIN {

    /**
     * PTypeID
     */
    public String PTypeID;

    /**
     * 条码列表
     */
    public List<BarCodeEntity> BarCodeList;
}
