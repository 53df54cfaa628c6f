/*
 * Return value wrapping one AuthenticationReturnValue in a field of the same name.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.AuthenticationReturnValue;

public class QuickExperienceRV extends BaseReturnValue {

    public AuthenticationReturnValue AuthenticationReturnValue;
}
