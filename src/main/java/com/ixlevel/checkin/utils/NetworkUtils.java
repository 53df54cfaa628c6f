/*
 * Static helpers for the app version, the current network type and view measure specs.
 * getCurrentNetState reads the active connection from the application-wide ConnectivityManager and
 * maps it onto NetState; getNetStateText turns a NetState into a prompt string, and
 * isWifiConnected builds on the same lookup. The network calls use
 * CheckInApplication.getInstance(), so they need the application object to exist. The measure-spec
 * helpers are unrelated to networking and all three funnel into toMeasureSpec.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.receiver.record.ConnectionChangeReceiver.NetState;

public class NetworkUtils {

    /**
     * 获取VersionName
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup throws, since the exception is swallowed, so callers
        // get an empty string rather than an error.
        String name = "";
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            name = pInfo.versionName;
        } catch (Exception e) {
        }
        return name;
    }

    /***
     * 网络状态对应的提示文字
     */
    public static String getNetStateText(NetState state) {

        // NET_UNKNOWN has no case of its own and keeps this default text.
        String txt = "未知网络环境";
        switch (state) {
            case NET_NO: {
                txt = "没有网络连接";
                break;
            }
            case NET_2G: {
                txt = "当前连接2g网络";
                break;
            }
            case NET_3G: {
                txt = "当前连接3g网络";
                break;
            }
            case NET_4G: {
                txt = "当前连接4g网络";
                break;
            }
            case NET_WIFI: {
                txt = "当前连接Wifi网络";
                break;
            }
        }
        return txt;
    }

    /**
     * 获取当前网络状态
     */
    public static NetState getCurrentNetState() {
        NetState stateCode = NetState.NET_NO;
        ConnectivityManager cm = (ConnectivityManager) CheckInApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connection still being set up already counts as connected; with no active network the
        // result stays NET_NO.
        if (ni != null && ni.isConnectedOrConnecting()) {

            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    stateCode = NetState.NET_WIFI;
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    // Mobile subtypes are grouped by generation; a subtype not listed here, such
                    // as a newer radio type, falls to NET_UNKNOWN rather than NET_NO.
                    switch (ni.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            stateCode = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            stateCode = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            stateCode = NetState.NET_4G;
                            break;
                        default:
                            stateCode = NetState.NET_UNKNOWN;
                            break;
                    }
                    break;
                }
                // Connected transports other than Wi-Fi and mobile, such as Ethernet, report
                // NET_UNKNOWN.
                default: {
                    stateCode = NetState.NET_UNKNOWN;
                    break;
                }
            }
        }

        return stateCode;
    }

    /**
     * 当前是否连着 Wifi
     */
    public static boolean isWifiConnected() {
        return getCurrentNetState() == NetState.NET_WIFI;
    }

    /**
     * Wifi 开关是否打开（不论是否已连上）
     */
    public static boolean isWifiEnabled() {
        // Checks only whether the Wi-Fi radio is switched on; a null manager counts as disabled.
        WifiManager wifiManager = (WifiManager) CheckInApplication.getInstance()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * getMeasureSpec and makeDropDownMeasureSpec give identical results, since both delegate to
     * toMeasureSpec.
     */
    public static int getMeasureSpec(int size) {
        return toMeasureSpec(size);
    }

    public static int makeDropDownMeasureSpec(int size) {
        return toMeasureSpec(size);
    }

    public static int toMeasureSpec(int size) {
        // View.MeasureSpec.getSize 得到的值是纯数字
        int mode = View.MeasureSpec.EXACTLY;
        // getSize keeps only the low 30 bits, so WRAP_CONTENT (-2) becomes size 0x3FFFFFFE paired
        // with UNSPECIFIED, while a plain 300 becomes an EXACTLY spec of 300.
        int clearModeSize = android.view.View.MeasureSpec.getSize(size);
        if (size == android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
            mode = View.MeasureSpec.UNSPECIFIED;
        return android.view.View.MeasureSpec.makeMeasureSpec(clearModeSize, mode);
    }
}
