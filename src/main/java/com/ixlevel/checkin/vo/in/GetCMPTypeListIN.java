package com.ixlevel.checkin.vo.in;

/**
 * @desc 商品列表 请求
 */
public class GetCMPTypeListIN extends CMBaseListIN {

    /**
     * 往来单位类别ID
     * 只返回在此往来单位交易过的商品
     */
    public String BTypeID;

    /**
     * 是否是扫码搜索
     */
    public Boolean IsBarCodeSearch;

    /**
     * 仓库ID
     */
    public String KTypeID;
}
