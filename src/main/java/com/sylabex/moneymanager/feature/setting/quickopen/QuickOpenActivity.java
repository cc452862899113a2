/*
 * Lets the user turn quick open on or off. onCreate loads the stored flag into the switch, and the
 * save button writes the switch state back; flipping the switch alone stores nothing.
 */
package com.sylabex.moneymanager.feature.setting.quickopen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.PreferencesManager;

/**
 * Quick-open setting: when on ("isOnQuickAdd"), a plain start of the app opens the add-expense
 * screen.
 */
public class QuickOpenActivity extends BaseActivity {
    private Switch quickAddSwitch;
    private PreferencesManager prefs;

    public static void start(Context context) {
        Intent starter = new Intent(context, QuickOpenActivity.class);
        context.startActivity(starter);
    }

    public void onClick(View view) {
        // Only the save button is handled; a click from any other view does nothing.
        if (view.getId() == R.id.btSave) {
            prefs.putBoolean("isOnQuickAdd", quickAddSwitch.isChecked());
            showSuccess(getString(R.string.data_successfully_saved));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_open);
        setToolbarTitle(getString(R.string.st_quick_open));
        setHomeAsUp(true);
        prefs = new PreferencesManager(this);
        quickAddSwitch = findViewById(R.id.sQuickAdd);
        // InputPinActivity reads this same key when it starts, so a saved change takes effect on
        // the next plain launch of the app.
        quickAddSwitch.setChecked(prefs.getBoolean("isOnQuickAdd"));
    }
}
