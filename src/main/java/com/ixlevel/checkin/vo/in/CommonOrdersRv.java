/*
 * List of CommonOrdersEntity rows plus one integer flag about credit-limit checks on auditing.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;

public class CommonOrdersRv extends BaseListRV<CommonOrdersEntity> {

    /**
     * 如果金额(SFKBHS*SFKZE)超过信用额不允许审核
     */
    public int PriceCheckAuth;

}
