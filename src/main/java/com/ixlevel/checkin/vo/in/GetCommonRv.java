/*
 * Paged CommonOrdersEntity list response that carries a PriceCheckAuth flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;

/**
 * 往来单位列表
 */
public class GetCommonRv extends BaseListRV<CommonOrdersEntity> {

    public int PriceCheckAuth; // 0没有权限，1有权限
}
