/*
 * Picks which option list and title a choice screen shows.
 */
package com.ixlevel.checkin.fragment.singlechoice;

/**
 * 选项列表的类型
 */
public enum ChoiceEnum {
    GPS_TYPE,

    BEFORE_TIME_TYPE,

    WORK_DAYS
}
