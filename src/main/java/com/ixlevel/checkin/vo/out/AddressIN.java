/*
 * Wraps a latitude and longitude pair, both doubles that default to 0.0, with accessors that read
 * and write the public fields.
 */
package com.ixlevel.checkin.vo.out;

public class AddressIN extends BaseIN {

    public double Latitude;
    public double Longitude;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }
}
