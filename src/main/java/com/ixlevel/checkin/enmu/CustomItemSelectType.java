/*
 * Custom item selection kinds, converted to and from int codes 1 to 3.
 */
package com.ixlevel.checkin.enmu;

/**
 * 自定义值选择
 */
public enum CustomItemSelectType {

    PatrolStoreItemCustomItem(1),
    StoreCustomItem(2),
    ProductCustomItem(3);

    int value;

    CustomItemSelectType(int value) {
        this.value = value;
    }

    public static CustomItemSelectType fromValue(int value) {
        switch (value) {
            case 1:
                return PatrolStoreItemCustomItem;
            case 2:
                return StoreCustomItem;
            case 3:
                return ProductCustomItem;
            // Codes outside 1 to 3, such as 0 or 4, fall back to StoreCustomItem instead of
            // failing, so fromValue never returns null.
            default:
                return StoreCustomItem;
        }
    }

    public int getValue() {
        return value;
    }
}
