/*
 * buildPieChartJson is the one builder; buildChartData, buildPieData and createPieChartData return
 * exactly its result. It scales each item's Count, rounds it with roundValue, pairs it by position
 * with a colour from getColors, and serialises the ReportGraphicsPieData with Gson. The remaining
 * helpers check load flags, format money and size a ListView to its rows.
 */
package com.ixlevel.checkin.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.ReportGraphicsPieData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Data for the report charts: the pie chart JSON that the chart pages take (a
 * ReportGraphicsPieData), slice colours, and rounding of chart values.
 */
public class ChartUtils {

    /** True when every flag is set (all parts of a report have loaded). */
    public static boolean allTrue(boolean[] flags) {
        // A null array counts as not loaded, while an empty array counts as fully loaded.
        if (flags == null) {
            return false;
        }
        for (boolean flag : flags) {
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pie chart JSON of the items (a slice per item: its Name and Count). unitScale shows the
     * values in units (0), ten thousands (1, "万") or hundred millions (2, "亿"), and the unit
     * word says what is counted ("元", "家").
     */
    public static String buildPieChartJson(List<? extends AnalysisBaseData> items, String title, String unit, int unitScale) {
        ReportGraphicsPieData data = new ReportGraphicsPieData();
        // Any unitScale other than 1 or 2 keeps values as they are, with no prefix. For example,
        // Count 123456789 at scale 2 gives 1.23456789, stored as 1.23 under the series name 亿元.
        double divisor = unitScale == 2 ? 1.0E8 : unitScale == 1 ? 1.0E4 : 1;
        String prefix = unitScale == 2 ? "亿" : unitScale == 1 ? "万" : "";
        List<ReportGraphicsPieData.GraphicsPieData> slices = new ArrayList<>();
        // Null items give an empty pie that still has its title but no colours.
        if (items != null) {
            for (AnalysisBaseData item : items) {
                ReportGraphicsPieData.GraphicsPieData slice = data.createGraphicsPieData();
                slice.setName(item.Name);
                slice.setValue(roundValue(item.Count / divisor));
                slices.add(slice);
            }
        }
        data.setSeriesData(slices);
        data.setSeriesName(prefix + (unit == null ? "" : unit));
        data.setText(title);
        data.setAlertContent(title);
        data.setShowToolbox(true);
        // Animation is turned on only from Android 5.0 (LOLLIPOP) up.
        data.setShowAnimation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        List<String> colors = new ArrayList<>();
        // One colour per slice, written as rgb(r,g,b) text in slice order.
        for (Integer[] rgb : getColors(slices.size())) {
            colors.add("rgb(" + rgb[0] + "," + rgb[1] + "," + rgb[2] + ")");
        }
        data.setColor(colors);
        return new Gson().toJson(data);
    }

    public static String buildChartData(List<? extends AnalysisBaseData> items, String title, String unit, int unitScale) {
        return buildPieChartJson(items, title, unit, unitScale);
    }

    public static String buildPieData(List<? extends AnalysisBaseData> items, String title, String unit, int unitScale) {
        return buildPieChartJson(items, title, unit, unitScale);
    }

    public static String createPieChartData(List<? extends AnalysisBaseData> items, String title, String unit, int unitScale) {
        return buildPieChartJson(items, title, unit, unitScale);
    }

    /**
     * count distinct colours as RGB triples, spread evenly round the colour wheel (the same list
     * colours the chart slices and the legend rows).
     */
    public static List<Integer[]> getColors(int count) {
        List<Integer[]> colors = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Hues start at 210 and step by 360/count, and % 360 keeps them in range: for 4
            // colours they are 210, 300, 30 and 120.
            float hue = (210f + 360f * i / Math.max(count, 1)) % 360f;
            colors.add(hsvToRgb(hue, 0.65f, 0.9f));
        }
        return colors;
    }

    private static Integer[] hsvToRgb(float hue, float saturation, float value) {
        // The usual HSV to RGB steps: c is the chroma, x the second component and m the lift added
        // to all three. For hue 210 with saturation 0.65 and value 0.9, c is 0.585, x is 0.2925
        // and m is 0.315; the 180 to 240 branch then gives 80, 155, 230.
        float c = value * saturation;
        float x = c * (1 - Math.abs((hue / 60f) % 2 - 1));
        float m = value - c;
        float r;
        float g;
        float b;
        if (hue < 60) {
            r = c; g = x; b = 0;
        } else if (hue < 120) {
            r = x; g = c; b = 0;
        } else if (hue < 180) {
            r = 0; g = c; b = x;
        } else if (hue < 240) {
            r = 0; g = x; b = c;
        } else if (hue < 300) {
            r = x; g = 0; b = c;
        } else {
            r = c; g = 0; b = x;
        }
        return new Integer[]{Math.round((r + m) * 255), Math.round((g + m) * 255), Math.round((b + m) * 255)};
    }

    /** A chart value rounded half-up to two decimals. */
    public static double roundValue(double value) {
        // NaN and infinity would make BigDecimal throw, so they show as 0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // Double.toString passes on the decimal that the double prints as, so 2.675 rounds to
        // 2.68. new BigDecimal(2.675) would hold 2.67499… and give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double formatValue(double value) {
        return roundValue(value);
    }

    public static double formatNumber(double value) {
        return roundValue(value);
    }

    /** Money with two decimals ("12.50"). */
    public static String formatMoney(double value) {
        // The value is rounded first, then fixed to two places and printed plainly: 12.5 gives
        // "12.50", and 1.0E8 gives "100000000.00" rather than exponent form.
        return new BigDecimal(Double.toString(roundValue(value))).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Gives a list inside a scrolling page the height of all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view, and measured with no size limit, so
            // it reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            // Dividers lie only between rows: three rows of 40 px with a 1 px divider give 122 px,
            // and no rows give 0.
            params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
            listView.setLayoutParams(params);
        }
    }
}
