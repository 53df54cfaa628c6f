/*
 * Request adding a ParID and a FilterName string to BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetGraspDTypeListIn extends BaseIN {
    //商品类别ID
    public String ParID;

    //筛选名称
    public String FilterName;
}
