/*
 * Holds reminder settings: chosen work days and their list positions, a lead time, and flags for
 * check-in, check-out, ring and vibration.
 */
package com.ixlevel.checkin.entity;

import java.util.ArrayList;

/**
 * 提醒信息
 */

public class RemindInfo {
    public ArrayList<WorkDay> workDays;
    public ArrayList<Integer> workDayPositions;
    public int beforeTime;
    public boolean isCheckInEnable;
    public boolean isCheckOutEnable;
    public boolean isRingEnable;
    public boolean isVibrationEnable;


}
