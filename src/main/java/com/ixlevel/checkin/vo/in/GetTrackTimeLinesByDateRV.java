/*
 * Track timeline entries for one date, with total mileage as a whole-number int and a working-time
 * flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.TrackTimeLine;

import java.util.ArrayList;

public class GetTrackTimeLinesByDateRV extends BaseReturnValue {

    public ArrayList<TrackTimeLine> TrackTimeLines;
    public int Mileage;//里程
    public boolean IsOutOfWorkingTime;//是否在考勤时间内,只在企业开启实时定位时有效
}
