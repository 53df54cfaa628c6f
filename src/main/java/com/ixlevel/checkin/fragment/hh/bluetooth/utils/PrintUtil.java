/*
 * Reads and writes the Bluetooth printing settings kept in the private SharedPreferences file
 * "bt": default device name and address, charset, paper size, characters per line, barcode type
 * and height, index flag and a float multiplier. Setters take a Context and save with apply, while
 * most getters go through CheckInApplication.getInstance(). The two default-device setters also
 * update static BluetoothConfig fields. Many methods are alternate names that delegate to another
 * accessor. PrintPaperWidth lists the paper widths with their character and dot widths.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.fragment.hh.bluetooth.service.BluetoothConfig;
import com.ixlevel.checkin.fragment.hh.bluetooth.service.BluetoothHelper;
import com.gprinter.command.LabelCommand;

import java.util.Iterator;
import java.util.Set;

public class PrintUtil {

    public static void setDefaultDeviceName(Context context, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putString("default_bluetooth_device_name", name);
        editor.apply();
        // Also mirrored into BluetoothConfig.
        BluetoothConfig.defaultDeviceName = name;
    }

    public static void setDefaultDeviceAddress(Context context, String address) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putString("default_bluetooth_device_address", address);
        editor.apply();
        // Mirrored into BluetoothConfig, so BluetoothPrintManager uses the new device on its next
        // connect without reading preferences.
        BluetoothConfig.defaultDeviceAddress = address;
    }

    public static String getDefaultDeviceAddress(Context context) {
        // Returns only the saved value, an empty string when none was saved; the BluetoothConfig
        // field is not read here.
        return context.getSharedPreferences("bt", Context.MODE_PRIVATE).getString("default_bluetooth_device_address", "");
    }

    public static String getDefaultDeviceName(Context context) {
        return context.getSharedPreferences("bt", Context.MODE_PRIVATE).getString("default_bluetooth_device_name", "");
    }

    public static int getCharCountLimit() {
        return CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getInt("40", 40);
    }

    public static void setCharCountLimit(Context context, int limit) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putInt("40", limit);
        editor.apply();
    }

    public static LabelCommand.BARCODETYPE getBarcodeType() {
        String type = CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getString("128", String.valueOf(LabelCommand.BARCODETYPE.CODE128));
        // The stored text goes to Enum.valueOf, so a string that is not a BARCODETYPE constant
        // name throws IllegalArgumentException; with nothing stored, the string form of CODE128 is
        // used.
        return LabelCommand.BARCODETYPE.valueOf(type);
    }

    public static void setBarcodeType(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putString("128", value);
        editor.apply();
    }

    public static String getCharset() {
        // EscPrinter reads this once per instance, and the name must be one String.getBytes
        // accepts or its text writes throw.
        return CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getString("charset", "gb2312");
    }

    public static void setCharset(Context context, String charset) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putString("charset", charset);
        editor.apply();
    }

    public static boolean isPrintIndex() {
        return CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getBoolean("printIndex", true);
    }

    public static void setPrintIndex(Context context, boolean printIndex) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putBoolean("printIndex", printIndex);
        editor.apply();
    }

    public static String getPrintSize() {
        // With nothing stored this returns MM58's name, "58mm"; a string saved by setPrintSize
        // comes back as is.
        return CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getString("printSize", PrintPaperWidth.MM58.getName());
    }

    public static void setPrintSize(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        editor.putString("printSize", value);
        editor.apply();
    }

    public static float getPrintUnit() {
        return CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getFloat("printUnit", 1f);
    }

    public static void setPrintUnit(Context context, Float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        // A null value fails with NullPointerException when unboxed for putFloat.
        editor.putFloat("printUnit", value);
        editor.apply();
    }

    public static boolean isDefaultDeviceBonded(Context context, BluetoothAdapter adapter) {
        // This checks bonding, not a live connection, and returns false when the adapter is
        // unavailable, no address is stored, or no bonded device has exactly that address.
        if (!BluetoothHelper.isAdapterAvailable(adapter)) {
            return false;
        }

        // Reads preferences rather than BluetoothConfig, so this reflects the saved address.
        String address = getDefaultDeviceAddress(context);
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices == null || devices.isEmpty()) {
            return false;
        } else {
            Iterator<BluetoothDevice> iterator = devices.iterator();
            BluetoothDevice bluetoothDevice;
            // Walks the bonded set until an address equals the stored one, returning true then, or
            // false when the iterator runs out.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                bluetoothDevice = iterator.next();
            } while (!bluetoothDevice.getAddress().equals(address));

            return true;
        }
    }
    public static boolean isConnected(Context context, BluetoothAdapter adapter) {
        // Reports only that the saved device is bonded, as isDefaultDeviceBonded does.
        return isDefaultDeviceBonded(context, adapter);
    }

    public static String getDeviceName(Context context) {
        return getDefaultDeviceName(context);
    }

    public static String getConnectedDeviceName(Context context) {
        // Returns the saved name, the same as getDeviceName; nothing here checks a live
        // connection.
        return getDefaultDeviceName(context);
    }

    public static String getBluetoothAddress(Context context) {
        return getDefaultDeviceAddress(context);
    }

    public static String getConnectedAddress(Context context) {
        // Returns the saved address whether or not anything is connected.
        return getDefaultDeviceAddress(context);
    }

    public static void saveDeviceAddress(Context context, String address) {
        setDefaultDeviceAddress(context, address);
    }

    public static void saveDeviceName(Context context, String name) {
        setDefaultDeviceName(context, name);
    }

    /** The paper key, e.g. "58mm". */
    public static String getPaperWidth() {
        return getPrintSize();
    }

    public static void setPaperWidth(Context context, String value) {
        setPrintSize(context, value);
    }

    public static boolean isShowIndex() {
        return isPrintIndex();
    }

    public static void setShowIndex(Context context, boolean showIndex) {
        setPrintIndex(context, showIndex);
    }

    public static float getBlankMultiple() {
        // The same stored float as getPrintUnit, 1 when unset.
        return getPrintUnit();
    }

    public static void setBlankMultiple(Context context, float multiple) {
        setPrintUnit(context, multiple);
    }

    /**
     * Label barcode height in dots: 40, 60 or 80; 60 when never set.
     */
    public static int getBarCodeSize() {
        return CheckInApplication.getInstance().getSharedPreferences("bt", Context.MODE_PRIVATE).getInt("barCodeSize", 60);
    }

    public static int getBarcodeHeight() {
        return getBarCodeSize();
    }

    public static void saveBarCodeSize(Context context, int size) {
        SharedPreferences.Editor editor = context.getSharedPreferences("bt", Context.MODE_PRIVATE).edit();
        // Any int is stored; nothing here limits it to the heights listed on getBarCodeSize.
        editor.putInt("barCodeSize", size);
        editor.apply();
    }

    public static void saveBarCodeType(Context context, String value) {
        setBarcodeType(context, value);
    }

    /**
     * The logo drawn into label barcodes; no screen sets one, so there is none.
     */
    public static Bitmap getLogoBitmap() {
        return null;
    }

    public  enum  PrintPaperWidth{
        /**
         * Arguments are id, characters per line, key, preview text size and bitmap width in dots,
         * so MM58 fits 28 half-width characters in 384 dots.
         */
        MM58(0,28,"58mm",14f,384),
        MM80(1,44,"80mm",12f,576),
        MM110(2,66,"110mm",10f,832);
        final int id;
        final int templatePrintMaxCharCount;//使用默认打印纸张宽度时，打印在一张纸上的最大字符数
        final  String name;
        final float previewTextSize;//预览文本大小
        /**
         * Stored as a float, though the constants pass whole values: 384, 576 and 832.
         */
        final float printerBitmapWidth;//打印机图片大小

        PrintPaperWidth(int id,int templatePrintMaxCharCount,String name,float previewTextSize,float printerBitmapWidth) {
            this.id=id;
            this. templatePrintMaxCharCount=templatePrintMaxCharCount;
            this.name=name;
            this.previewTextSize=previewTextSize;
            this.printerBitmapWidth=printerBitmapWidth;
        }

        public float getPrinterBitmapWidth() {
            return printerBitmapWidth;
        }

        public int getTemplatePrintMaxCharCount() {
            return templatePrintMaxCharCount;
        }
        public String getName(){
            return name;
        }

        /**
         * getName, getValue, getSize and getKey all return the same key string.
         */
        public String getValue() {
            return name;
        }

        public String getSize() {
            return name;
        }

        /** The stored paper key, e.g. "58mm". */
        public String getKey() {
            return name;
        }

        /** The printable width in dots. */
        public float getPixelWidth() {
            // The same value as getPrinterBitmapWidth.
            return printerBitmapWidth;
        }

        /** Half-width characters that fit one line. */
        public int getCharCount() {
            return templatePrintMaxCharCount;
        }

        /**
         * getCharCount, getCharsPerLine and getTemplatePrintMaxCharCount return the same count.
         */
        public int getCharsPerLine() {
            return templatePrintMaxCharCount;
        }
    }
}
