/*
 * Head-count range choices, each with a min, a max and a display label. PEOPLE_RANGES lists all
 * six in declaration order.
 */
package com.ixlevel.checkin.enmu;

import java.util.ArrayList;

/**
 * 企业管理-商机-人员范围
 *
 */
public enum NumberOfPeopleEnum {

    /**
     * ALL overlaps _0_19, sharing min 0, and overlaps _1000, sharing max Integer.MAX_VALUE, so a
     * count alone does not select a single constant.
     */
    ALL(0, Integer.MAX_VALUE, "全部"),
    _0_19(0, 19, "20以下"),
    _20_99(20, 99, "20-99人"),
    _100_499(100, 499, "100-499人"),
    _500_999(500, 999, "500-999人"),
    _1000(1000, Integer.MAX_VALUE, "1000人以上");
    public static ArrayList<NumberOfPeopleEnum> PEOPLE_RANGES = new ArrayList<>();

    static {
        // Enum constants exist before this static block runs, so no null is added.
        PEOPLE_RANGES.add(ALL);
        PEOPLE_RANGES.add(_0_19);
        PEOPLE_RANGES.add(_20_99);
        PEOPLE_RANGES.add(_100_499);
        PEOPLE_RANGES.add(_500_999);
        PEOPLE_RANGES.add(_1000);
    }

    private int min;
    private int max;
    private String label;

    NumberOfPeopleEnum(int min, int max, String label) {
        this.min = min;
        this.max = max;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
