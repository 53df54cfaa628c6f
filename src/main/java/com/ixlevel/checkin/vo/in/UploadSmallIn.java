/*
 * Request data that adds a BTypeID string and an integer UploadSmall to BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class UploadSmallIn extends BaseIN {
    public String BTypeID;
    public int UploadSmall;
}
