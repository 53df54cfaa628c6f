/*
 * Asks whether a BFullName already exists, optionally narrowed by a BTypeID string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class IsExistGraspBTypeNameIn extends BaseIN {
    /**
     *客户或供应商ID，如果为空文本，则检查所有
     */
    public String BTypeID;

    public String BFullName;
}
