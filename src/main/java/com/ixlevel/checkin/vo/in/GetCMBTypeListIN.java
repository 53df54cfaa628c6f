package com.ixlevel.checkin.vo.in;

/**
 * 类描述：往来单位 请求
 */

public class GetCMBTypeListIN extends CMBaseListIN {
    /**
     * 地区ID
     */
    public String AreaID;
}
