package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Order detail for one patrol store record and its voucher.
 */
public class CMOrderDetailIn   extends BaseIN {

    public int          PatrolStoreID;      //巡店纪录ID	int
    public int          PatrolStoreItemID;  //巡店纪录子类ID	int
    public int          VchType;            //功能类型编号	int	151：标准订货单，152，个性化订货单，156：基本陈列单，153，仓库出库单，158，业务员出货单
    public int          VchCode;            //业务单ID	int

}
