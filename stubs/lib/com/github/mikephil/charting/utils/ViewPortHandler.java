// Stand-in for the MPAndroidChart 2.x API the app calls (the renderer is not served): the chart's drawing area, handed to formatters (null here: nothing is drawn to scale).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
