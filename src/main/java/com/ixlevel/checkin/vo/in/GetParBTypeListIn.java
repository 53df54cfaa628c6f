package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Description: 父级价格体系列表Input
 */
public class GetParBTypeListIn extends BaseListIN {
    /**
     * 	父级编号
     */
    public String ParID;
    /**
     * 输入框输入的价格体系名称
     */
    public String FilterName;
}
