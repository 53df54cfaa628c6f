// Stand-in for MPAndroidChart 2's BarChart (com.github.mikephil.charting, not served): keeps the
// BarData it is given and draws it as bars with x labels, optional grid, values, description and
// legend; a tap selects the bar under it and tells the listener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Legend legend = new Legend();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private BarData data;
    private String description = "Description";
    private boolean drawBarShadow;
    private boolean drawGridBackground = true;
    private float phaseY = 1f;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1f);
    }

    public void setData(BarData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    /** Drops the data, so the chart draws empty. */
    public void clear() {
        setData(null);
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The stand-in draws the whole chart and does not zoom, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Grows the bars from the base line over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Selects the bar at xIndex of the given series and tells the listener, as a tap would. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        BarDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        BarEntry entry = set == null ? null : set.getEntryForXIndex(xIndex);
        if (entry == null) {
            highlight = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlight = new Highlight(xIndex, dataSetIndex);
            if (listener != null) listener.onValueSelected(entry, dataSetIndex, highlight);
        }
        invalidate();
    }

    public Highlight getHighlight() {
        return highlight;
    }

    private int xCount() {
        int count = data == null ? 0 : data.getXValCount();
        if (data != null) {
            for (BarDataSet set : data.getDataSets()) {
                for (BarEntry e : set.getYVals()) count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    private float labelHeight() {
        return textPaint.getTextSize() * 1.6f;
    }

    private float legendHeight() {
        return legend.isEnabled() && data != null && !data.getDataSets().isEmpty() ? labelHeight() : 0f;
    }

    /** The plot area: the view less room for the labels and the legend. */
    private void contentRect(RectF out) {
        float labels = labelHeight();
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        out.set(getPaddingLeft() + 8f,
                getPaddingTop() + (top ? labels : 8f),
                getWidth() - getPaddingRight() - 8f,
                getHeight() - getPaddingBottom() - (bottom ? labels : 8f) - legendHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        contentRect(rect);
        RectF content = new RectF(rect);
        if (drawGridBackground) {
            barPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, barPaint);
        }
        int count = xCount();
        if (data == null || count == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float max = data.getYMax();
        float min = data.getYMin();
        // The scale runs from the data's minimum to its maximum rather than from zero.
        // MPAndroidChart 2's YAxis starts at zero by default and leaves space above the top value.
        float range = max - min == 0 ? 1f : max - min;
        float slot = content.width() / count;
        int sets = Math.max(1, data.getDataSets().size());
        float barWidth = slot * 0.7f / sets;
        float zeroY = content.bottom - (0 - min) / range * content.height();

        // Only the left axis's grid-line switch is read, and no y-axis labels or right axis are
        // drawn. MPAndroidChart draws value labels on both a left and a right axis by default.
        if (axisLeft.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= 4; i++) {
                float y = content.top + content.height() * i / 4f;
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= count; i++) {
                float x = content.left + slot * i;
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
        }

        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (BarEntry e : set.getYVals()) {
                float left = content.left + slot * e.getXIndex() + slot * 0.15f + barWidth * s;
                if (drawBarShadow) {
                    barPaint.setColor(0x22000000);
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, barPaint);
                }
                float valueY = content.bottom - (e.getVal() - min) / range * content.height();
                float y = zeroY + (valueY - zeroY) * phaseY;
                int color = set.getColor(e.getXIndex());
                if (highlight != null && highlight.getDataSetIndex() == s
                        && highlight.getXIndex() == e.getXIndex()) {
                    color = Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4,
                            Color.blue(color) * 3 / 4);
                }
                barPaint.setColor(color);
                canvas.drawRect(left, Math.min(y, zeroY), left + barWidth, Math.max(y, zeroY), barPaint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getVal()), left + barWidth / 2,
                            Math.min(y, zeroY) - 4f, textPaint);
                }
            }
        }

        canvas.drawLine(content.left, zeroY, content.right, zeroY, linePaint);
        if (xAxis.isEnabled()) drawXLabels(canvas, content, slot, count);
        if (legendHeight() > 0) drawLegend(canvas);
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 8f,
                    getHeight() - getPaddingBottom() - 4f, textPaint);
        }
    }

    private void drawXLabels(Canvas canvas, RectF content, float slot, int count) {
        List<String> labels = data.getXVals();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = labelHeight();
        int step = 1;
        float widest = 0f;
        for (String label : labels) widest = Math.max(widest, textPaint.measureText(label));
        float space = xAxis.getSpaceBetweenLabels() * textPaint.measureText("A");
        while (step < count && (widest + space) > slot * step) step++;
        XAxis.XAxisPosition position = xAxis.getPosition();
        for (int i = 0; i < Math.min(count, labels.size()); i += step) {
            float x = content.left + slot * i + slot / 2f;
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(labels.get(i), x, content.bottom + lineHeight * 0.8f, textPaint);
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(labels.get(i), x, content.top - lineHeight * 0.3f, textPaint);
            }
            if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawText(labels.get(i), x, content.bottom - lineHeight * 0.3f, textPaint);
            }
            if (position == XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawText(labels.get(i), x, content.top + lineHeight * 0.8f, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = getPaddingLeft() + 8f;
        float y = getHeight() - getPaddingBottom() - legendHeight() * 0.3f;
        float box = textPaint.getTextSize();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (BarDataSet set : data.getDataSets()) {
            barPaint.setColor(set.getColor(0));
            canvas.drawRect(x, y - box, x + box, y, barPaint);
            x += box * 1.5f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + box;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a tap is acted on, with no dragging, scaling or double-tap zoom, all
        // of which MPAndroidChart's touch handling allows by default.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return data != null;
        }
        if (data == null || xCount() == 0) return false;
        contentRect(rect);
        if (!rect.contains(event.getX(), event.getY())) {
            return true;
        }
        float slot = rect.width() / xCount();
        int xIndex = (int) ((event.getX() - rect.left) / slot);
        int sets = Math.max(1, data.getDataSets().size());
        float barWidth = slot * 0.7f / sets;
        int dataSetIndex = (int) ((event.getX() - rect.left - slot * xIndex - slot * 0.15f) / barWidth);
        dataSetIndex = Math.max(0, Math.min(sets - 1, dataSetIndex));
        performClick();
        // Tapping the selected bar again selects it again here. MPAndroidChart instead clears the
        // selection and calls onNothingSelected.
        highlightValue(xIndex, dataSetIndex);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
