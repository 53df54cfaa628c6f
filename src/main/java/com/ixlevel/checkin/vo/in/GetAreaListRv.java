package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.AreaType;

/**
 * Describe: 查询区域列表的RV
 *
 */

public class GetAreaListRv extends BaseListRV<AreaType> {
}
