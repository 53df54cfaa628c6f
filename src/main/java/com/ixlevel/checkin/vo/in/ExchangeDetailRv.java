/*
 * Detail view of an exchange bill. It holds the header fields, the inbound and outbound warehouses
 * with their product lists and totals, approval and permission flags, uploaded images, the store,
 * and the salesperson's location. The class is both Serializable and Cloneable. The clone method
 * makes a copy whose two product lists are set to null, so a caller must fill InPtype and OutPType
 * on the copy itself.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.PList;
import com.ixlevel.checkin.entity.hh.SFAType;

import java.io.Serializable;
import java.util.List;

public class ExchangeDetailRv extends BaseReturnValue implements Serializable, Cloneable {
    /**
     * 单据类型
     */
    public int VchType;
    /**
     * 单据内码
     */
    public int VchCode;

    public int RedLimit;
    /**
     * 是否允许红冲
     */
    public String RedWord;

    /**
     * 单据编号
     */
    public String Number;
    /**
     * 单据日期
     */
    public String Date;

    /**
     * 往来单位内码
     */
    public String BTypeID;

    /**
     * 业务员内码
     */
    public String ETypeID;

    /**
     * 业务员名称
     */
    public String ETypeName;

    /**
     * 摘要
     */
    public String Summary;

    /**
     * 入库仓库内码
     */
    public String InKTypeID;

    /**
     * 入库商品
     */
    public List<PList> InPtype;

    /**
     * 总数量
     */
    public double InNum;

    /**
     * 入库仓库
     */
    public String InKTypeName;
    /**
     * 总金额
     */
    public double InMoney;
    /**
     * 总含税金额
     */
    public double InTax_Total;

    /**
     * 合计折扣
     */
    public double YouHui;

    public double Total;

    public double YHTotal;
    /**
     * 备注
     */
    public String Comment;

    /**
     * 是否审核中
     */
    public int IsReject;

    /**
     * 审核人集合
     */
    public List<String> ApprovalName;

    /**
     * Spelled with a lowercase t, unlike InKTypeID, so any code that reads this field by name must
     * use this exact spelling.
     */
    public String OutKtypeID;
    /**
     * 出库仓库
     */
    public String OutKTypeName;
    /**
     * 总金额
     */
    public double OutMoney;
    /**
     * 总含税金额
     */
    public double OutTax_Total;

    /**
     * 可用数量
     */
    public double StatisticalQty;

    /**
     * 总数量
     */
    public double OutNum;

    /**
     * Outbound product lines, the counterpart of InPtype; clone sets this to null on the copy.
     */
    public List<PList> OutPType;

    /**
     * 抄送人
     */
    public List<SFAType> AccountList;
    /**
     * 多日期配置
     */
    public List<CustomConfigEntity> DiyDateConfig;

    /**
     * 是否需要打印
     */
    public int PrintAuth;

    /**
     * 是否需要查看价格
     */
    public int PriceCheckAuth;

    /**
     * 是否需要修改
     */
    public int ModifyAuth;

    /**
     * 是否需要删除草稿
     */
    public int DeleteDraftAuth;

    /**
     *  还差金额
     */
    public double DifferenceMoney;

    public String InputName;
    public String InputNo;

    /**
     * 组件的显示与否
     */
    public int Draft;

    /**
     * //-1 驳回 2 通过 1 审核中    null 未审核
     */
    public String ifcheck;

    /**
     * 是否可点击审核
     */
    public int ICanDo;
    /**
     * 是否已经审核过了
     */
    public int IfCheck;

    /**
     * 结束状态包括作废和红冲
     */
    public int MyState;
    /**
     * 上传图片
     */
    public List<UploadAppendixEntity> UploadImage;
    /**
     * 是否扩展往来单位信息
     */
    public int CanReject;
    /**
     * 单据保存的时间
     */
    public String SaveDate;
    /**
     * 业务员位置
     */
    public double Latitude;
    public double Longitude;

    public String StoreName;
    public int StoreID;
    public String TelAndAddress;
    public String StoreAddress;

    public String DTypeID;
    public String DFullName;
    public int IfShowTax;
    /**
     * 换货金额
     */
    public double ExchangeAmount;
    public String Person;


    /**
     * Copies the object through super.clone and then resets only the two product lists.
     * ApprovalName, AccountList, DiyDateConfig and UploadImage are not reset here, so after a
     * field-by-field copy they still refer to the original's lists, and changes made through
     * either object show in both.
     */
    @Override
    public ExchangeDetailRv clone(){

            ExchangeDetailRv exchangedetailrv = null;
            try{
                exchangedetailrv =(ExchangeDetailRv)super.clone();
                //清空商品列表，避免副本与原对象共用同一集合
                exchangedetailrv.InPtype = null;
                exchangedetailrv.OutPType = null;
            }catch(CloneNotSupportedException e) {
                // On CloneNotSupportedException the stack trace is printed and the method returns
                // null, so callers should check the result before using it.
                e.printStackTrace();
            }
            return exchangedetailrv;


    }
}
