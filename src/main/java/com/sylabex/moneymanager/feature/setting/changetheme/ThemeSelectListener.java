/*
 * Copies the picked spinner position's color and name into the theme activity's fields for a later
 * save. Both come from the two parallel arrays at the same index.
 */
package com.sylabex.moneymanager.feature.setting.changetheme;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

class ThemeSelectListener implements AdapterView.OnItemSelectedListener {
    final ChangeThemeActivity activity;
    final int[] colors;
    final String[] colorNames;

    ThemeSelectListener(ChangeThemeActivity activity, int[] colors, String[] colorNames) {
        this.activity = activity;
        this.colors = colors;
        this.colorNames = colorNames;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Resolves the color resource to an ARGB int and writes it as unpadded lowercase hex. For
        // example, 0xFF2196F3 becomes "#ff2196f3", while an alpha below 0x10 yields fewer than
        // eight digits.
        activity.colorHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, colors[position]));
        activity.themeName = colorNames[position];
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
