/*
 * A result carrying the avatar URL as a string.
 */
package com.ixlevel.checkin.vo.in;

public class UpdateEmployeeAvatarRv extends BaseReturnValue {

    public String AvatarUrl;
}
