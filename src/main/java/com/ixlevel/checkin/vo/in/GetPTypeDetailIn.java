package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Description: 根据BarCode获取商品信息_In
 */
public class GetPTypeDetailIn extends BaseIN {
    /**
     * 指定价格体系用于查询	价格体系ID
     */
    public String BTypeID;
    /**
     * 指定录单或者入库 VChType 0入库录单 -1红字单据
     */
    public int VChType;
    /**
     * 条码：PTypeID或者条码
     */
    public String BarCode;
    /**
     * Level and PTypeID are sent along with BarCode, and their meaning is not described here.
     */
    public int Level;
    public String PTypeID;
}
