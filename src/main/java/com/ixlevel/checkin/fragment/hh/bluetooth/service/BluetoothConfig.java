/*
 * These mutable static fields are read once from PrintUtil's saved preferences, when the class is
 * first used. After that they change only when assigned, so later changes to the preferences alone
 * are not seen here.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.service;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;

/**
 * The default receipt printer, as PrintUtil saved it; PrintUtil updates these when a printer is
 * chosen, and they start from the saved preferences.
 */
public class BluetoothConfig {
    public static String defaultDeviceName = PrintUtil.getDefaultDeviceName(CheckInApplication.getInstance());
    public static String defaultDeviceAddress = PrintUtil.getDefaultDeviceAddress(CheckInApplication.getInstance());
}
