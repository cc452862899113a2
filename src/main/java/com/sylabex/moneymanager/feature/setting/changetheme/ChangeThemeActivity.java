/*
 * Settings screen for picking a theme color from a spinner and saving it. hideEmpty, called from
 * the presenter's attach, fills the spinner from a name array and a parallel color array and
 * preselects the current theme by name. It also installs a listener that copies the picked color's
 * hex string and name into colorHex and themeName. Save passes those two fields to the presenter,
 * which stores them and asks for the success dialog; that dialog's button opens the PIN input
 * screen.
 */
package com.sylabex.moneymanager.feature.setting.changetheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import app.dialog.CustomDialog;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;

public class ChangeThemeActivity extends BaseActivity implements ChangeThemeView, View.OnClickListener {
    private Spinner colorSpinner;
    private ChangeThemePresenter presenter;


    public static void start(Context context) {
        Intent starter = new Intent(context, ChangeThemeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showProgress() {
    }

    /**
     * Compares each item's text to the name, ignoring case. When no item matches, it returns 0, so
     * an unknown name selects the first color.
     */
    private int findPosition(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(name)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void hideEmpty() {
        String[] colorNames = getResources().getStringArray(R.array.theme_color);
        // Must match the theme_color name array index by index, because the select listener reads
        // both arrays at the same position.
        int[] colors = new int[]{R.color.red_amber, R.color.blue, R.color.torquoise, R.color.gold, R.color.brown, R.color.purple, R.color.orchid, R.color.green, R.color.dark, R.color.light_green, R.color.pink, R.color.orange};
        colorSpinner = findViewById(R.id.spWarna);
        ThemeColorAdapter adapter = new ThemeColorAdapter(this, colorNames, colors);
        colorSpinner.setAdapter(adapter);
        colorSpinner.setSelection(findPosition(colorSpinner, getCurrentThemeName()));
        colorSpinner.setOnItemSelectedListener(new ThemeSelectListener(this, colors, colorNames));
    }

    @Override
    public void showSuccessDialog() {
        // Any exception while building the dialog is printed and swallowed, leaving the screen
        // open with no dialog.
        try {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setIconResId(R.drawable.ic_action_tick);
            builder.setTitle("");
            builder.setContent(getString(R.string.set_color_successfully));
            builder.setCancelable(false, false);
            builder.setNegativeButton(getString(R.string.ok), new ThemeDialogListener(this));
            builder.setAnimation(7);
            builder.setColors(ContextCompat.getColor(this, R.color.colorPrimary),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.colorPrimary));
            builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only by ThemeSelectListener, so both stay null until a selection is reported; save
     * passes them on as they are.
     */
    String colorHex;
    String themeName;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btSave) {
            presenter.saveTheme(colorHex, themeName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        setToolbarTitle(getString(R.string.set_theme_color));
        setHomeAsUp(true);
        presenter = new ChangeThemePresenter(this);
        presenter.attach(this);
    }
}
