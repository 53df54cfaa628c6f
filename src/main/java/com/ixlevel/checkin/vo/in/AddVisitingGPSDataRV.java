/*
 * Return value wrapping one VisitingGPSData record. The public field and its getter and setter
 * read and write the same value.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VisitingGPSData;

public class AddVisitingGPSDataRV extends BaseReturnValue {
    public VisitingGPSData VisitingGPSData;

    public VisitingGPSData getVisitingGPSData() {
        return VisitingGPSData;
    }

    public void setVisitingGPSData(VisitingGPSData visitingGPSData) {
        VisitingGPSData = visitingGPSData;
    }
}
