/*
 * Industry filter choices, each with an int value for matching and a label, and fromValue maps a
 * value back to its constant.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function:行业
 */

public enum IndustryEnum {

    /**
     * The unlimited choice is 0 here, whereas DateRangeEnum, SalesStageEnum and SourceTypeEnum use
     * -1 for theirs.
     */
    UNLIMITED(0, "不限"),
    FINANCE(1, "金融"),
    TELECOMS(2, "电信"),
    EDUCATION(3, "教育"),
    HIGHTECH(4, "高科技"),
    GOVERMENT(5, "政府"),
    MANUFACTURING(6, "制造业"),
    SERVICE(7, "服务"),
    ENERGY(8, "能源"),
    RETAIL(9, "零售"),
    MEDIA(10, "媒体"),
    ENTERTAINMENT(11, "娱乐"),
    INFORMATION(12, "资讯"),
    NONPROFITCAUSE(13, "非盈利事业"),
    PUBLICUTILITY(14, "公用事业"),
    OTHER(15, "其他");

    /**
     * The initializer 0 is always replaced by the constructor argument.
     */
    private int value = 0;
    private String label;

    IndustryEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant whose value is the given one, or null if none has it.
     */
    public static IndustryEnum fromValue(int value) {
        // A linear scan: 15 returns OTHER and 16 returns null.
        for (IndustryEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
