package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.ProductDetial;
import com.ixlevel.checkin.vo.FeeAccountEntity;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales order submission. UpdateVchCode uses 2 and 3 here, unlike the 0/1 coding in CreateOrderIn,
 * so the two must not be mixed up.
 */
public class CreateHH_SalesOrderIn extends BaseIN {

    public String Number;// 订单编号
    public String Date;// 日期
    public String BTypeID;// 商家内码
    public String ETypeID;// 业务员内码
    public String KTypeID;// 仓库内码
    public int VchType;// 销售变换类型
    /**
     * An unset int defaults to 0, which is neither 2 nor 3.
     */
    public int UpdateVchCode;// 修改对应订单的的VchCode  2：需要;  3：不需要;
    public double DefDiscount;// 总折扣
    public double Total;// 总金额
    public double YouHui;// 优惠
    public String DTypeID;// 部门内码
    public String Summary;// 摘要
    public String Gatheringdate;// 预计收款日期，周期，收款日
    public String Comment;// 备注，合同号
    public List<FeeAccountEntity> FeeAccount;
    public String TradeNo;// 交易流水号
    /**
     * Like UpdateVchCode, it defaults to 0 ("HH modify") when left out, so an add must set it
     * explicitly.
     */
    public int BillFrom;// 单据来源 0：HH修改   1：Web修改  2：HH添加 3：Web添加
    /**
     * A plain int defaults to 0 rather than the documented default of -1, so the client must send
     * -1 explicitly.
     */
    public int IsQRCode;// 是否是二维码订单 -1：正常单，默认为-1    1：钉钉空运二维码    2：合肥二维码
    public int MallOrderid;// 商城订单号
    public List<Account> AccountList;// 收款数据
    //产品内码
    public ArrayList<ProductDetial> ProductDetailList;

    public int PatrolStoreID;
    public int PatrolStoreItemID;
    public int StoreID; //门店id
    /**
     * Lists the product entries whose product information must not be updated.
     */
    public List<Integer> RemoveCheckFlag;
    public boolean IsGuoZhang;
    /**
     * 自定义多日期列表
     */
    public List<CustomConfigEntity> DiyDateConfig;

    /**
     * app上传图片内码集合
     */
    public List<UploadAppendixEntity> HH_Uploads;
}
