/*
 * Wheel data source: item text by index, item count, maximum item length.
 */
package com.ixlevel.checkin.view.datepicker;

/**
 * 滚轮数据的适配器
 */

public interface WheelAdapter {
    String getItem(int position);

    int getItemsCount();

    int getMaximumLength();
}
