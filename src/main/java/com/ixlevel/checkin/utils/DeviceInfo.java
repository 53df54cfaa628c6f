/*
 * Device helpers: an eagerly created singleton that reports model and OS release from Build and a
 * persistent generated device identifier, plus a static phone-number check.
 */
package com.ixlevel.checkin.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.Calendar;
import java.util.regex.Pattern;

public class DeviceInfo {


    private static DeviceInfo instance = new DeviceInfo();
    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }


    /**
     * 验证手机格式
     */
    public static boolean isValidPhone(String cellphone) {
        // Accepts exactly 11 digits starting with 1, so a 10-digit number, a leading "+" or any
        // spaces fail.
        String regex = "^1\\d{10}$";
        return Pattern.compile(regex).matcher(cellphone).find();
    }


    /**
     * 设备标识，首次使用时生成并本地缓存
     */
    @SuppressLint("MissingPermission")
    public String getImei() {
        String imei;
        String local = MmkvUtils.getStringOrEmpty("IMEI");
        // The id is created once, from the "SYSTEM_CODE" prefix and the current epoch
        // milliseconds, and stored under the "IMEI" key via MmkvUtils, so later calls return the
        // same value until that storage is cleared.
        if (local.isEmpty()) {
            imei = "SYSTEM_CODE" + Calendar.getInstance().getTimeInMillis();
            MmkvUtils.putString("IMEI", imei);
        } else {
            imei = local;
        }
        return imei;
    }

    /**
     * 设备型号
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号
     */
    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


}
