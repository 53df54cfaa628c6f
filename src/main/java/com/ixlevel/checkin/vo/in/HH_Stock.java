/*
 * Serializable stock row: company and level ints, string IDs, a ParID linking to a parent entry,
 * an update tag, a date, and Qty and Total as doubles.
 */
package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

public class HH_Stock implements Serializable {
   public int      CompanyID       ;
   public int      KSonNum         ;        ;
   public String  KTypeID         ;        ;
   public String  KFullName       ;        ;
   public int      Level           ;
   /**
    * May hold several module codes joined by commas, so readers must split the string rather than
    * compare it whole.
    */
   public String    CheckedMode     ;//仓库被审核过的模块/ -1:没被审核过库存,提交单据和盘点可以带费用;0：被采购订单审核过，提交单据和盘点可以带费用;多个模块用逗号分割;
   public String  ParID           ;//上级仓库ID
   public String  KUserCode        ;//添加备用代码,解决出现相同仓库名时,新增入库没有办法选择的问题;
   public String  UpdateTag       ;
   public int      CostingAuth       ;
   public String Date;
   public double    Qty;//数量
   public double    Total;//价格
}
