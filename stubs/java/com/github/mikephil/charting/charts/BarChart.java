// Stand-in for MPAndroidChart's BarChart: a View that keeps the bar data, axes, description and
// settings it is given, and draws each bar as a solid rectangle with its value above it and the
// x-axis labels below. No touch handling, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean scaleYEnabled = true;
    private boolean grouped;
    private float groupFromX;
    private float groupSpace;
    private float barSpace;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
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

    public Description getDescription() {
        return description;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /**
     * Sets the bars side by side: entry i of every data set goes in group i, the groups start at
     * fromX, with groupSpace around each group and barSpace around each bar (x-axis units).
     * The entries keep their own x values.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Unlike MPAndroidChart, which throws when no data is set or the data holds fewer than two
        // data sets, this stub only records the settings for onDraw.
        grouped = true;
        groupFromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
        invalidate();
    }

    /** Shows the chart at once: there is no animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The x-axis centre of entry index of data set set. */
    private float barCenter(int set, int index, BarEntry entry) {
        if (!grouped) {
            return entry.getX();
        }
        float slot = data.getBarWidth() + barSpace;
        float groupWidth = data.getDataSets().size() * slot + groupSpace;
        return groupFromX + index * groupWidth + groupSpace / 2 + set * slot + slot / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<BarDataSet> sets = data.getDataSets();
        float half = data.getBarWidth() / 2;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (int s = 0; s < sets.size(); s++) {
            List<BarEntry> entries = sets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float center = barCenter(s, i, entries.get(i));
                minX = Math.min(minX, center - half);
                maxX = Math.max(maxX, center + half);
                maxY = Math.max(maxY, entries.get(i).getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) minX = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) maxX = xAxis.getAxisMaximum();
        if (maxX <= minX) {
            return;
        }
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        float line = paint.getTextSize() * 1.5f;
        float left = getPaddingLeft();
        float top = getPaddingTop() + line;
        float bottom = getHeight() - getPaddingBottom() - line;
        float scaleX = (getWidth() - getPaddingRight() - left) / (maxX - minX);
        float scaleY = (bottom - top) / Math.max(maxY, 1f);

        ValueFormatter valueFormatter = data.getValueFormatter();
        for (int s = 0; s < sets.size(); s++) {
            List<BarEntry> entries = sets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float center = left + (barCenter(s, i, entry) - minX) * scaleX;
                float barTop = bottom - entry.getY() * scaleY;
                paint.setColor(sets.get(s).getColor(i));
                canvas.drawRect(center - half * scaleX, barTop, center + half * scaleX, bottom, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(valueFormatter != null ? valueFormatter.getFormattedValue(entry.getY())
                        : String.valueOf(entry.getY()), center, barTop - line / 4, paint);
            }
        }

        paint.setColor(xAxis.getAxisLineColor());
        canvas.drawLine(left, bottom, left + (maxX - minX) * scaleX, bottom, paint);
        // Only the left axis line is drawn here: no y-axis labels, no grid lines and never the
        // right axis, which MPAndroidChart also draws while it is enabled.
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }
        float step = xAxis.getGranularity();
        // Labels are drawn below the bars, and only when a formatter is set; MPAndroidChart falls
        // back to a default formatter and places labels by the axis position, which this stub
        // ignores.
        if (xAxis.getValueFormatter() != null && step > 0) {
            paint.setColor(Color.DKGRAY);
            for (int k = 0; minX + k * step < maxX; k++) {
                float x = minX + k * step;
                float at = xAxis.isCenterAxisLabelsEnabled() ? x + step / 2 : x;
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x),
                        left + (at - minX) * scaleX, bottom + line, paint);
            }
        }
    }
}
