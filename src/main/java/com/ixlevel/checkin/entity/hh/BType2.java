package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 编辑状态下的往来单位
 */

public class BType2 implements Serializable {

    //地区类别编码
    public String AreaTypeID;

    //账户金额
    public double YPTotal;

    /**
     * Paired with YPTotal; kept as a separate amount, so the two are not summed here.
     */
    public double YRTotal;

    //所属区域
    public String Area;

    //预付款额度
    public double R_WarnUp;
    //最高欠款额度
    public double P_WarnUp;

    //客户联系人
    public String Person;


    //单位ID
    public String BTypeID;

    //单位全名
    public String BFullName;

    //上级编码
    public String ParID;

    //地区名称(带分层)
    public String AreaFullName;

    //银行账号
    public String BankAcounts;

    /**
     * Holds the bank name and account number together as one string, while BankAcounts holds only
     * the account number.
     */
    public String BankAndAcount;

    //物流信息
    public String TelAndAddress;

    //邮箱
    public String EMail;

    //纳税人识别号
    public String TaxNumber;

    //手机
    public String MoPhone;

    //传真
    public String Fax;

    //备注
    public String BComment;

    //期初应收
    public double ArTotal;

    //期初应付
    public double ApTotal;

    //预警天数
    public int AlertDay;
    //期初欠款
    public double AllTotal;

    //停用
    public int IsStop;
    //子节点个数
    public int BSonNum;
    //业务员名称
    public String EFullName;

    //是否已存在
    public String DefaultInput;
    /**
     * Display name that goes with the DefaultInput value.
     */
    public String DefaultInputName;

    //部门
    public String DFullName;
    /**
     * Department ID that goes with DFullName.
     */
    public String DTypeID;
    /**
     * Short code used to look up the unit.
     */
    public String BUserCode;

    //是否传小票
    public int UploadSmall;
}
