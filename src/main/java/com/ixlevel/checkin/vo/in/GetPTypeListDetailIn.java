package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Request for details of several products. The bill type decides between red and blue bills, with
 * -1 meaning red.
 */
public class GetPTypeListDetailIn extends BaseIN {
    public List<PTypeIn> PTypes;
    /**
     * 为-1的时候走红字单据,否则走蓝字单据
     * BillType
     * 11 采购订单
     * 12 采购入库单
     * 13 采购退货单
     * 14 采购换货单
     *
     * 41 销售报价单
     * 42 新销货订单
     * 43 销货出库单
     * 44 销售退货单
     * 45 销售换货单
     *
     * 其他
     * 251	库存调拨单
     * 252	零售出库
     * 270	更换导购
     * 27010	更换导购（使用协议单号保存创建的新订单）
     * 255  销售订单
     * 255016 销售订单(记录更换导购单的原订单id)
     * 44001001  退货入库单
     * 112403       以旧换新
     */
    public int VChType;
    /**
     * VchCode is an int bill code sent together with VChType.
     */
    public int VchCode;
    /**
     * 1公司员工支持的价格体系
     * 2客户员工支持的价格体系
     */
    public String BTypeID;

}
