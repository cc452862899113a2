/*
 * Feeds a spinner one row per theme. names and colors are parallel arrays read at the same
 * position, and getCount takes its length from names alone, so colors must be at least as long.
 */
package com.sylabex.moneymanager.feature.setting.changetheme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.mymoneydiary.R;

/**
 * Spinner rows of the theme colours: a swatch of colors[i] beside names[i]. getItem returns the
 * name, which ChangeThemeActivity matches against the saved theme name.
 */
public class ThemeColorAdapter extends BaseAdapter {
    private Context context;
    private String[] names;
    /**
     * These are colour resource ids, not ARGB values; each one is resolved with
     * ContextCompat.getColor when its row is bound.
     */
    private int[] colors;

    public ThemeColorAdapter(Context context, String[] names, int[] colors) {
        this.context = context;
        this.names = names;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Both the swatch and the name are set again below,
            // so nothing from an earlier position stays on it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_color, parent, false);
        }
        convertView.findViewById(R.id.vColor).setBackgroundColor(ContextCompat.getColor(context, colors[position]));
        ((TextView) convertView.findViewById(R.id.tvName)).setText(names[position]);
        return convertView;
    }
}
