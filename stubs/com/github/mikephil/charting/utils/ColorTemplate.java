// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting, not served): a set of
// bar colours that tell neighbouring bars apart.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            0xFF3E7CF8, 0xFF2BC5D7, 0xFFF5A623, 0xFFEA4E3E, 0xFF7ED321
    };
}
