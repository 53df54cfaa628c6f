/*
 * BaseListRV of BType2 adding an int MoneyAuth flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BType2;

public class GetHH_BTypeListRv extends BaseListRV<BType2> {

    //是否显示单据金额权限
    public int MoneyAuth;


}
