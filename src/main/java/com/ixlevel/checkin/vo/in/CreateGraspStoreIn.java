/*
 * Extends CreateStoreIN with two string fields, ParID and BUserCode.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.CreateStoreIN;

public class CreateGraspStoreIn extends CreateStoreIN {
    public String ParID;

    public String BUserCode;


}
