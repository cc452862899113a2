// Stands in for MPAndroidChart 3.0.x (not served here); written from the app's calls, only the members it uses.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour sets for data sets. */
public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(214, 69, 65), Color.rgb(38, 166, 91), Color.rgb(244, 179, 80),
            Color.rgb(52, 152, 219), Color.rgb(155, 89, 182)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(255, 171, 145), Color.rgb(255, 224, 130), Color.rgb(174, 213, 129),
            Color.rgb(128, 203, 196), Color.rgb(179, 157, 219)
    };
}
