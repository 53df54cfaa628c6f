/*
 * Request holding an ID, state, receiver, a location with radius, a network status string and a
 * battery level.
 */
package com.ixlevel.checkin.vo.out;

public class RtcnIN extends BaseIN {
    public int ID;
    public int State;
    public int ReceiverID;
    public double Latitude;
    public double Longitude;
    public double Radius;
    public String NetworkStatus;
    public int BatteryLevel;
}
