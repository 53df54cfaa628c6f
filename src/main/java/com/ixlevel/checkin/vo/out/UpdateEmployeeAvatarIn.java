/*
 * Request carrying a string key and a double space usage value.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateEmployeeAvatarIn extends BaseIN {

    public String Key;
    public double SpaceUsage;
}
