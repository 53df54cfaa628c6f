/*
 * Request holding one monitoring flag that defaults to false; its getter is named isIsMonitoring,
 * following the is-prefix convention for booleans.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateMonitorStateIN extends BaseIN {

    public boolean IsMonitoring;

    public boolean isIsMonitoring() {
        return IsMonitoring;
    }

    public void setIsMonitoring(boolean IsMonitoring) {
        this.IsMonitoring = IsMonitoring;
    }
}
