package com.ixlevel.checkin.entity.login;

import java.io.Serializable;

/**
 * 手持用户配置
 * 用于控制新增、修改面板用户配置
 */
public class UserConfig implements Serializable {
    //    int	商品面板显示价格 0-不显示 1-显示
    public int DitPrice;
    //    int	商品面板输入折扣 0-不显示 1-显示
    public int DitDiscount;
    //    int	商品面板显示总价 0-不显示 1-显示
    public int DitTotal;
    //    int	商品面板增加减少数量 0-不显示 1-显示
    public int DitQty;
}
