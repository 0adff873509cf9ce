/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting, not served). Own code,
 * written from EarningsActivity's calls: a plain view that draws the bars of its BarData, the left
 * axis values, the x labels from the x axis' IAxisValueFormatter, and the no-data text when it has
 * no data. No touch, zoom or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarChart extends View {

    private static final int BAR_COLOR = 0xFF4A90D9;
    private static final int GRID_COLOR = 0xFFDDDDDD;
    private static final int TEXT_COLOR = 0xFF333333;
    /**
     * A fixed four equal steps from the axis minimum to the highest bar. MPAndroidChart instead
     * picks rounded intervals for its label count, which is six by default.
     */
    private static final int Y_STEPS = 4;

    private BarData data;
    private boolean fitBars;
    /**
     * This differs from MPAndroidChart, whose default no-data text is "No chart data available."
     */
    private String noDataText = "No chart data";
    private int noDataTextColor = TEXT_COLOR;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * This axis is kept only so callers can set it, since nothing here draws or reads the right
     * axis. MPAndroidChart draws a right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private float extraBottomOffset;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        barPaint.setColor(BAR_COLOR);
        gridPaint.setColor(GRID_COLOR);
        gridPaint.setStrokeWidth(metrics.density);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics));
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * When true, the x range ends half a bar beyond the first and last bars, so every bar shows
     * whole; otherwise it ends at their centres.
     */
    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Room below the x labels, in dp.
     */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Ignored: the stand-in does not zoom.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        Paint.FontMetrics font = textPaint.getFontMetrics();
        float textHeight = font.descent - font.ascent;

        List<BarEntry> entries = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            entries.addAll(set.getEntries());
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (BarEntry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        float half = fitBars ? data.getBarWidth() / 2 : 0;
        float xMin = minX - half;
        float xMax = maxX + half;
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float yMin = Float.isNaN(axisLeft.mAxisMinimum) ? Math.min(0, minY) : axisLeft.mAxisMinimum;
        // The top of the range is the highest bar itself. MPAndroidChart leaves ten percent of the
        // range free above it by default.
        float yMax = Math.max(maxY, yMin);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // Left axis labels, x labels and the room they need.
        String[] yLabels = new String[Y_STEPS + 1];
        float yLabelWidth = 0;
        for (int i = 0; i <= Y_STEPS; i++) {
            yLabels[i] = format(yMin + (yMax - yMin) * i / Y_STEPS);
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(yLabels[i]));
        }
        List<Float> labelXs = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        float labelWidth = 0;
        for (BarEntry entry : entries) {
            // There is one label for each distinct entry x, drawn under its bar. MPAndroidChart
            // spaces its x labels by its own computed interval instead.
            if (labelXs.contains(entry.getX())) {
                continue;
            }
            String label = formatter != null ? formatter.getFormattedValue(entry.getX(), xAxis) : format(entry.getX());
            labelXs.add(entry.getX());
            labels.add(label);
            labelWidth = Math.max(labelWidth, textPaint.measureText(label));
        }
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float labelExtent = (float) (labelWidth * Math.abs(Math.sin(angle)) + textHeight * Math.abs(Math.cos(angle)));

        float left = getPaddingLeft() + yLabelWidth + 4 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + 4 * density + textHeight;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * density - labelExtent - 4 * density;
        if (right <= left || bottom <= top) {
            return;
        }
        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);

        // Grid lines with the left axis values.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_STEPS; i++) {
            float y = bottom - (bottom - top) * i / Y_STEPS;
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(yLabels[i], left - 2 * density, y + textHeight / 3, textPaint);
        }

        // Bars, each with its value above it.
        float barHalf = data.getBarWidth() / 2 * xScale;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.clipRect(left, top - textHeight - 4 * density, right, bottom);
        for (BarEntry entry : entries) {
            float cx = left + (entry.getX() - xMin) * xScale;
            float barTop = bottom - (Math.max(entry.getY(), yMin) - yMin) * yScale;
            canvas.drawRect(cx - barHalf, barTop, cx + barHalf, bottom, barPaint);
            canvas.drawText(format(entry.getY()), cx, barTop - 2 * density, textPaint);
        }
        // No legend is drawn, unlike MPAndroidChart, which shows one by default.
        canvas.restore();

        // X labels under their bars, turned by the label rotation angle.
        for (int i = 0; i < labels.size(); i++) {
            float cx = left + (labelXs.get(i) - xMin) * xScale;
            if (xAxis.getLabelRotationAngle() == 0) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(labels.get(i), cx, bottom + 4 * density + textHeight, textPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.save();
                canvas.translate(cx, bottom + 4 * density);
                canvas.rotate(xAxis.getLabelRotationAngle());
                canvas.drawText(labels.get(i), 0, textHeight / 3, textPaint);
                canvas.restore();
            }
        }
    }

    private void drawNoData(Canvas canvas) {
        if (noDataText == null || noDataText.isEmpty()) {
            return;
        }
        int color = textPaint.getColor();
        textPaint.setColor(noDataTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
        textPaint.setColor(color);
    }

    private static String format(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.2f", value);
    }
}
