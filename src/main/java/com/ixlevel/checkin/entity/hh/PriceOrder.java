package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * Price source for an order: a price type combined with its identifier.
 */
public class PriceOrder implements Serializable {
    //价格类型 1 基础销售价  2多单位价格
    public int PPType;
    //价格类型内码
    //if PPType=1 价格类型内码对应报价单设置中 的价格类型(见表  PriceType 对应字段PRTypeID)
    //if PPType=2 PRTypeID="0"  同 IsOrdPrice=1,ParUnitType=1
    //客户特殊报价，继承原价格类型， UPrice > 0 时，原价格类型追加“_x”的后缀
    public String PRTypeID;

    @Override
    public String toString() {
        return "PriceOrder{" +
                "PPType=" + PPType +
                ", PRTypeID='" + PRTypeID + '\'' +
                '}';
    }
}
