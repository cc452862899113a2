/*
 * Uploads the local database to a Drive folder tagged with the app's package name, lists that
 * folder's backups, downloads one over the local database, and runs automatic uploads from a
 * stored daily, weekly or monthly option. signIn builds the Drive client and queues
 * FindFolderTask, which sets folderId. Listings and uploads are queued later on the same
 * single-thread executor and read drive and folderId, so they depend on a lookup queued ahead of
 * them. Manual backups, downloads and listings report to GoogleDriveView on the main thread. The
 * username, the option, and the last backup date and week are kept in PreferencesManager under
 * gdrive keys.
 */
package com.sylabex.moneymanager.feature.setting.databackup.googledrive;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.chad.mymoneydiary.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.AppInfo;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.PreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Backs up the app database to a "MoneyManager" folder in Google Drive. init must run first, since
 * it sets context, preferences and databasePath. Drive calls run off the main thread and report back
 * through the view.
 */
public class GoogleDriveBackupManager implements ContextAware {

    /**
     * Replaced by each FindFolderTask constructor and null before the first one, so every Drive
     * call here needs a prior signIn.
     */
    private Drive drive;
    private GoogleDriveView view;
    /**
     * One thread runs the folder lookup, listings and uploads one at a time, in the order they were
     * submitted, so a listing or upload waits for the folder.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * The live database file: it is the body of each upload and is overwritten by a download.
     */
    private String databasePath = "";
    private PreferencesManager preferences;
    private Context context;
    /**
     * Stays empty until FindFolderTask finds or creates the backup folder; each lookup starts
     * afresh. Uploads and listings use it as the parent id.
     */
    private String folderId = "";
    /**
     * setAutoBackup writes this only to check that someone is signed in; uploads use the
     * credential built in FindFolderTask.
     */
    private GoogleSignInAccount account = null;

    public GoogleDriveBackupManager(GoogleDriveView view) {
        this.view = view;
    }

    /**
     * data is the sign-in result Intent; when present, the account's display name is saved before
     * the folder lookup is queued. With null data, the lookup uses the account already signed in.
     * A failed sign-in is only logged and queues no lookup.
     */
    public void signIn(Intent data) {
        if (data != null) {
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(googleSignInAccount -> {
                        setUsername(googleSignInAccount.getDisplayName());
                        new FindFolderTask().executeOnExecutor(executor);
                    })
                    .addOnFailureListener(e -> Log.e("Login", "Unable to sign in.", e));
        } else {
            new FindFolderTask().executeOnExecutor(executor);
        }
    }

    public void init(Context context) {
        this.context = context;
        preferences = new PreferencesManager(context);
        databasePath = ((MainApplication) context.getApplicationContext()).resolveDatabasePath(context);
        view.hideEmpty();
        view.showProgress();
    }

    /**
     * The timestamp is taken on the calling thread, so the name records when the backup was asked
     * for, not when the queued upload starts. Example: "dd/MM/yyyy HH:mm:ss" loses its colons, and
     * its slashes and space become hyphens, giving the name MM(dd-MM-yyyy-HHmmss). Any exception
     * in the callable, including the IOException for a null result, fails the returned Task.
     */
    private Task<String> createBackupFile() {
        Date date = new Date();
        String dateStr = DateFormatter.formatDateWithPattern(date, "dd/MM/yyyy HH:mm:ss");

        return Tasks.call(executor, () -> {
            File file = new File(databasePath);
            FileContent mediaContent = new FileContent("application/db", file);
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setParents(Collections.singletonList(folderId))
                    .setMimeType("application/db")
                    .setName("MM" + "(" + dateStr.replaceAll("\\:", "").replaceAll("\\/", "-").replaceAll(" ", "-") + ")");

            com.google.api.services.drive.model.File googleFile = drive.files().create(metadata, mediaContent).execute();
            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }
            // The stored string keeps its "dd/MM/yyyy" form, because setAutoBackup compares its
            // date, and its month and year.
            saveLastBackup(dateStr);

            return googleFile.getId();
        });
    }

    /**
     * Listeners added without an executor run on the main thread, so the view is called there. A
     * failed upload leaves the last-backup values as they were, because saveLastBackup runs only
     * after create returns a file.
     */
    public void backup() {
        this.createBackupFile()
                .addOnSuccessListener(fileId -> view.onBackupSuccess())
                .addOnFailureListener(exception -> view.onError());
    }

    public void downloadFile(String fileId) {
        // Runs on AsyncTask's default executor, not the manager's single thread; it reads drive
        // and the file id but not folderId.
        new DownloadFileTask(fileId).execute();
    }

    public void listBackups() {
        // Queued behind any pending folder lookup on the shared executor, so the query sees the
        // folderId that lookup set.
        new ListBackupsTask().executeOnExecutor(executor);
    }

    public String getAutoBackupSetting() {
        return preferences.getStringOrNull("autobackup_gdrive");
    }

    /**
     * Stores the option, then uploads at once if the current period has no backup yet. "off" and
     * unknown values are only stored. Daily compares the date, monthly the month and year, and
     * weekly the stored WEEK_OF_YEAR.
     */
    public void setAutoBackup(String autoOption) {
        // Saved before any check, so the option sticks even when no upload follows or an exception
        // is caught below.
        preferences.putString("autobackup_gdrive", autoOption);
        Date date = null;
        try {
            if (autoOption.equalsIgnoreCase("off")) {
                return;
            }
            // The "00/00" default matches no real date or month, so the first check always
            // proceeds.
            String lastBackup = preferences.getString("lastbackup_gdrive", "00/00");
            date = new Date();
            String dateStr = DateFormatter.formatDateWithPattern(date, "dd/MM/yyyy HH:mm:ss");
            if (autoOption.equalsIgnoreCase("daily")) {
                // split(" ")[0] keeps only the dd/MM/yyyy part of both strings, so any backup made
                // earlier the same day skips this one.
                if (lastBackup.split(" ")[0].equalsIgnoreCase(dateStr.split(" ")[0]))
                    return;
                // With no signed-in account nothing is uploaded; the stored option is checked
                // again on the next call.
                account = GoogleSignIn.getLastSignedInAccount(context);
                if (account == null)
                    return;
            } else if (autoOption.equalsIgnoreCase("weekly")) {
                String lastBackupWeek = preferences.getString("lastbackup_week_gdrive", "0");
                // Only the week number is compared, as a string. The "0" default matches no
                // WEEK_OF_YEAR, which starts at 1.
                if (lastBackupWeek.equalsIgnoreCase(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + ""))
                    return;
                account = GoogleSignIn.getLastSignedInAccount(context);
                if (account == null)
                    return;
            } else if (autoOption.equalsIgnoreCase("monthly")) {
                // substring(2, 10) of "dd/MM/yyyy HH:mm:ss" is "/MM/yyyy", so a stored date ending
                // with it means this month already has a backup.
                if (lastBackup.split(" ")[0].endsWith(dateStr.substring(2, 10)))
                    return;
                account = GoogleSignIn.getLastSignedInAccount(context);
                if (account == null)
                    return;
            } else {
                return;
            }
            // autoBackup reads drive and folderId, which only FindFolderTask sets, so this relies
            // on a lookup having run or being queued ahead on the executor.
            autoBackup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUsername() {
        return preferences.getStringOrNull("username_gdrive");
    }

    public void setUsername(String username) {
        preferences.putString("username_gdrive", username);
    }

    public String getLastBackup() {
        return preferences.getStringOrNull("lastbackup_gdrive");
    }

    /**
     * Writes both values together, so the daily and monthly checks and the weekly check all see
     * the same backup. The week is read when this runs, on the executor thread for uploads.
     */
    public void saveLastBackup(String date) {
        preferences.putString("lastbackup_gdrive", date);
        preferences.putString("lastbackup_week_gdrive", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + "");
    }

    /**
     * Makes the same upload as createBackupFile, but with the MMAuto prefix and a timestamp taken
     * when the executor runs it. The returned Task is dropped, so its outcome reaches no view
     * callback. Only a successful create updates the last-backup values.
     */
    public void autoBackup() {
        Tasks.call(executor, () -> {
                    File file = new File(databasePath);
                    FileContent mediaContent = new FileContent("application/db", file);
                    Date date = new Date();
                    String dateStr = DateFormatter.formatDateWithPattern(date, "dd/MM/yyyy HH:mm:ss");
                    com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                            .setParents(Collections.singletonList(folderId))
                            .setMimeType("application/db")
                            .setName("MMAuto" + "(" + dateStr.replaceAll("\\:", "").replaceAll("\\/", "-").replaceAll(" ", "-") + ")");

                    com.google.api.services.drive.model.File googleFile = drive.files().create(metadata, mediaContent).execute();
                    if (googleFile == null) {
                        throw new IOException("Null result when requesting file creation.");
                    }

                    saveLastBackup(dateStr);
                    return googleFile.getId();
                }
        );
    }

    /**
     * Constructed on the caller's thread, where it replaces drive with a client for the last
     * signed-in account; doInBackground then runs on whatever executor it is started with.
     */
    private class FindFolderTask extends AsyncTask<String, Void, FileList> {

        public FindFolderTask() {
            // The drive.file scope limits the client to files this app created or opened, which
            // includes the folder and backups it makes.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    context,
                    Collections.singleton("https://www.googleapis.com/auth/drive.file"));
            credential.setSelectedAccount(GoogleSignIn.getLastSignedInAccount(context).getAccount());

            // The drive.root.url system property can override the root URL; otherwise the public
            // Drive endpoint is used.
            drive = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    credential)
                    .setApplicationName(context.getString(R.string.app_name))
                    .setRootUrl(System.getProperty("drive.root.url", Drive.DEFAULT_ROOT_URL))
                    .build();
        }

        // Finds the app's backup folder by its app properties tag, creating it when none exists.
        @Override
        protected FileList doInBackground(String... params) {
            FileList result = null;
            String pageToken = null;
            // Cleared before searching, so an id from an earlier lookup doesn't survive a failed
            // one.
            folderId = "";
            try {
                do {
                    // Lists only non-trashed folders named MoneyManager, and asks for
                    // appProperties so the package tag can be checked.
                    result = drive.files().list().setQ("mimeType = 'application/vnd.google-apps.folder' and name = 'MoneyManager' and trashed = false").setSpaces("drive").setFields("nextPageToken, files(id, name, appProperties)").setPageToken(pageToken).execute();
                    for (com.google.api.services.drive.model.File file : result.getFiles()) {
                        if (file.getAppProperties() != null) {
                            // The tag is matched against the map's string form. A folder counts as
                            // the app's when that text contains the package name, which the map
                            // set at creation does.
                            if (file.getAppProperties().toString().contains(AppInfo.getPackageName() + "")) {
                                folderId = file.getId();
                                // break ends only this page's loop; paging still runs to the last
                                // page.
                                break;
                            }
                        }
                    }
                    pageToken = result.getNextPageToken();
                } while (pageToken != null);
                // No page held a tagged folder, so one is created with the package name as an
                // appProperties key, which lets later lookups find it.
                if (folderId.equalsIgnoreCase("")) {
                    try {
                        String appProperty = AppInfo.getPackageName() + "";
                        Map<String, String> map = new HashMap<>();
                        map.put(appProperty, "MoneyManager");
                        com.google.api.services.drive.model.File folderMetadata = new com.google.api.services.drive.model.File();
                        folderMetadata.setName("MoneyManager");
                        folderMetadata.setMimeType("application/vnd.google-apps.folder");
                        folderMetadata.setAppProperties(map);
                        com.google.api.services.drive.model.File folder = drive.files().create(folderMetadata)
                                .setFields("id")
                                .execute();
                        folderId = folder.getId();
                    } catch (Exception e) {
                        // A failed create leaves folderId empty, which onPostExecute reports.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the last page is returned; onPostExecute checks folderId, not this list.
            return result;
        }

        @Override
        protected void onPostExecute(FileList fileList) {
            // No folder means the lookup failed, and backups and listings would have no parent.
            if (folderId.isEmpty()) {
                view.onError();
            }
        }
    }

    /**
     * Overwrites the local database at databasePath with the Drive file's content.
     */
    private class DownloadFileTask extends AsyncTask<String, Void, Boolean> {

        private final String fileId;

        public DownloadFileTask(String fileId) {
            this.fileId = fileId;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean downloaded = false;
            // The whole file is read before the database is opened for writing, so a download
            // that breaks off partway leaves the database as it was.
            ByteArrayOutputStream download = new ByteArrayOutputStream();
            // executeMediaAsInputStream streams the file's content rather than its metadata. A
            // failure here or while writing leaves downloaded false.
            try (InputStream fileInputStream = drive.files().get(fileId).executeMediaAsInputStream()) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fileInputStream.read(buffer)) > 0) {
                    download.write(buffer, 0, length);
                }
                // FileOutputStream truncates the existing database, then the buffered bytes are
                // written in one go.
                try (FileOutputStream fileOutputStream = new FileOutputStream(databasePath)) {
                    download.writeTo(fileOutputStream);
                }
                downloaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloaded;
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            if (downloaded) {
                view.onDownloadSuccess();
            } else {
                view.onError();
            }
        }
    }

    private class ListBackupsTask extends AsyncTask<String, Void, FileList> {

        public ListBackupsTask() {
        }

        @Override
        protected FileList doInBackground(String... params) {
            FileList result = null;
            String pageToken = null;
            // The files of every page are gathered into the last page's list. An exception stops
            // paging and returns null, so an incomplete list is never shown.
            List<com.google.api.services.drive.model.File> files = new ArrayList<>();
            do {
                try {
                    // Lists the non-trashed children of the folder that FindFolderTask found.
                    result = drive.files().list()
                            .setQ("'" + folderId + "' in parents and trashed = false")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name, appProperties)")
                            .setPageToken(pageToken)
                            .execute();
                    files.addAll(result.getFiles());
                    pageToken = result.getNextPageToken();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } while (pageToken != null);

            // setFiles returns the same FileList, now holding the files from every page; its
            // nextPageToken is the last page's, which is null.
            return result.setFiles(files);
        }

        @Override
        protected void onPostExecute(FileList fileList) {
            if (fileList != null) {
                view.onFilesListed(fileList);
            } else {
                view.onError();
            }
        }
    }
}
