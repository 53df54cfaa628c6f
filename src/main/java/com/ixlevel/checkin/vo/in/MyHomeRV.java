/*
 * Return value that adds a single MyHomeModel to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.MyHomeModel;

public class MyHomeRV extends BaseReturnValue {
    public MyHomeModel MyHome;
}
