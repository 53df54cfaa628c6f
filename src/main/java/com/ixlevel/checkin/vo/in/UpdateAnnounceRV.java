/*
 * The result of an announcement update, carrying the update time as an unparsed /Date(...)/ string
 * with accessors.
 */
package com.ixlevel.checkin.vo.in;

public class UpdateAnnounceRV extends BaseReturnValue {

    /**
     * UpdateTime : /Date(1472362399195+0800)/
     */

    public String UpdateTime;

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
