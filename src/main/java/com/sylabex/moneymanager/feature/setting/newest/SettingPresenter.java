/*
 * Settings logic behind SettingView, backed by PreferencesManager keys and the in-memory AppState.
 * attach stores the context, creates the preferences and immediately asks the view to draw itself,
 * so each getter the view uses must work as soon as preferences exists. initData then fetches the
 * shared DAO session that both reset actions need. Each save method writes its preference, mirrors
 * the value into AppState and calls the matching refresh method on the view.
 */
package com.sylabex.moneymanager.feature.setting.newest;

import android.content.Context;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.util.LocaleHelper;
import com.sylabex.moneymanager.util.PreferencesManager;

/**
 * Reads and writes settings for SettingView. daoSession is null until initData runs, and
 * preferences is null until attach runs.
 */
public class SettingPresenter implements ContextAware {

    private Context context;
    private SettingView view;
    private DaoSession daoSession;
    private PreferencesManager preferences;

    public SettingPresenter(SettingView v) {
        view = v;
    }

    /**
     * Deletes categories and transactions but keeps settings; setting isFirstOpen to true marks
     * the app as newly opened.
     */
    public void resetContentOnly() {
        daoSession.getCategoryDao().deleteAll();
        daoSession.getTransactionDao().deleteAll();
        preferences.putBoolean("isFirstOpen", true);
        view.showDataCleared();
    }

    public void saveFirstDayOfMonth(int number) {
        preferences.putInt("first_day_of_month", number);
        AppState.setFirstDayOfMonthIndex(number);
        view.refreshFirstDayOfMonth();
    }

    public void attach(Context context) {
        this.context = context;
        this.preferences = new PreferencesManager(context);
        // Runs after preferences is created because hideEmpty reads it through the getters below.
        view.hideEmpty();
        view.showProgress();
    }

    public void saveAutoBackup(String frequency) {
        preferences.putString("autobackup_gdrive", frequency);
    }

    /**
     * After clearAll, loadCurrencyPreferences writes the default currency values into AppState in
     * place of the wiped ones.
     */
    public void clearAllData() {
        daoSession.getCategoryDao().deleteAll();
        daoSession.getTransactionDao().deleteAll();
        preferences.clearAll();
        loadCurrencyPreferences();
        view.showDataCleared();
    }

    public void saveFirstDayOfWeek(int number) {
        preferences.putInt("first_day_of_week", number);
        AppState.setFirstDayOfWeekIndex(number);
        view.refreshFirstDayOfWeek();
    }

    /**
     * Stores the code under .lang, applies it to the context through LocaleHelper and restarts
     * through openSplash; any code not listed is applied as French.
     */
    public void changeLanguage(String lang) {
        preferences.putString(".lang", lang);
        if (lang.equalsIgnoreCase("in")) {
            LocaleHelper.setLocale(context, "in");
        } else if (lang.equalsIgnoreCase("en")) {
            LocaleHelper.setLocale(context, "en");
        } else if (lang.equalsIgnoreCase("es")) {
            LocaleHelper.setLocale(context, "es");
        } else if (lang.equalsIgnoreCase("hi")) {
            LocaleHelper.setLocale(context, "hi");
        } else if (lang.equalsIgnoreCase("pt")) {
            LocaleHelper.setLocale(context, "pt");
        } else {
            LocaleHelper.setLocale(context, "fr");
        }
        view.openSplash();
    }

    public boolean isCarryOver() {
        return preferences.getBoolean("isCarryOver");
    }

    public String getAutoBackup() {
        return preferences.getStringOrNull("autobackup_gdrive");
    }

    public void saveFirstMonthOfYear(int number) {
        preferences.putInt("first_month_of_year", number);
        AppState.setFirstMonthOfYearIndex(number);
        view.refreshFirstMonthOfYear();
    }

    public String getCurrency() {
        String currency = AppState.getCurrency();
        if (currency != null) {
            return currency;
        } else {
            // Colon-separated country, currency name and symbol, the format that the view splits
            // on ":".
            return "United States:United States dollar:$";
        }
    }

    public String getLanguageCode() {
        // Compares the locale's whole string form, so only a bare language code matches; a form
        // with a region, such as en_US, falls through to fr.
        if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("in")) {
            return "in";
        } else if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("en")) {
            return "en";
        } else if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("es")) {
            return "es";
        } else if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("hi")) {
            return "hi";
        } else if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("pt")) {
            return "pt";
        } else {
            return "fr";
        }
    }

    public String getPin() {
        return preferences.getStringOrNull("pin");
    }

    public boolean isQuickAdd() {
        return preferences.getBoolean("isOnQuickAdd");
    }

    public boolean isReminderOn() {
        // Off when the key has never been stored.
        return preferences.getBooleanWithDefault("isOnReminder", false);
    }

    public String getThemeName() {
        return preferences.getStringOrNull("themeName");
    }

    public void initData() {

        // Requires attach first, since it uses the stored context.
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        daoSession.clear();
    }

    public void loadCurrencyPreferences() {
        String currency = preferences.getStringOrNull("currency");
        boolean isShowCurrency = preferences.getBooleanWithDefault("isShowCurrency", true);
        boolean isShowDecimal = preferences.getBooleanWithDefault("isShowDecimal", false);

        // Falls back to the dollar default when no currency is stored, as right after clearAll;
        // the display flags default to showing the symbol and hiding decimals.
        if (currency == null) {
            currency = "United States:United States dollar:$";
        }

        AppState.setShowCurrencySymbol(isShowCurrency);
        AppState.setShowDecimals(isShowDecimal);
        AppState.setCurrency(currency);
    }
}
