/*
 * Robolectric tests run the Google Drive backup screen against a local DriveServer over HTTP,
 * whose address reaches the app through the system property drive.root.url. connect opens the
 * screen and signs in a shadow account through the sign-in screen. The tests then cover folder
 * lookup, manual backup, restore, paged listing, a download cut partway, and automatic backups at
 * app start. The server and its folder are static and shared across tests, and setUp empties the
 * folder before each test. Uploads run on their own threads, so tests poll with waitFor while
 * idling the main looper.
 */
package com.sylabex.moneymanager.feature.setting.databackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.model.File;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.feature.setting.databackup.googledrive.GoogleDriveActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DriveServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleDriveTest {
    /** One Drive stand-in for the whole run, on a free port; emptied per test. */
    private static DriveServer server;
    /**
     * Backing directory of DriveServer: file content is stored under the file id, and metadata as
     * id plus ".json".
     */
    private static java.io.File folder;
    private MainApplication app;
    private GoogleDriveActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Created once with port 0 so the OS picks a free port. The cut-download test sets the
        // field back to null, and the next setUp then starts a new server.
        if (server == null) {
            folder = Files.createTempDirectory("drive").toFile();
            server = new DriveServer(folder, 0);
        }
        // Set again in every test because a recreated server can have a different port.
        System.setProperty("drive.root.url", "http://127.0.0.1:" + server.port() + "/");
        // Deleting every stored file empties the server, so counts by prefix start at zero in each
        // test.
        for (java.io.File f : folder.listFiles()) {
            f.delete();
        }
        // AsyncTasks run at once on the calling thread; the uploads keep their own executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Clears the inline executor override from setUp so it does not carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round so
     * results posted from background threads are delivered. The final assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Filters the server listing by name prefix. "MM(" matches manual backups but not "MMAuto("
     * automatic ones, because the character after "MM" differs.
     */
    private List<File> files(String prefix) throws Exception {
        List<File> found = new ArrayList<>();
        for (File f : server.files()) {
            if (f.getName().startsWith(prefix)) {
                found.add(f);
            }
        }
        return found;
    }

    /**
     * Wraps the checked exception so the count can be used inside BooleanSupplier lambdas.
     */
    private int count(String prefix) {
        try {
            return files(prefix).size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the Drive screen and connects a local account through the sign-in screen. */
    private void connect() {
        activity = Robolectric.buildActivity(GoogleDriveActivity.class).setup().get();
        // Before sign-in, Backup is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btBackup).getVisibility());
        activity.findViewById(R.id.btConnect).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        // The account is added so the sign-in screen has an entry to list.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        // The sign-in screen that the manifest names for this intent; the account is tapped there.
        String screen = app.getPackageManager().resolveActivity(signIn, 0).activityInfo.name;
        assertEquals(SignInActivity.class.getName(), screen);
        SignInActivity picker = Robolectric.buildActivity(SignInActivity.class, new Intent(signIn)).setup().get();
        // The account list is the first child of the content view. Item 0 is the only account
        // added.
        ListView accounts = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(accounts).performItemClick(0);
        // Hands the picker's result back to the Drive screen as an activity result. The idle runs
        // the sign-in completion and the folder lookup.
        shadowOf(activity).receiveResult(signIn, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps, then idles the main looper so work posted by the click runs before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectFindsOrMakesTheFolderThenDisconnectTurnsAutoBackupOff() throws Exception {
        connect();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btBackup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btConnect).getVisibility());
        assertEquals("me@example.com", new PreferencesManager(app).getStringOrNull("username_gdrive"));
        File driveFolder = files("MoneyManager").get(0);
        assertEquals("application/vnd.google-apps.folder", driveFolder.getMimeType());
        // The folder is marked with an app property keyed by the package name, holding
        // "MoneyManager".
        assertEquals("MoneyManager", driveFolder.getAppProperties().get(app.getPackageName()));
        // Reopening while signed in finds the folder by that mark rather than creating a second
        // one, so the count stays 1.
        Robolectric.buildActivity(GoogleDriveActivity.class).setup(); // signed in: finds the same folder
        assertEquals(1, count("MoneyManager"));

        // Weekly auto backup is chosen first, so logging out can be seen to switch the setting to
        // "off".
        click(R.id.cbWeekly);
        click(R.id.btLogout);
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btConnect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btRestore).getVisibility());
        assertEquals("off", new PreferencesManager(app).getStringOrNull("autobackup_gdrive"));
    }

    @Test
    public void backupUploadsTheDatabaseIntoTheMoneyManagerFolder() throws Exception {
        connect();
        click(R.id.btBackup);
        // The last-backup label turns visible only after the upload finishes on its own executor,
        // hence the polling.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tvLastBackup)).getVisibility() == View.VISIBLE);
        File backup = files("MM(").get(0);
        // The name pattern is MM( followed by digit groups of 2, 2, 4 and 6 separated by dashes,
        // then ).
        assertTrue(backup.getName().matches("MM\\(\\d{2}-\\d{2}-\\d{4}-\\d{6}\\)"));
        assertEquals(files("MoneyManager").get(0).getId(), backup.getParents().get(0));
        assertEquals("application/db", backup.getMimeType());
        byte[] db = Files.readAllBytes(new java.io.File(app.resolveDatabasePath(app)).toPath());
        // The uploaded content has the same length as the local database file.
        assertEquals(db.length, new java.io.File(folder, backup.getId()).length());
    }

    @Test
    public void pickingABackupFromTheListRestoresIt() throws Exception {
        TransactionDao dao = app.getDaoSession().getTransactionDao();
        // One row exists at backup time and a second is added after it, so a correct restore
        // leaves only "kept".
        dao.insert(new Transaction(null, "12", "kept", 0, new Date(), 1L));
        connect();
        click(R.id.btBackup);
        waitFor(() -> count("MM(") == 1);
        dao.insert(new Transaction(null, "34", "after backup", 0, new Date(), 1L));

        click(R.id.btRestore);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, list.getItems().length); // the backups, not their folder
        assertEquals(files("MM(").get(0).getName(), list.getItems()[0].toString());
        list.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button of the success dialog restarts the app from SplashActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(1, dao.count());
        assertEquals("kept", dao.loadAll().get(0).getDescription());
    }

    @Test
    public void theRestoreListHoldsEveryPageOfBackups() throws Exception {
        connect();
        String parent = files("MoneyManager").get(0).getId();
        // 101 entries force a second page. Their metadata is written straight into the server
        // folder in the JSON form GsonFactory produces for File.
        for (int i = 0; i < 101; i++) { // Drive lists 100 files a page
            File old = new File().setId("old" + i).setName("MM(old" + i + ")").setParents(Collections.singletonList(parent));
            Files.write(new java.io.File(folder, old.getId() + ".json").toPath(), GsonFactory.getDefaultInstance().toByteArray(old));
        }
        click(R.id.btRestore);
        // All 101 backups appear, so the list follows the next-page tokens.
        assertEquals(101, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void aDownloadCutOffPartwayLeavesTheDatabaseAsItWas() throws Exception {
        connect();
        click(R.id.btBackup);
        waitFor(() -> count("MM(") == 1);
        click(R.id.btRestore);
        Path db = Paths.get(app.resolveDatabasePath(app));
        // The database bytes are taken before the restore attempt, to compare against afterwards.
        byte[] before = Files.readAllBytes(db);
        // The network fails partway: in place of the stand-in, a server that sends the first
        // kilobyte of the file, then drops the connection.
        server.stop();
        // The raw socket takes the freed port, so the app's next request reaches it. The field is
        // set to null so the next setUp builds a new server.
        ServerSocket cut = new ServerSocket(server.port());
        server = null;
        new Thread(() -> {
            try (Socket socket = cut.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads request lines up to the blank line that ends the headers, so the reply is
                // sent only after the full request has arrived.
                while (!request.readLine().isEmpty()) {
                }
                // The header announces the full database length, but only 1024 bytes follow before
                // the socket closes. This needs a database larger than 1 KB.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + before.length + "\r\n\r\n").getBytes());
                socket.getOutputStream().write(before, 0, 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        // Tapping the listed backup starts the download against the cut connection.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        cut.close();
        // The database is byte-for-byte unchanged after the failed download.
        assertArrayEquals(before, Files.readAllBytes(db));
    }

    @Test
    public void autoBackupChosenWhileTheFolderIsLookedUpGoesIntoIt() throws Exception {
        connect();
        // Without the inline override, the folder lookup started by the new screen runs off the
        // main thread.
        ShadowPausedAsyncTask.reset(); // the screen looks up the folder in the background
        synchronized (server) { // on a slow network: the stand-in answers after the tap
            activity = Robolectric.buildActivity(GoogleDriveActivity.class).setup().get();
            click(R.id.cbDaily);
            Thread.sleep(300);
        }
        // The automatic backup lands in the MoneyManager folder found by the lookup, as its parent
        // id shows.
        waitFor(() -> count("MMAuto(") == 1);
        assertEquals(files("MoneyManager").get(0).getId(), files("MMAuto(").get(0).getParents().get(0));
    }

    @Test
    public void cancelledSignInLeavesBackupAndRestoreDisabled() {
        activity = Robolectric.buildActivity(GoogleDriveActivity.class).setup().get();
        activity.findViewById(R.id.btConnect).performClick();
        // A cancelled result with no data leaves Backup and Restore disabled and no account signed
        // in.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(activity.findViewById(R.id.btBackup).isEnabled());
        assertFalse(activity.findViewById(R.id.btRestore).isEnabled());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    /**
     * Starting the main screen is where due automatic backups are launched. The 300 ms sleep gives
     * a background upload time to begin before counting.
     */
    private void startMain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
    }

    @Test
    public void automaticBackupRunsAtStartOnlyWhenDue() throws Exception {
        connect();
        PreferencesManager prefs = new PreferencesManager(app);
        click(R.id.cbDaily); // no backup yet today: one runs at once
        // the date is recorded after the stand-in holds the file
        waitFor(() -> count("MMAuto(") == 1 && prefs.getStringOrNull("lastbackup_gdrive") != null);
        assertTrue(((CheckBox) activity.findViewById(R.id.cbDaily)).isChecked());
        startMain();
        // A second start on the same day adds no daily backup.
        assertEquals(1, count("MMAuto("));

        // An old last-backup time and week "0" make every schedule due. With Off chosen, the start
        // still runs nothing.
        prefs.putString("lastbackup_gdrive", "00/00/2000 00:00:00");
        prefs.putString("lastbackup_week_gdrive", "0");
        click(R.id.cbOff);
        startMain();
        assertEquals(1, count("MMAuto("));

        // Weekly is set directly in the preferences. The start runs one backup, and the recorded
        // week then changes from "0".
        prefs.putString("autobackup_gdrive", "weekly");
        startMain();
        waitFor(() -> count("MMAuto(") == 2 && !prefs.getString("lastbackup_week_gdrive", "0").equals("0"));
        // A further start in the same week runs none.
        startMain();
        assertEquals(2, count("MMAuto("));

        prefs.putString("autobackup_gdrive", "monthly"); // the weekly backup was this month
        startMain();
        assertEquals(2, count("MMAuto("));
        // With the last backup time reset, the monthly schedule is due again and a third backup
        // appears.
        prefs.putString("lastbackup_gdrive", "00/00/2000 00:00:00");
        startMain();
        waitFor(() -> count("MMAuto(") == 3);
    }
}
