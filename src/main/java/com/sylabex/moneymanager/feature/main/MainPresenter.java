/*
 * Reads stored preferences into the global AppState, seeds default categories on first open, and
 * backs the database file up to a Google Drive folder on a daily, weekly or monthly schedule. init
 * must run first, because it sets the context, DAO session, preferences and database path that the
 * other methods use. applySettings applies the calendar, currency and carry-over settings and then
 * calls runAutoBackup. runAutoBackup compares the last stored backup stamp with now and, when the
 * period has passed and an account is signed in, starts DriveFolderTask. That task finds or
 * creates the backup folder, leaving driveService and folderId set for uploadBackup, which runs
 * the upload on a single-thread executor.
 */
package com.sylabex.moneymanager.feature.main;

import android.content.Context;
import android.os.AsyncTask;

import com.chad.mymoneydiary.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.AppInfo;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.PreferencesManager;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;

/**
 * Presenter for {@link MainView}: loads the saved settings into the app state
 * and runs the automatic Google Drive backup.
 */
public class MainPresenter implements ContextAware {
    private DaoSession daoSession;
    private PreferencesManager settings;
    private Context context;
    private String currency;

    private boolean showCurrency = true, showDecimal = true;

    private MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    /**
     * Precondition for every other method: this is the only place context, settings and dbPath are
     * set, so calling anything else first dereferences null.
     */
    public void init(Context context) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        settings = new PreferencesManager(context);
        // dbPath is the local database file that uploadBackup sends to Drive.
        dbPath = ((MainApplication) context.getApplicationContext()).resolveDatabasePath(context);
    }

    public void insertDefaultCategories(DaoSession session, Context context) {
        AbstractDao dao = session.getCategoryDao();
        List<Category> categories = dao.loadAll();

        String[] categoryIn = context.getResources().getStringArray(R.array.category_income);
        String[] categoryEx = context.getResources().getStringArray(R.array.category_expense);
        // Seeding runs only on an empty category table, so a single existing category skips all
        // defaults and they are never inserted twice; type 1 marks the income rows and type 0 the
        // expense rows.
        if (categories.size() <= 0) {

            // insert income default category
            for (int i = 0; i < categoryIn.length; i++) {
                Category category = new Category();
                category.setName(categoryIn[i]);
                category.setType(1);
                dao.insert(category);
            }

            // insert expense default category
            for (int i = 0; i < categoryEx.length; i++) {
                Category category = new Category();
                category.setName(categoryEx[i]);
                category.setType(0);
                dao.insert(category);
            }
        }
    }

    /**
     * Returns true at most once per calendar month, and never when isCarryOverOn() is true;
     * any exception gives false.
     */
    public boolean shouldShowMonthlyPopup() {
        try {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            if (!isCarryOverOn()) {
                // Calendar.MONTH is zero-based (0 is January) and is stored as text such as "2".
                // The default "" never equals a month, so the first call returns true. The value
                // is written before returning, so later calls in the same month return false.
                if (!settings.getString("isPopupInfoCarryOver", "").equalsIgnoreCase("" + month)) {
                    settings.putString("isPopupInfoCarryOver", "" + month);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isCarryOverOn() {
        return AppState.isCarryOver();
    }

    /**
     * Runs each setting method in turn; runAutoBackup catches its own exceptions, so a backup
     * problem does not stop the view from being updated.
     */
    public void applySettings() {
        applyFirstMonthOfYear();
        applyFirstDayOfMonth();
        applyFirstDayOfWeek();
        loadCurrencySettings();
        applyCarryOver();
        runAutoBackup();
        view.hideProgress();
        view.showEmpty();
    }

    public void runAutoBackup() {
        // A null value (never set), "off", or any value other than daily, weekly or monthly starts
        // no backup.
        String autoBackup = settings.getStringOrNull("autobackup_gdrive");
        if (autoBackup == null) return;

        // Any exception, for example a stored stamp in an unexpected format, is printed and skips
        // the backup for this call.
        try {
            if (!autoBackup.equalsIgnoreCase("off")) {
                // Stored values use "dd/MM/yyyy HH:mm:ss". The default "00/00" matches no real
                // date or month, so the first check always backs up.
                String lastBackupInfo = settings.getString("lastbackup_gdrive", "00/00");
                String current = DateFormatter.formatDateWithPattern(new Date(), "dd/MM/yyyy HH:mm:ss");

                if (autoBackup.equalsIgnoreCase("daily")) {

                    String[] lastBackupParts = lastBackupInfo.split(" ");
                    String[] currentParts = current.split(" ");
                    // Index 0 is the dd/MM/yyyy date, so a daily backup runs whenever the date
                    // differs from the stored one.
                    if (!lastBackupParts[0].equalsIgnoreCase(currentParts[0])) {
                        // The sign-in check is required because the DriveFolderTask constructor
                        // reads the account from getLastSignedInAccount without checking for null.
                        if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                            new DriveFolderTask().execute();
                        }
                    }

                } else if (autoBackup.equalsIgnoreCase("weekly")) {

                    // uploadBackup stores the week number. WEEK_OF_YEAR starts at 1, so the
                    // default "0" never matches and the first weekly check backs up.
                    String lastBackupWeek = settings.getString("lastbackup_week_gdrive", "0");

                    int weekOfTheYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);

                    if (!lastBackupWeek.equalsIgnoreCase("" + weekOfTheYear)) {
                        if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                            new DriveFolderTask().execute();
                        }
                    }

                } else if (autoBackup.equalsIgnoreCase("monthly")) {

                    // Splitting "dd/MM/yyyy" on the first "/" only gives ["dd", "MM/yyyy"]. The
                    // default "00/00" gives ["00", "00"].
                    String[] lastBackupParts = lastBackupInfo.split(" ")[0].split("/", 2);
                    String[] currentParts = current.split(" ")[0].split("/", 2);
                    // Index 1 is the MM/yyyy part of the stored and current timestamps.
                    if (!lastBackupParts[1].equalsIgnoreCase(currentParts[1])) {
                        if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                            new DriveFolderTask().execute();
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyCarryOver() {
        // AppState holds the flag that isCarryOverOn, and through it shouldShowMonthlyPopup,
        // reads.
        boolean isCarryOver = settings.getBoolean("isCarryOver");
        AppState.setCarryOver(isCarryOver);
    }

    public void loadCurrencySettings() {
        // The currency is one colon-separated string of country, currency name and symbol; the
        // fallback below follows the same three-part form.
        currency = settings.getStringOrNull("currency");

        showCurrency = settings.getBooleanWithDefault("isShowCurrency", true);
        // The field initializers only apply before this method runs, because both flags are
        // overwritten here.
        showDecimal = settings.getBooleanWithDefault("isShowDecimal", false);

        if (currency == null) {
            currency = "United States:United States dollar:$";
        }

        AppState.setShowCurrencySymbol(showCurrency);
        AppState.setShowDecimals(showDecimal);
        AppState.setCurrency(currency);
    }

    public void applyFirstDayOfMonth() {
        AppState.setFirstDayOfMonthIndex(settings.getInt("first_day_of_month"));
    }

    public void applyFirstDayOfWeek() {
        AppState.setFirstDayOfWeekIndex(settings.getInt("first_day_of_week"));
    }

    public void applyFirstMonthOfYear() {
        AppState.setFirstMonthOfYearIndex(settings.getInt("first_month_of_year"));
    }


    // Google drive integration
    private Drive driveService;
    private String dbPath;
    /**
     * A single thread runs queued uploads one at a time, in the order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * An empty string means no folder has been found yet; DriveFolderTask tests for "" before
     * creating one.
     */
    private String folderId = "";

    /**
     * Preconditions: DriveFolderTask must already have set driveService and folderId. The call
     * returns at once, and the returned Task is not kept, so an error in the upload is not
     * reported here.
     */
    public void uploadBackup() {

        Tasks.call(executor, () -> {
                    File filePath = new File(dbPath);
                    FileContent mediaContent = new FileContent("application/db", filePath);

                    String current = DateFormatter.formatDateWithPattern(new Date(), "dd/MM/yyyy HH:mm:ss");

                    // The file name is the timestamp with ':' removed and '/' and ' ' turned into
                    // '-', giving the form MMAuto(dd-MM-yyyy-HHmmss).
                    com.google.api.services.drive.model.File template = new com.google.api.services.drive.model.File()
                            .setParents(Collections.singletonList(folderId))
                            .setMimeType("application/db")
                            .setName("MMAuto(" + current.replaceAll(":", "")
                                    .replaceAll("/", "-").replaceAll(" ", "-") + ")");

                    com.google.api.services.drive.model.File file = driveService.files().create(template, mediaContent).execute();
                    if (file == null) {
                        throw new IOException("Null result when requesting file creation.");
                    }

                    // Both stamps are written only after Drive returns the created file. A failed
                    // upload keeps the old stamps, so the next runAutoBackup call tries again.
                    settings.putString("lastbackup_gdrive", current);
                    settings.putString("lastbackup_week_gdrive", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + "");

                    return file.getId();
                }
        );

    }

    /**
     * Requires init. The flag is cleared before seeding, and insertDefaultCategories also does
     * nothing when categories already exist.
     */
    public void checkFirstOpen() {

        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        boolean firstOpen = settings.getBooleanWithDefault("isFirstOpen", true);

        if (firstOpen) {
            settings.putBoolean("isFirstOpen", false);
            this.insertDefaultCategories(daoSession, context);
        }
    }

    /**
     * Built on the calling thread: the constructor sets the shared driveService with the
     * DRIVE_FILE scope for the last signed-in account, which callers check is non-null.
     */
    private class DriveFolderTask extends AsyncTask<String, Void, FileList> {

        public DriveFolderTask() {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    context, Collections.singleton(DriveScopes.DRIVE_FILE));

            credential.setSelectedAccount(GoogleSignIn.getLastSignedInAccount(context).getAccount());

            driveService = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    credential)
                    .setApplicationName(context.getString(R.string.app_name))
                    .setRootUrl(System.getProperty("drive.root.url", Drive.DEFAULT_ROOT_URL))
                    .build();
        }

        @Override
        protected FileList doInBackground(String... strings) {
            String pageToken = null;
            FileList result = null;
            do {
                try {
                    // Each pass fetches one page of non-trashed folders named MoneyManager, asking
                    // only for the fields that are read below.
                    result = driveService.files().list()
                            .setQ("mimeType = " + "'application/vnd.google-apps.folder'"
                                    + " and name = 'MoneyManager'" + " and trashed = false")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name, appProperties)")
                            .setPageToken(pageToken)
                            .execute();

                    for (com.google.api.services.drive.model.File file : result.getFiles()) {
                        if (file.getAppProperties() != null) {
                            String appDetail = file.getAppProperties().toString();

                            // The folder is recognised by the package name appearing in its
                            // appProperties, which is the key set at creation below. The break
                            // leaves only the for loop over this page.
                            if (appDetail.contains("" + AppInfo.getPackageName())) {
                                folderId = file.getId();
                                break;
                            }
                        }
                    }

                    pageToken = result.getNextPageToken();

                    // In a do-while(true), continue fetches the next page, so the choice between
                    // creating and uploading is made only after the last page.
                    if (pageToken != null) continue;
                    // When no page held a matching folder, one is created with the package-name
                    // property so that later searches find it.
                    if (folderId.equalsIgnoreCase("")) {
                        try {
                            Map<String, String> appProperties = new HashMap<>();
                            appProperties.put("" + AppInfo.getPackageName(), "MoneyManager");

                            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
                            metadata.setName("MoneyManager");
                            metadata.setMimeType("application/vnd.google-apps.folder");
                            metadata.setAppProperties(appProperties);

                            com.google.api.services.drive.model.File googleFile = driveService.files().create(metadata)
                                    .setFields("id")
                                    .execute();

                            // folderId must be set before uploadBackup, because its lambda reads
                            // the field when it runs.
                            folderId = googleFile.getId();

                            // Upload database file
                            uploadBackup();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Upload database file
                        uploadBackup();

                    }
                    // Ends the loop after one upload attempt, whether a folder was found or
                    // created.
                    break;

                } catch (Exception e) {
                    // A failed list request is printed and ends the loop without uploading.
                    e.printStackTrace();
                    break;
                }
            } while (true);

            // Returns the last page fetched, or null if the first request failed; onPostExecute
            // ignores it.
            return result;
        }

        @Override
        protected void onPostExecute(FileList fileList) {

        }
    }
}
