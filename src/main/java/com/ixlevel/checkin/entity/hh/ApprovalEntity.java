package com.ixlevel.checkin.entity.hh;

/**
 * 审核单据
 */

public class ApprovalEntity {

    //数据的类型
    public int VchType;

    //审核状态，1 待审，其他审核
    public int State;

    //能否驳回
    public int CanReject;

    //审核状态  0 未提交 1 已提交
    public int MyState;

    //是否驳回
    public int IsReject;

    //冲单过来的单据类型(单据标题) 传null 或空串
    public String CdjType;

    //是否可审核，不可审核就是已经审批过
    public int ICanDo;

    //审核单号
    public int VchCode;

    //最后一级审批，若是完全通过(State等于1)且已提交(MyState等于0)则可编辑
    public int TotalCheckAuth;

    //单号
    public String Number;

    //日期
    public String Date;

    //ETypeID   //业务员
    public String ETypeID;

    //EType   //业务员
    public String EType;

    //对方单位ID  //对方单位
    public String BTypeID;

    //BType  对方单位名
    public String BType;

    //KTypeName   //入库仓库
    public String KTypeName;

    //KTypeName2  //入库仓库
    public String KTypeName2;


    //Qty  //数量
    public double Qty;

    //Total //金额
    public double Total;





}
