package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class FXGetPTypeListIN extends BaseListIN {
    /**
     * 目录ID 最底层 CategoryType = 1
     * 根目录ID:1000000
     * */
    public String BID;
    /**
     * 传员工ID
     * */
    public String SID;
    /**
     * 传顾问ID
     * */
    public String KID;

    /**
     * 单据类型ID
     * 必传
     */
    public int BillType;
    /**搜索条件
     */
    public String FilterName = "";
    /**
     * 排序类型
     * 0:代码排序(默认),1:首字符排序,2:销量排序,3：新品排序 4：金额排序(客户显示价格 )
     * */
    public int FilterType;
    /**
     * 父商品ID
     */
    public String ParID;
    /**往来单位类别ID**/
    public String BTypeID;
    /**往来单位类别Code（名称）**/
    public String BTypeName;
    /**员工Code（工号）**/
    public String ETypeName = "";
    /**仓库类别ID**/
    public String KTypeID;
    /**仓库Code（编号）**/
    public String KTypeName;
    /**专卖店ID**/
    public String STypeID;
}
