package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 根据上级代号获取往来单位，门店，物品，库房，部门 入参实体
 */

public class GetCodeByParCodeIn extends BaseIN{

    /**
     * 上级代号
     */
    public String ParUserCode;

    /**
     * 代号类型   1=往来单位，2=门店， 3=物品，4=仓库，5=部门，6=职员
     */
    public int Type;

    /**
     * 如果是往来单位，就要传上级往来单位的BTypeID
     */
    public String ParID;
}
