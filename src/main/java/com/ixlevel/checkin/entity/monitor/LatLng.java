/*
 * Serializable coordinate pair stored as strings; getLat and getLng parse them to double on every
 * call.
 */
package com.ixlevel.checkin.entity.monitor;

import java.io.Serializable;

public class LatLng implements Serializable {
    private static final long serialVersionUID = 1L;
    public String Lat;
    public String Lng;

    public LatLng() {
    }

    public LatLng(String Lat, String Lng) {
        this.Lat = Lat;
        this.Lng = Lng;
    }

    /**
     * Keeps at most eight digits after the dot before parsing, so "12.1234567891" splits into "12"
     * and "1234567891" and gives 12.12345678; text without a dot is parsed whole.
     */
    private double getDouble(String str) {
        double result = 0;
        String[] temp = str.split("\\.");
        if (temp.length > 1) {
            String rightStr = temp[1].length() > 8 ? temp[1].substring(0, 8) : temp[1];
            str = temp[0] + "." + rightStr;
            result = Double.parseDouble(str);
        } else {
            result = Double.parseDouble(str);
        }
        return result;
    }

    /**
     * Null or non-numeric Lat makes parsing throw.
     */
    public double getLat() {
        return Double.parseDouble(this.Lat);
    }

    public double getLng() {
        return Double.parseDouble(this.Lng);
    }

}
