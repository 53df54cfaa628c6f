package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 费用实体类
 */

public class PatrolStoreCost implements Serializable {
    /**
     * Changing this ID breaks deserialization of objects stored earlier.
     */
    private static final long serialVersionUID = 7504385095963693481L;
    /*
    ID(int): ID ([tb_PatrolStoreCost].[PatrolStoreCostID])
CompanyID(int):
StoreID(int): 门店ID
PatrolStoreID(int): 巡店ID
CreateDate(msg_datatype.String): 创建日期
Title(msg_datatype.String):标题
Description(msg_datatype.String):描述
Cost(msg_datatype.Decimal):费用金额
CreatorID(int): 创建者ID
CreatorName(msg_datatype.String): 创建者名称
CommonPhotos(List<CommonPhoto>): 照片列表
Values(List<PatrolStoreItemCustomFieldValue>)  自定义字段
*/

    public int ID; // ([tb_PatrolStoreItemCost].[PatrolStoreItemCostID])
    public int CompanyID;
    public int StoreID;               //     门店ID
    public int PatrolStoreID;         //     巡店ID
    public String CreateDate;        //     创建日期
    public String Title;              //     标题
    public String Description;        //     描述
    /**
     * The cost uses BigDecimal so money amounts stay exact.
     */
    public BigDecimal Cost;            //     费用金额
    public int CreatorID;             //     创建者ID
    public String CreatorName;       //     创建者名称
    public ArrayList<CommonPhoto> CommonPhotos;  //    照片列表
    public List<PatrolStoreItemCustomFieldValue> Values;   // 自定义字段参数列表

}
