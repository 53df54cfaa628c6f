/*
 * Return value with the settings loaded for an order: tax defaults, price type and price order
 * lists, the account list, AR, AP and prepaid totals, the default department, date and order
 * number, custom field data, and a series of integer permission flags. It implements Serializable,
 * so Java serialization can write it out, and toString joins a fixed selection of fields into one
 * readable string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.PriceOrder;
import com.ixlevel.checkin.entity.hh.SelfData;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes that value, and previously serialized instances then fail to deserialize.
 */
public class GetOrderSettingRv extends BaseReturnValue implements Serializable {
    public double DefaultTax;
    public int IfShowTax;
    public int PriceCheckAuth;
    /**
     * 客户支持的价格体系
     */
    public List<HH_PriceType> PriceTypeList;
    public List<PriceOrder> PriceOrderList;
    public double ExchangeAmount;
    /**
     * 账户余额
     */
    public List<Account> AccountList;

    /**
     * 预收
     */
    public double YRTotal;
    /**
     * 预付
     */
    public double YPTotal;
    public String DTypeID;
    public String DFullName;
    /**
     * Held as a plain string; no date format is enforced in this class.
     */
    public String Date;
    public String OrderNumber;
    // bStore.VChType判断即可 VChType，
    // 判断bstore.VChType==70 IsPosting=true 否则false
    public boolean IsPosting;
    /**
     * 账户修改权限（资金修改）
     */
    public int MoneyAuth;
    /**
     * 生成车销订单（可选：-1（对应订单引入），0）
     */
    public int CarSaleGenerateAuth;
    /**
     * 价格修改0:不允许修改，1:允许修改
     */
    public int PriceModifyAuth;
    /**
     * 折扣修改 0不允许1允许
     */
    public int DiscountModifyAuth;

    /**
     * 0：不包含“0库存送货单”
     * 1：包含“0库存送货单”
     */
    public int TDGoodsIsZeroAuth;
    /**
     * 未选择国标数据时，是否使用自定义
     */
    public int UseSelfFiled;
    /**
     * 名称显示
     */
    public String ShowName;
    /**
     * 自定义字段
     */
    public List<SelfData> SelfDataList;
    /**
     * 开启价格核算权限
     * 0:不开启核算；1:开启核算
     */
    public int PriceCostingAuth;

    /**
     * 扩展参数，更换导购补货单路由时传1
     */
    public int ReplacementOrderAuth;

    /**
     * 调拨零售出库单获取商品金额为零权限
     */
    public int RetailAuth;

    /**
     * 赠品权限: 1 when the user may add gifts to the bill
     */
    public int FreebieAuth;

    /**
     * DiyDateConfig and BodyDiyDateConfig are two separate lists of the same CustomConfigEntity
     * type.
     */
    public List<CustomConfigEntity> DiyDateConfig;

    public List<CustomConfigEntity> BodyDiyDateConfig;

    /**
     * 价格核算权限
     * 0:无权限核算
     * 1:有权限核算
     */
    public int PriceCheckUpdateAuth;

    /**
     * ArTotal and ApTotal are fields separate from YRTotal and YPTotal, and their casing differs
     * from ARTotal and APTotal in GetOperationSummaryRv, so any mapping by exact, case-sensitive
     * name treats them as different keys.
     */
    public double ArTotal;

    public double ApTotal;


    public String DefaultInputName;
    public String DefaultInput;

    /**
     * Builds the string by plain concatenation in a fixed order: null references print as null,
     * the four string fields are wrapped in single quotes, and each list contributes its own
     * toString. DefaultTax, IfShowTax, DTypeID, DFullName, Date, FreebieAuth and the two config
     * lists do not appear in the output.
     */
    @Override
    public String toString() {
        return "GetOrderSettingRv{" +
                "PriceCheckAuth=" + PriceCheckAuth +
                ", PriceTypeList=" + PriceTypeList +
                ", PriceOrderList=" + PriceOrderList +
                ", DefaultInput='" + DefaultInput + '\'' +
                ", DefaultInputName='" + DefaultInputName + '\'' +
                ", IsPosting=" + IsPosting +
                ", OrderNumber='" + OrderNumber + '\'' +
                ", ExchangeAmount=" + ExchangeAmount +
                ", AccountList=" + AccountList +
                ", ArTotal=" + ArTotal +
                ", ApTotal=" + ApTotal +
                ", YRTotal=" + YRTotal +
                ", YPTotal=" + YPTotal +
                ", MoneyAuth=" + MoneyAuth +
                ", CarSaleGenerateAuth=" + CarSaleGenerateAuth +
                ", PriceModifyAuth=" + PriceModifyAuth +
                ", DiscountModifyAuth=" + DiscountModifyAuth +
                ", TDGoodsIsZeroAuth=" + TDGoodsIsZeroAuth +
                ", UseSelfFiled=" + UseSelfFiled +
                ", ShowName='" + ShowName + '\'' +
                ", SelfDataList=" + SelfDataList +
                ", PriceCostingAuth=" + PriceCostingAuth +
                ", ReplacementOrderAuth=" + ReplacementOrderAuth +
                ", RetailAuth=" + RetailAuth +
                ", PriceCheckUpdateAuth=" + PriceCheckUpdateAuth +
                '}';
    }
}
