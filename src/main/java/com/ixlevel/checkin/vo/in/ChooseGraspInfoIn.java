/*
 * Request carrying one integer GraspInfoID that picks an entry.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class ChooseGraspInfoIn extends BaseIN {
    /**
     * 如果NeedECID 为false 使用DBID
     */
    public int GraspInfoID;
}
