/*
 * NONE skips the watermark step entirely, prefix and suffix included; TIME stamps the capture time
 * between them.
 */
package com.ixlevel.checkin.view.cameraview;

public enum WaterMarkType {
    // 不使用水印
    NONE,
    // 使用时间水印
    TIME
}
