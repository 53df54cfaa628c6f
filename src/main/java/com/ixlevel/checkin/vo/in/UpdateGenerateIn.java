package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Price generation request; BSCode picks the price rule and BYCode picks which goods it applies
 * to.
 */
public class UpdateGenerateIn extends BaseIN {
    public int BSCode;//价格类型 1：加价 ，2：，3：折扣，4：打折，5：指定成本
    public int BYCode;//操作对象 1：全部 ，2：指定商品，3：指定类别，4：指定品牌，5指定波段
    public int VchCode;//单据id
    public int TDCode;//组id
}
