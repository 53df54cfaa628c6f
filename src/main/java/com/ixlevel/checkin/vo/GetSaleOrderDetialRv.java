/*
 * Result of fetching one sales document's details. The Result status string comes from
 * BaseReturnValue, whose RESULT_OK constant holds "ok". On top of that it adds the header IDs and
 * names, the product and gift lines, the money totals, and the customer and store data. It also
 * carries integer permission flags, accounts, fee lines and attachments.
 */
package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.SalesOrderDetail;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also serializes every element in its lists, so each element
 * type must be serializable too.
 */
public class GetSaleOrderDetialRv extends BaseReturnValue implements Serializable {

    /**
     * This is spelled VChCode, unlike VchCode in the request types, so any mapping by field name
     * must use this exact spelling.
     */
    public int VChCode;

    public int VchType;

    public String Number;

    public String BTypeID;

    public String DTypeID;

    public String KTypeID;

    public int Draft;

    public int IfCheck;

    public int IfShowTax;

    public int IfShowFee;

    public String ETypeID;

    public String ETypeName;

    public String KTypeName;

    // 已审核时返回
    public String InputName;

    public List<String> ApprovalName;

    /**
     * rpt调用
     */
    public String Comment;

    /**
     * 打印Detail
     */
    public List<SalesOrderDetail> DetailList;

    /**
     * 打印Product
     */
    public List<SalesOrderDetail> ProductDetailList;

    /**
     * Holds PTypeDetail entries kept apart from the SalesOrderDetail lists that are used for
     * printing.
     */
    public List<PTypeDetail> updateRV;

    public String TelAndAddress;

    /**
     * 送货日期-orderdetail
     */
    public String SaveDate;

    /**
     * 商品总数量
     */
    public double DetailSum;

    /**
     * 赠送总数量
     */
    public double ProductSum;

    /**
     * 商品金额
     */
    public double DetailMoney;

    /**
     * 赠品金额
     */
    public double ProductMoney;

    /**
     * Document total. PriceCheckAuth is described as comparing SFKZE against this value.
     */
    public double Total;

    /**
     * 应收款
     */
    public double ArTotal;

    /**
     * 应付款
     */
    public double ApTotal;

    /**
     * 收款
     */
    public double YPTotal;

    /**
     * 预收款
     */
    public double yjTotal;

    /**
     * 累计欠款
     */
    public double ljTotal;

    /**
     * 导入文件id
     */
    public String QrCode;

    /**
     * 客户名称
     */
    public String DFullName;

    /**
     * 送货地址
     */
    public String StoreAddress;

    /**
     * 操作人员
     */
    public String Person;

    /**
     * 门店id
     */
    public int StoreID;

    /**
     * 门店名称
     */
    public String StoreName;

    public double BCYSYF;

    /**
     * 单号
     */
    public String InputNo;

    /**
     * 客户品牌
     */
    public String PPFullName;

    /**
     * A coordinate that stays at 0.0 if never assigned, and 0.0 is also a real coordinate value.
     */
    public double Longitude;

    public double Latitude;

    /**
     * Default discount. CreateDDIn sends the matching value as DefDiscount, with different
     * capitalisation.
     */
    public double DefDisCount;

    /**
     * Stored as a String like every date in this class, so this type enforces no format.
     */
    public String Gatheringdate;

    public String Summary;

    /**
     * Has the same name as the OrderDate field on GetSaleOrderDetialIn.
     */
    public String OrderDate;

    public String DefBFullName;

    /**
     * 商品金额（优惠后）
     */
    public double YouHuiHou;

    /**
     * 商品金额（优惠）
     */
    public double YouHui;

    /**
     * 应退款
     */
    public double YRTotal;

    /**
     * 实收总额
     */
    public double SFKZE;

    /**
     * 订单类型 0 手动 1 自动订单
     */
    public int OrderType;

    /**
     * 分销商城订单id  OrderType = 1 时传
     */
    public int MallOrderid;

    /**
     * 收款金额是否大于订单金额(SFKZE > Total)--审核订单时使用
     */
    public int PriceCheckAuth;

    /**
     * 是否可以审核
     */
    public int ICanDo;

    /**
     * 金额显示权限
     */
    public int MoneyAuth;

    /**
     * 打印权限
     */
    public int PrintAuth;

    /**
     * 删除草稿框, 1可以修改或删除, 0不能删除和修改
     */
    public int DeleteDraftAuth;

    /**
     * 订单来源
     */
    public int BillFrom;

    /**
     * 显示联系方式和门店地址（自定义日期字段配置）
     */
    public List<CustomConfigEntity> DiyDateConfig;

    /**
     * Holds entries of the same Account type that CreateDDIn sends in its own AccountList.
     */
    public List<Account> AccountList;
    /**
     * Fee lines of FeeAccountEntity, which is serializable like this class.
     */
    public List<FeeAccountEntity> FeeAccount;

    /**
     * Holds attachments of the same UploadAppendixEntity type that CreateDDIn sends as HH_Uploads.
     */
    public List<UploadAppendixEntity> UploadImage;

    // 税额
    public double Tax_Total;



}
