/*
 * Maps each announcement scope to a fixed integer code, 1 to 3, that getValue returns.
 */
package com.ixlevel.checkin.enmu;

public enum AnnounceType {
    //1-全公司,2-指定区域,3-我发布的
    COMPANY(1), GROUP(2), MINE(3);

    private int value = 0;

    AnnounceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
