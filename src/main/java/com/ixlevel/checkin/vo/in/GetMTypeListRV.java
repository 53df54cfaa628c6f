/*
 * Extends BaseReturnValue with a list of MType entries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.MType;

import java.util.List;

public class GetMTypeListRV extends BaseReturnValue {

    public List<MType> MTypeList;
}
