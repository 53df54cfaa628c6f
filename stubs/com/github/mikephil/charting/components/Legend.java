// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, not served): the row of
// data-set labels under the chart.
package com.github.mikephil.charting.components;

/**
 * Only the on/off switch is kept here; the library's Legend also sets position, form, colours and
 * text.
 */
public class Legend extends ComponentBase {
}
