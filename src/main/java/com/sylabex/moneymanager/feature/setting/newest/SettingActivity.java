/*
 * Settings screen that shows a one-line summary for each preference and lets the user change them
 * through dialogs or sub-screens. onCreate builds the day and month name lists and resolves the
 * database path. onResume creates a fresh SettingPresenter whose attach call makes this view fill
 * every summary in hideEmpty, so the labels are read again each time the screen comes back from a
 * sub-screen. Dialog choices are held in the index fields and passed to the presenter on confirm;
 * the presenter saves them and calls back one of the refresh methods. Exporting copies the
 * database file to external storage and opens a share chooser for the copy.
 */
package com.sylabex.moneymanager.feature.setting.newest;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.feature.setting.carryover.CarryOverActivity;
import com.sylabex.moneymanager.feature.setting.changepin.ChangePinActivity;
import com.sylabex.moneymanager.feature.setting.changetheme.ChangeThemeActivity;
import com.sylabex.moneymanager.feature.setting.currencyformat.CurrencyFormatActivity;
import com.sylabex.moneymanager.feature.setting.databackup.googledrive.GoogleDriveActivity;
import com.sylabex.moneymanager.feature.setting.databackup.localdrive.LocalDriveActivity;
import com.sylabex.moneymanager.feature.setting.quickopen.QuickOpenActivity;
import com.sylabex.moneymanager.feature.setting.reminder.ReminderActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

public class SettingActivity extends BaseActivity implements SettingView {

    /**
     * Summary labels are bound in hideEmpty and reused by the refresh methods, so a refresh must
     * not run before the first attach has bound them.
     */
    private TextView firstDayOfMonthText;
    private TextView firstDayOfWeekText;
    private TextView firstMonthOfYearText;
    private TextView currencyText;
    private TextView languageText;
    private TextView pinText;
    private TextView quickAddText;
    private TextView reminderText;
    private TextView themeText;
    private TextView autoBackupText;
    private TextView carryOverText;

    /**
     * Dialog labels indexed by the zero-based stored setting; index 0 carries a " (default)"
     * suffix that the summary text strips off.
     */
    private String[] dayNames;
    private String[] monthNames;

    /**
     * Zero-based selections: loaded from state in hideEmpty, overwritten as soon as the user taps
     * a dialog item, and sent to the presenter on confirm. languageIndex follows the order of the
     * language dialog list, English 0 through French 5.
     */
    private int languageIndex = 0;
    private int firstDayOfMonthIndex = 0;
    private int firstDayOfWeekIndex = 0;
    private int firstMonthOfYearIndex = 0;

    /**
     * Replaced on every onResume, so it is null until the first resume.
     */
    private SettingPresenter presenter;
    /**
     * Resolved in onCreate; the export copies the file at this path.
     */
    private String databasePath = "";

    // Copies the database file to external storage and offers it through a share chooser.
    private void shareBackupFile() {
        try {
            // Prefers the shared external storage root and falls back to the app's own external
            // files directory when the root is not writable.
            File sd = Environment.getExternalStorageDirectory();
            if (!sd.canWrite()) {
                sd = getExternalFilesDir(null);
            }

            String date = DateFormatter.formatDateWithPattern(new Date(), "dd-MM-yyyy-HHmmss");
            // Timestamped name under a MoneyManager folder, following the pattern
            // MM(dd-MM-yyyy-HHmmss), so exports made in different seconds get distinct files.
            String backupPath = sd + "/MoneyManager/MM(" + date + ")";
            File src = new File(databasePath);
            File dst = new File(backupPath);

            // When no database file exists, nothing is copied and no chooser opens, with no
            // message to the user.
            if (src.exists()) {
                File backupFolder = new File(sd + "/MoneyManager");
                if (!backupFolder.exists()) {
                    backupFolder.mkdirs();
                }

                try (FileChannel srcChannel = new FileInputStream(src).getChannel();
                     FileChannel dstChannel = new FileOutputStream(dst).getChannel()) {
                    // Copies the whole file, starting at position 0 for the source's size; both
                    // channels close when the try block exits.
                    dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                }

                // The authority is the package name plus ".fileprovider" and must match the
                // FileProvider configured for the app; otherwise getUriForFile throws and the
                // catch below shows the message.
                Uri uri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider", dst);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Backup");
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.export_backup_email));
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(emailIntent, "Send via"));
            }

        } catch (Exception e) {
            // Any failure in the copy or the share ends here and appears as a short toast with the
            // exception message.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches this screen from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showProgress() {
    }

    /**
     * Turns a zero-based day index into the ordinal shown to the user. The number is the index
     * plus one: plain for Indonesian, with an English suffix otherwise. Indices 0–2 and 20–22 get
     * st, nd and rd, so 0 gives 1st, 21 gives 22nd and 10 gives 11th. The month dialog only offers
     * 0–27.
     */
    public String formatDayOrdinal(int number) {
        if (presenter.getLanguageCode().equalsIgnoreCase("in")) {
            return "" + (number + 1);
        } else {
            if (number == 0) {
                return (number + 1) + "st";
            } else if (number == 1) {
                return (number + 1) + "nd";
            } else if (number == 2) {
                return (number + 1) + "rd";
            } else if (number == 20) {
                return (number + 1) + "st";
            } else if (number == 21) {
                return (number + 1) + "nd";
            } else if (number == 22) {
                return (number + 1) + "rd";
            } else {
                return (number + 1) + "th";
            }
        }
    }

    @Override
    public void hideEmpty() {
        currencyText = findViewById(R.id.tvCurrency);
        // The currency string is colon-separated country, name and symbol; the default "United
        // States:United States dollar:$" shows as "United States dollar($)".
        currencyText.setText(presenter.getCurrency().split(":")[1] + "(" + presenter.getCurrency().split(":")[2] + ")");

        firstDayOfMonthText = findViewById(R.id.tvfirstDayOfMonth);
        firstDayOfMonthIndex = AppState.getFirstDayOfMonthIndex();
        firstDayOfMonthText.setText("" + formatDayOrdinal(firstDayOfMonthIndex).replace(" (default)", ""));

        firstDayOfWeekText = findViewById(R.id.tvfirstDayOfWeek);
        firstDayOfWeekIndex = AppState.getFirstDayOfWeekIndex();
        // Expects the stored index to lie within dayNames (0–6); the suffix is stripped, so Sunday
        // shows without " (default)".
        String day = dayNames[firstDayOfWeekIndex];
        firstDayOfWeekText.setText("" + day.replace(" (default)", ""));

        firstMonthOfYearText = findViewById(R.id.tvFirstMonthOfYear);
        firstMonthOfYearIndex = AppState.getFirstMonthOfYearIndex();
        String month = monthNames[firstMonthOfYearIndex];
        firstMonthOfYearText.setText("" + month.replace(" (default)", ""));

        carryOverText = findViewById(R.id.tvCarryOver);
        if (presenter.isCarryOver()) {
            carryOverText.setText(getString(R.string.active));
        } else {
            carryOverText.setText(getString(R.string.inactive));
        }

        pinText = findViewById(R.id.tvSetPin);
        // A stored PIN of any value counts as active; only a missing one shows as inactive.
        if (presenter.getPin() != null) {
            pinText.setText(getString(R.string.active));
        } else {
            pinText.setText(getString(R.string.inactive));
        }

        quickAddText = findViewById(R.id.tvQuickAdd);
        if (presenter.isQuickAdd()) {
            quickAddText.setText(getString(R.string.active));
        } else {
            quickAddText.setText(getString(R.string.inactive));
        }

        reminderText = findViewById(R.id.tvReminder);
        if (presenter.isReminderOn()) {
            reminderText.setText(getString(R.string.active));
        } else {
            reminderText.setText(getString(R.string.inactive));
        }

        themeText = findViewById(R.id.tvTheme);
        // Green is shown when no theme name has been stored.
        if (presenter.getThemeName() != null) {
            themeText.setText(presenter.getThemeName());
        } else {
            themeText.setText("Green");
        }

        languageText = findViewById(R.id.tvLanguage);
        // Maps the current language code to its label and dialog position; the presenter reports
        // any unlisted locale as fr, so it lands on French, index 5.
        if (presenter.getLanguageCode().equalsIgnoreCase("in")) {
            languageText.setText("Indonesia");
            languageIndex = 1;
        } else if (presenter.getLanguageCode().equalsIgnoreCase("en")) {
            languageText.setText("English");
            languageIndex = 0;
        } else if (presenter.getLanguageCode().equalsIgnoreCase("es")) {
            languageText.setText("Español");
            languageIndex = 2;
        } else if (presenter.getLanguageCode().equalsIgnoreCase("hi")) {
            languageText.setText("Hindi");
            languageIndex = 3;
        } else if (presenter.getLanguageCode().equalsIgnoreCase("pt")) {
            languageText.setText("Portuguese");
            languageIndex = 4;
        } else {
            languageText.setText("French");
            languageIndex = 5;
        }

        autoBackupText = findViewById(R.id.tvStatusAutoBackup);
        String status = presenter.getAutoBackup();
        // A missing value is written back as off, so later reads find it. Any value other than
        // off, daily or weekly is labelled monthly.
        if (status != null) {
            if (status.equalsIgnoreCase("off")) {
                autoBackupText.setText("(Off)");
            } else {
                if (status.equalsIgnoreCase("daily")) {
                    autoBackupText.setText("(" + getString(R.string.daily) + ")");
                } else if (status.equalsIgnoreCase("weekly")) {
                    autoBackupText.setText("(" + getString(R.string.weekly) + ")");
                } else {
                    autoBackupText.setText("(" + getString(R.string.monthly) + ")");
                }
            }
        } else {
            presenter.saveAutoBackup("off");
            autoBackupText.setText("(Off)");
        }

        // Failures while setting the version and app name are caught here, so they do not stop the
        // screen from loading.
        try {
            TextView versionText = findViewById(R.id.tvVersion);
            versionText.setText("Version 0.2.4");

            TextView appNameText = findViewById(R.id.tvAppName);
            appNameText.setText("" + getString(R.string.app_name));
        } catch (Exception e) {
            // non-fatal
        }
    }

    @Override
    public void refreshFirstDayOfMonth() {
        String day = formatDayOrdinal(AppState.getFirstDayOfMonthIndex());
        firstDayOfMonthText.setText("" + day.replace(" (default)", ""));
    }

    @Override
    public void refreshFirstDayOfWeek() {
        // Same lookup as in hideEmpty; firstDayOfWeekText must already be bound.
        String day = dayNames[AppState.getFirstDayOfWeekIndex()];
        firstDayOfWeekText.setText("" + day.replace(" (default)", ""));
    }

    @Override
    public void refreshFirstMonthOfYear() {
        String month = monthNames[AppState.getFirstMonthOfYearIndex()];
        firstMonthOfYearText.setText("" + month.replace(" (default)", ""));
    }

    @Override
    public void showDataCleared() {
        showError(getString(R.string.clear_data_is_successful));
    }

    @Override
    public void openSplash() {
        // Reached after a language change, so the app starts again from the splash screen under
        // the new locale.
        SplashActivity.start(this);
    }

    /**
     * Routes each settings row by its view id. Some rows open a sub-screen; others show a dialog
     * whose result goes to the presenter. A view whose id matches none of the branches does
     * nothing.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.llReminder) {
            ReminderActivity.start(this);

        } else if (v.getId() == R.id.llSetTheme) {
            ChangeThemeActivity.start(this);

        } else if (v.getId() == R.id.llSetPin) {
            ChangePinActivity.start(this);

        } else if (v.getId() == R.id.llSetCurrency) {
            CurrencyFormatActivity.start(this);

        } else if (v.getId() == R.id.llSetLanguage) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.change_language));
            String lang[] = {
                    "English", "Indonesia", "Español", "Hindi", "Portuguese", "French"
            };
            // Tapping an item only updates languageIndex; nothing is saved until OK is pressed.
            builder.setSingleChoiceItems(lang, languageIndex, (dialog, which) -> languageIndex = which);

            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {

                // Index order must stay aligned with the lang array above and with the
                // code-to-index mapping in hideEmpty.
                if (languageIndex == 0) {
                    presenter.changeLanguage("en");

                } else if (languageIndex == 1) {
                    presenter.changeLanguage("in");

                } else if (languageIndex == 2) {
                    presenter.changeLanguage("es");

                } else if (languageIndex == 3) {
                    presenter.changeLanguage("hi");

                } else if (languageIndex == 4) {
                    presenter.changeLanguage("pt");

                } else {
                    presenter.changeLanguage("fr");
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (v.getId() == R.id.llCreateDataBackup) {
            GoogleDriveActivity.start(this);

        } else if (v.getId() == R.id.llRestoreData) {
            LocalDriveActivity.start(this);

        } else if (v.getId() == R.id.llClearData) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.reset_complete));
            builder.setMessage(getString(R.string.clear_data2) + "?");
            // Full reset: clearAllData deletes categories and transactions, wipes all preferences,
            // reloads the currency defaults and then reports success.
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                dialog.dismiss();
                presenter.clearAllData();
            });
            builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.cancel());

            AlertDialog alertDialog = builder.create();
            // Touching outside the dialog does not dismiss this confirmation.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        } else if (v.getId() == R.id.llExportEmail) {
            final String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Permissions are requested only when neither read nor write is granted; otherwise the
            // export runs at once.
            if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                int REQUEST_CODE_STORAGE = 1;
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_STORAGE);
            } else {
                shareBackupFile();
            }

        } else if (v.getId() == R.id.llResetContentOnly) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.reset_content_only));
            builder.setMessage(getString(R.string.clear_data2) + "?");
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                dialog.dismiss();
                // Unlike clearAllData, this keeps preferences: it deletes categories and
                // transactions and marks the app as first-opened again.
                presenter.resetContentOnly();
            });
            builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.cancel());

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        } else if (v.getId() == R.id.llSetFirstDayWeek) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_first_day_of_week));
            // Opens on the saved index; the save callback ends in refreshFirstDayOfWeek.
            builder.setSingleChoiceItems(dayNames, firstDayOfWeekIndex, (dialog, which) -> firstDayOfWeekIndex = which);

            builder.setPositiveButton(getString(R.string.save), (dialog, which) -> presenter.saveFirstDayOfWeek(firstDayOfWeekIndex));
            builder.setNegativeButton(getString(R.string.cancel), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (v.getId() == R.id.llSetFirstDayMonth) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_first_day_of_month));
            // 28 entries, indices 0 to 27, shown as 1st to 28th, with the first marked as the
            // default.
            String items[] = new String[28];
            for (int i = 0; i < items.length; i++) {
                items[i] = formatDayOrdinal(i);
                if (i == 0) {
                    items[i] = formatDayOrdinal(i) + " (default)";
                }
            }
            builder.setSingleChoiceItems(items, firstDayOfMonthIndex, (dialog, which) -> firstDayOfMonthIndex = which);

            builder.setPositiveButton(getString(R.string.save), (dialog, which) -> presenter.saveFirstDayOfMonth(firstDayOfMonthIndex));
            builder.setNegativeButton(getString(R.string.cancel), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (v.getId() == R.id.llSetFirstMonthOfYear) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_first_month_of_year));
            builder.setSingleChoiceItems(monthNames, firstMonthOfYearIndex, (dialog, which) -> firstMonthOfYearIndex = which);

            builder.setPositiveButton(getString(R.string.save), (dialog, which) -> presenter.saveFirstMonthOfYear(firstMonthOfYearIndex));
            builder.setNegativeButton(getString(R.string.cancel), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (v.getId() == R.id.llSetQuickAdd) {
            QuickOpenActivity.start(this);

        } else if (v.getId() == R.id.llCarryOver) {
            CarryOverActivity.start(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);

        setToolbarTitle(getString(R.string.setting));
        setHomeAsUp(true);

        // Used by the export; shareBackupFile copies the file at this path.
        databasePath = ((MainApplication) getApplicationContext()).resolveDatabasePath(this);

        // Index 0 is Sunday and carries the default marker; the position of each name is the
        // stored first-day-of-week value.
        dayNames = new String[]{
                getString(R.string.sunday) + " (default)",
                getString(R.string.monday),
                getString(R.string.tuesday),
                getString(R.string.wednesday),
                getString(R.string.thursday),
                getString(R.string.friday),
                getString(R.string.saturday)
        };
        // Month names come from resources, and index 0 is marked as the default by changing the
        // array returned by getStringArray.
        monthNames = getResources().getStringArray(R.array.month_name_full);
        for (int i = 0; i < monthNames.length; i++) {
            if (i == 0) {
                monthNames[i] = monthNames[i] + " (default)";
            } else {
                monthNames[i] = monthNames[i];
            }
        }

        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Asks for storage access up front when neither permission is held; the screen goes on
        // loading either way.
        if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
            int REQUEST_CODE_STORAGE = 1;
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter per resume. attach fills the summaries through hideEmpty, then initData
        // fetches and clears the DAO session that the reset actions use.
        presenter = new SettingPresenter(this);
        presenter.attach(this);
        presenter.initData();
    }
}
