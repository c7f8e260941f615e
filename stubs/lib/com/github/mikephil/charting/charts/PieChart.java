// Stand-in for the MPAndroidChart 2.x API the app calls (the renderer is not served): a view that keeps its data, description, centre text, legend
// and listener, and draws only the centre text, the description and one "label: value" line per slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private String description = "";
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean rotationEnabled = true;
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setRotationEnabled(boolean enabled) {
        // The flag is stored but never read, so this stub chart cannot be turned by touch; the
        // library's PieChart rotates on drag while rotation is enabled.
        rotationEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // This stub has no touch handling and never calls the listener; the library's PieChart
        // calls it when a slice is tapped.
        selectionListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }

    // nothing is ever highlighted
    public void highlightValues(Highlight[] highs) {
    }

    // no animation: the chart is drawn at once
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float line = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(centerTextColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, centerTextSize, getResources().getDisplayMetrics()));
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText(centerText.toString(), x, y, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(line);
        if (data != null) {
            List<Entry> entries = data.getDataSet().getYVals();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                // The formatter gets a null view port handler here; the library's renderer passes
                // its own.
                String value = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(e.getVal(), e, 0, null) : Float.toString(e.getVal());
                y += line * 1.5f;
                canvas.drawText(data.getXVals().get(e.getXIndex()) + ": " + value, x, y, paint);
            }
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - line, getHeight() - line, paint);
    }
}
