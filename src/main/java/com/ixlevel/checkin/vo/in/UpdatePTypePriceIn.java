package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PriceTypeModel;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Sets unit prices for one product; UCode 1 shows it on vouchers and 0 hides it.
 */
public class UpdatePTypePriceIn extends BaseIN {
    public String PTypeID;//string 商品ID
    public int UCode;//int 单据展示开关 1显示 0不显示
    public List<PriceTypeModel> PriceList;//单位数组
}
