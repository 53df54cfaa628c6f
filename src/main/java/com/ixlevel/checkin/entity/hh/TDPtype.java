package com.ixlevel.checkin.entity.hh;

import java.util.ArrayList;

/**
 * 描述：手持保存商品信息
 */
public class TDPtype {
    // PTypeID	string	商品ID
    public String PTypeID;
    // Unit	int	单位ID
    public int Unit;
    // Qty	float	数量
    public double Qty;
    // Price	float	价格
    public double Price;
    // Total	float	金额
    public double Total;
    // PStatus	int	售后状态  0-非赠品  1-赠品
    public int PStatus;
    // Comment	string	备注
    public String Comment;
    // CostMode	int	计价方式    0-常规计价，1-季节计价，2-折扣率计价
    public int CostMode;
    // URate	float	折扣率
    public double URate;
    // JobNumber	string	作业调度单
    public String JobNumber;
    //    生产批号
    public String GoodsBatchID;
    //    保质期
    public String UsefulEndDate;
    //    附加单Id
    public int GoodsOrderID;
    //附加单明细ID
    public int GoodsOrder;

    //    SNDataList	List	商品对应串码数据
    public ArrayList<SNData> SNDataList;

    /**
     * RetailPrice sits beside Price and is not derived from it, so the two can differ on the same
     * line.
     */
    public double RetailPrice;//零售单价

    /**
     * BarCode is stored with each line as given; this class never checks it against PTypeID.
     */
    public String BarCode;//商品条码

    // OutFactoryDate 出厂日期
    public String OutFactoryDate;
}
