package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * FilterType takes the values 0 to 6 listed below; other values are not rejected here.
 */
public class GetERPPTypeListIn extends BaseListIN {
    public String ParID;

    public int Type;

    public String FilterName;
    /**
     * 0、全部类型
     * 1、零售商品
     * 2、组装商品
     * 3、多属性商品
     * 4、服务商品
     * 5、有商品图片
     * 6、无商品图片
     */
    public int FilterType;
}
