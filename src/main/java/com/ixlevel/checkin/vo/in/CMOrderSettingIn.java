package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Order settings query for a customer and date; IsVisit codes the visit state.
 */
public class CMOrderSettingIn        extends BaseIN {

    public String BTypeID;
    public String OrderDate;
    /**
     * 意向单独订货 必注305 日订货模板修改 306 按仓库期初库存订货  307
     */
    public int    VchType;
    /**
     * 1标识状态是访和订 2标识状态是单独订货 0是访 -1是休 3已访未订
     */
    public int    IsVisit;

}
