// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, not served): the value axis.
package com.github.mikephil.charting.components;

/**
 * Only the enable and grid switches are kept here; the library's YAxis also sets range, side and
 * labels.
 */
public class YAxis extends AxisBase {
}
