/*
 * Ranks district levels by code, country 0, province 1 and city 2, read through getValue.
 */
package com.ixlevel.checkin.enmu;

public enum DistrictLevelEnum {
    Country(0), Province(1), City(2);

    private int value = 0;

    DistrictLevelEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
