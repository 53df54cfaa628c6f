/*
 * Adds PFullName, ShareAddress and CompanyInfo strings to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

public class PTypeShareRv extends BaseReturnValue {

    public String PFullName;
    public String ShareAddress;
    public String CompanyInfo;

}
