/*
 * Name with sales volume, amount, order count, creation date and store IDs. Every field type is
 * itself serializable, so whole instances can be written with Java serialization.
 */
package com.ixlevel.checkin.entity.report;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreSalesBaseData  implements Serializable {

    public String Name ;

    public int   SalesVolume ;      //销量

    public double   Amount ;       //金额
    /**
     * 门店ID列表
     */
    public ArrayList<Integer> StoreIDs;

    /**
     * 订单数量
     */
    public int OrderCount ;
    /**
     * 商家的 建立时间
     */
    public String CreateDate ;


}
