// Stand-in for the MPAndroidChart 2.x API the app calls (the renderer is not served): a touch listener bound to a chart.
package com.github.mikephil.charting.listener;

import android.view.View;

import com.github.mikephil.charting.charts.PieChart;

public abstract class ChartTouchListener implements View.OnTouchListener {

    protected PieChart mChart;

    public ChartTouchListener(PieChart chart) {
        this.mChart = chart;
    }
}
