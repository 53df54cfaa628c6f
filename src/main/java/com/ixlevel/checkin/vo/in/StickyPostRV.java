/*
 * A result carrying one modify time, kept as the raw /Date(...)/ string, with a getter and setter.
 */
package com.ixlevel.checkin.vo.in;

public class StickyPostRV extends BaseReturnValue {

    /**
     * ModifyTime : /Date(1470460593053+0800)/
     */
    public String ModifyTime;

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String ModifyTime) {
        this.ModifyTime = ModifyTime;
    }
}
