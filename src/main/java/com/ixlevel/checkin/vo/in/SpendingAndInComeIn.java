package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Income and spending query; the boolean flags default to false when unset.
 */
public class SpendingAndInComeIn extends BaseListIN {

    public String BID;//客户id
    public String BTypeID;//客户id
    public String BeginDate;//开始时间
    public String EndDate;//结束时间
    public String DType;
    public String STypeID;//商品id
    public String SID;//商品id
    public boolean Tree;//false                   // 1:树结构 0:普通结构
    public boolean InCome;//                 //收入类型（获取收入类型（应收|应付）false）
    public boolean InCludePre;// false                   //显示预收/预付（预收预付 true）
    /**
     * Defaults differ by product: 1 or 2, as noted beside the field.
     */
    public int Option;//2        左侧 下拉筛选参数 滴答云默认：1  好会云默认：2
    public boolean NQueryB;//false  根据条件 false-查询商品或客户   true-查询部门或职员
    public int SortType;
}
