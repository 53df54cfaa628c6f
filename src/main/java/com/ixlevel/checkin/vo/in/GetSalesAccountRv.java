/*
 * Paged list of sales account entities plus a purchase price permission flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.SalesAccountEntity;

public class GetSalesAccountRv extends BaseListRV<SalesAccountEntity>{
    public int PriceCheckAuth;//是否有进货价权限
}
