// Stand-in for BGAQRCode's BarcodeType (cn.bingoogolapple.qrcode, not served): which kinds of code
// a scan view looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
