package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 作废接口
 */

public class DeleteDlyndxIn extends BaseIN {


    //	类型标识
    public String FunName;

    //	操作者
    public String Actoper;

    //	操作单据类型
    public int VchType;

    //	操作单据字号
    public int VchCode;

    //	操作单据号
    public String Number;
}
