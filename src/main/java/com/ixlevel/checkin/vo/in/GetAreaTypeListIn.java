/*
 * Paged request for the area list that filters by name, parent area and stopped state.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Describe: 获取区域列表的IN
 *
 */

public class GetAreaTypeListIn extends BaseListIN {

    public String FilterName; // 查询区域名称

    public String ParID; // 上级区域的ID，注意，第一次进入的时候，传空

    public int IsStop; // 传0表示有效，传1表示无效

}
