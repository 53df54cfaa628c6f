/*
 * Request carrying one MD5 string beside the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class SyncDataIN extends BaseIN{
    public String MD5;
}
