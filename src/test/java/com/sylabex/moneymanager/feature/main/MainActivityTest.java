/*
 * Starts MainActivity under an English locale and checks what happens around its start. It covers
 * the storage permission request, the Drive backup offer, the monthly carry-over prompt, default
 * category seeding and the about and rate-us entries. Dialog buttons are tapped and the looper
 * idled, then the next started intent is checked. Most tests grant storage first so the start goes
 * past the permission request.
 */
package com.sylabex.moneymanager.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.feature.setting.carryover.CarryOverActivity;
import com.sylabex.moneymanager.feature.setting.databackup.googledrive.GoogleDriveActivity;
import com.sylabex.moneymanager.util.LocaleHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/** Start of the main screen: permissions, carry-over prompt, default categories, drawer items. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainApplication app;

    @Before
    public void setUp() {
        // AsyncTasks run inline so the work MainActivity starts at launch, such as category
        // seeding, is done when start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // the language the splash screen applies from ".lang"
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(".lang", "en").commit();
        // Matches the English preference so checks such as "Version Name" and resource string
        // lookups compare against English text.
        LocaleHelper.setLocale(app, "en");
    }

    /**
     * Granting both storage permissions before building the activity skips the permission request.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null intent gives a plain launch with no requestCode extra.
     */
    private MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Taps a dialog button and idles so the activity the button starts is recorded before the test
     * reads it.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksStorageThenOffersDriveBackup() {
        MainActivity a = start(null);
        // Without storage permission, the start requests READ_EXTERNAL_STORAGE with request code 1
        // and shows no dialog yet.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        // The grant is delivered by hand with the same request code; the dialog that follows leads
        // to GoogleDriveActivity on its positive button.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoogleDriveActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void carryOverPromptOncePerMonthWhileOff() {
        grantStorage();
        MainActivity a = start(null);
        // With storage granted and carry-over off, the first start shows a prompt whose positive
        // button opens CarryOverActivity.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(CarryOverActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // reset clears the latest-dialog record, so the null check below only sees dialogs raised
        // by the second start.
        ShadowAlertDialog.reset();
        start(null);
        assertTrue("same month: no second prompt", ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void carryOverOnMeansNoPromptAndCodeFourOpensInput() {
        grantStorage();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("isCarryOver", true).commit();
        // With carry-over on there is no prompt, and a start carrying requestCode 4 opens
        // InputActivity.
        Intent intent = new Intent(app, MainActivity.class).putExtra("requestCode", 4);
        MainActivity a = start(intent);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void defaultCategoriesInsertedOnce() {
        grantStorage();
        DaoSession session = app.getDaoSession();
        start(null);
        // The expected count is the income and expense defaults added together, read from the same
        // resources the app uses.
        int expected = app.getResources().getStringArray(R.array.category_income).length
                + app.getResources().getStringArray(R.array.category_expense).length;
        assertEquals(expected, session.getCategoryDao().count());
        // Emptying the table and starting again checks that seeding is not repeated just because
        // no categories exist.
        session.getCategoryDao().deleteAll();
        start(null);
        assertEquals("only on the first open", 0, session.getCategoryDao().count());
    }

    @Test
    public void aboutDialogSharesTheApp() {
        grantStorage();
        MainActivity a = start(null);
        // Clears earlier dialogs so the latest one after the taps below is the about dialog.
        ShadowAlertDialog.reset();
        // The settings button reveals the panel holding llAbout; idling lets it appear before the
        // tap.
        a.findViewById(R.id.ibSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.llAbout).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().contains("Version Name"));
        // The neutral button shares the app: a chooser wrapping an ACTION_SEND whose text contains
        // the app name.
        click(about, DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.app_name)));
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null); // the share's answer is not a saved date
    }

    @Test
    public void rateUsOpensStorePage() {
        grantStorage();
        MainActivity a = start(null);
        a.findViewById(R.id.llRateUs).performClick();
        // Rate us opens the store's details page for the app with ACTION_VIEW.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().startsWith("https://play.google.com/store/apps/details"));
    }
}
