/*
 * Robolectric tests run the local backup screen, which copies the app database into a MoneyManager
 * folder under external storage and restores from copies found there. setUp grants storage
 * permissions and opens the screen. backup taps Backup, confirms, and returns the single file
 * whose name fits the backup pattern. The tests check the copy size and the last-backup label, a
 * restore through the chooser ending at the splash screen, and the path where storage permission
 * is first denied and then granted.
 */
package com.sylabex.moneymanager.feature.setting.databackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.feature.setting.databackup.localdrive.LocalDriveActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;
import com.sylabex.moneymanager.model.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LocalDriveTest {
    private MainApplication app;
    private LocalDriveActivity activity;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(LocalDriveActivity.class).setup().get();
    }

    /**
     * Idles so the dialog is shown, presses its positive button, then idles again so the confirmed
     * work runs before the caller checks.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File backup() {
        activity.findViewById(R.id.btBackup).performClick();
        confirm();
        File folder = new File(Environment.getExternalStorageDirectory(), "MoneyManager");
        // Only names that fit the backup pattern count, so other files in the folder are ignored.
        // Exactly one match is expected.
        File[] files = folder.listFiles((d, name) -> name.matches("MM\\(\\d{2}-\\d{2}-\\d{4}-\\d{6}\\)"));
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void backupWritesTheDatabaseToTheMoneyManagerFolderAndShowsTheDate() throws Exception {
        TextView lastBackup = activity.findViewById(R.id.tvLastBackup);
        // The label stays invisible until a backup has been made.
        assertEquals(View.INVISIBLE, lastBackup.getVisibility());
        File file = backup();
        assertEquals(new File(app.resolveDatabasePath(app)).length(), file.length());
        assertEquals(View.VISIBLE, lastBackup.getVisibility());
        // The label ends with " :" and a timestamp of two, two and four digits separated by
        // slashes, then hours, minutes and seconds.
        assertTrue(lastBackup.getText().toString().matches(".* :\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}"));
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvMessage);
        // The confirmation message ends with the full path of the written file.
        assertTrue(message.getText().toString().endsWith(file.getAbsolutePath()));
    }

    @Test
    public void choosingABackupRestoresItAndRestartsFromTheSplash() throws Exception {
        TransactionDao dao = app.getDaoSession().getTransactionDao();
        dao.insert(new Transaction(null, "12", "kept", 0, new Date(), 1L));
        File file = backup();
        dao.insert(new Transaction(null, "34", "after backup", 0, new Date(), 1L));
        assertEquals(2, dao.count());

        // The extra file checks that the chooser lists only backup-named files, so it shows one
        // item.
        new File(file.getParentFile(), "report.pdf").createNewFile(); // exports share the folder
        activity.findViewById(R.id.btRestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, chooser.getItems().length);
        assertEquals(file.getName(), chooser.getItems()[0].toString());
        chooser.clickOnItem(0);
        confirm();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(1, dao.count());
        assertEquals("kept", dao.loadAll().get(0).getDescription());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Non-digit and non-dot characters are stripped from the formatted expense, leaving "12"
        // from the restored row.
        assertEquals("12", ((TextView) main.findViewById(R.id.tvExpense)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void withoutStoragePermissionBackupAsksForItAndRunsOnceGranted() {
        // Permissions are denied before tapping, so the backup asks for them instead of writing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btBackup).performClick();
        confirm();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 0x01, and no folder has been created yet.
        assertEquals(0x01, request.requestCode);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MoneyManager").exists());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Delivering the grant callback runs the pending backup, which leaves one file in the new
        // folder.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "MoneyManager").list().length);
    }
}
