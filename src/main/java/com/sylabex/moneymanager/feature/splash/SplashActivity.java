package com.sylabex.moneymanager.feature.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;
import com.sylabex.moneymanager.feature.widget.one.WidgetBalanceLoader;

/**
 * The launcher. Applies the language stored under ".lang" (default "in"), so the current locale
 * is a bare language, then goes on to the PIN screen, which opens the main screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Restarts the app from here, e.g. after a restore replaced the database file: every open
     * screen is closed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetBalanceLoader languageLoader = new WidgetBalanceLoader(null);
        languageLoader.init(this);
        languageLoader.applyLanguage(getApplicationContext());
        InputPinActivity.start(this);
        finish();
    }
}
