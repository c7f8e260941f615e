// Stand-in for the MPAndroidChart 2.x API the app calls (the renderer is not served): a highlighted value (nothing is highlighted here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
