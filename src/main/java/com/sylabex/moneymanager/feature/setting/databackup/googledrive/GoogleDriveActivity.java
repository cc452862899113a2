/*
 * Connects to Google Drive through Google Sign-In and uses a backup manager to back up, list,
 * restore and schedule automatic backups. onCreate makes the manager and the sign-in client, then
 * checkSignIn switches between the signed-in and signed-out layouts. The Connect button starts the
 * sign-in screen, and onActivityResult hands the result to the manager. Backup and restore taps
 * show a shared progress dialog, and the manager reports back through onBackupSuccess,
 * onFilesListed, onDownloadSuccess or onError, each of which dismisses it. The four frequency
 * check boxes act as one choice, redrawn from the value the manager stores.
 */
package com.sylabex.moneymanager.feature.setting.databackup.googledrive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.CustomDialog;

import com.chad.mymoneydiary.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.model.FileList;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;

public class GoogleDriveActivity extends BaseActivity implements GoogleDriveView {

    /**
     * Created in hideEmpty; every show and dismiss call below relies on that having run.
     */
    private ProgressDialog progressDialog;
    private GoogleDriveBackupManager backupManager;
    private GoogleSignInClient signInClient;

    private TextView infoText;
    private TextView lastBackupText;
    private CheckBox offCheckBox;
    private CheckBox dailyCheckBox;
    private CheckBox weeklyCheckBox;
    private CheckBox monthlyCheckBox;

    /**
     * Clears all four boxes and then checks exactly one, so tapping a box cannot leave two
     * checked. Any stored value other than off, daily or weekly, ignoring case, shows as monthly.
     * A missing value is stored as off first, so checkBox is never null at the final line.
     */
    private void refreshFrequency() {
        offCheckBox.setChecked(false);
        dailyCheckBox.setChecked(false);
        weeklyCheckBox.setChecked(false);
        monthlyCheckBox.setChecked(false);

        String autoBackup = backupManager.getAutoBackupSetting();
        CheckBox checkBox = null;
        if (autoBackup != null) {
            if (autoBackup.equalsIgnoreCase("off")) {
                checkBox = offCheckBox;
            } else if (autoBackup.equalsIgnoreCase("daily")) {
                checkBox = dailyCheckBox;
            } else if (autoBackup.equalsIgnoreCase("weekly")) {
                checkBox = weeklyCheckBox;
            } else {
                checkBox = monthlyCheckBox;
            }
        } else {
            backupManager.setAutoBackup("off");
            checkBox = offCheckBox;
        }

        checkBox.setChecked(true);
    }

    private void refreshLastBackup() {
        String lastBackup = backupManager.getLastBackup();
        // INVISIBLE rather than GONE keeps the line's space in the layout when no backup has been
        // recorded.
        lastBackupText.setVisibility(lastBackup == null ? View.INVISIBLE : View.VISIBLE);
        lastBackupText.setText(getString(R.string.last_backup) + " :" + lastBackup);
    }

    private void showSignedInUi() {
        offCheckBox.setVisibility(View.VISIBLE);
        dailyCheckBox.setVisibility(View.VISIBLE);
        weeklyCheckBox.setVisibility(View.VISIBLE);
        monthlyCheckBox.setVisibility(View.VISIBLE);

        findViewById(R.id.btBackup).setVisibility(View.VISIBLE);
        findViewById(R.id.btRestore).setVisibility(View.VISIBLE);
        findViewById(R.id.btConnect).setVisibility(View.GONE);
        findViewById(R.id.btLogout).setVisibility(View.VISIBLE);
    }

    private void showSignedOutUi() {
        offCheckBox.setVisibility(View.GONE);
        dailyCheckBox.setVisibility(View.GONE);
        weeklyCheckBox.setVisibility(View.GONE);
        monthlyCheckBox.setVisibility(View.GONE);

        findViewById(R.id.btBackup).setVisibility(View.GONE);
        findViewById(R.id.btRestore).setVisibility(View.GONE);
        findViewById(R.id.btConnect).setVisibility(View.VISIBLE);
        findViewById(R.id.btLogout).setVisibility(View.GONE);
    }

    /**
     * The UI work waits for the sign-out task to finish, so checkSignIn then finds no account and
     * shows the signed-out layout. Automatic backup is then set to off and the boxes are redrawn.
     * Exceptions thrown while starting the sign-out are only printed.
     */
    private void signOut() {
        try {
            signInClient.signOut().addOnCompleteListener(task -> {
                checkSignIn();
                backupManager.setAutoBackup("off");
                refreshFrequency();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a remembered account, the manager is signed in with null result data instead of a
     * sign-in result, and the signed-in controls are shown.
     */
    private void checkSignIn() {
        if (GoogleSignIn.getLastSignedInAccount(this) == null) {
            showSignedOutUi();
        } else {
            backupManager.signIn(null);
            showSignedInUi();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GoogleDriveActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_drive);
        setToolbarTitle("Google Drive");
        setHomeAsUp(true);

        backupManager = new GoogleDriveBackupManager(this);
        backupManager.init(this);

        // Requests the email and the drive.file scope, which limits Drive access to files this app
        // creates or opens.
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build());

        checkSignIn();
    }

    @Override
    public void showProgress() {

    }

    /**
     * Failure callback: if the manager has no user name, the sign-in is treated as lost and the
     * Connect layout returns.
     */
    @Override
    public void onError() {
        progressDialog.dismiss();
        showMessage(getString(R.string.no_connection));

        if (backupManager.getUsername() == null) {
            showSignedOutUi();
        }
    }

    @Override
    public void onFilesListed(final FileList files) {
        progressDialog.dismiss();

        // names runs parallel to the file list, so the tapped index i picks the same file.
        final String[] names = new String[files.getFiles().size()];
        for (int i = 0; i < files.getFiles().size(); i++) {
            names[i] = files.getFiles().get(i).getName() + "";
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With no files the dialog shows a message instead of a list, so there is nothing to tap.
        if (names.length > 0) {
            builder.setItems(names, (dialogInterface, i) -> {
                // The progress dialog reappears while the chosen file downloads; onDownloadSuccess
                // or onError dismisses it.
                progressDialog.show();
                backupManager.downloadFile(files.getFiles().get(i).getId());
            });
        } else {
            builder.setMessage(getString(R.string.no_data_available));
        }

        // The empty listener is enough for the close button, since the dialog dismisses itself
        // when any of its buttons is pressed.
        builder.setNegativeButton(R.string.close, (dialogInterface, i) -> {
        });
        builder.create().show();
    }

    @Override
    public void hideEmpty() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait) + "...");

        infoText = findViewById(R.id.tvInfo);
        infoText.setText(getString(R.string.info_google_drive));

        lastBackupText = findViewById(R.id.tvLastBackup);

        offCheckBox = findViewById(R.id.cbOff);
        dailyCheckBox = findViewById(R.id.cbDaily);
        weeklyCheckBox = findViewById(R.id.cbWeekly);
        monthlyCheckBox = findViewById(R.id.cbMonthly);

        // Both refreshes read from the backup manager, which is already assigned by this point.
        refreshLastBackup();
        refreshFrequency();
    }

    @Override
    public void onDownloadSuccess() {
        try {
            progressDialog.dismiss();
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setIconResId(R.drawable.ic_action_tick);
            builder.setTitle("");
            builder.setContent(getString(R.string.restore_data_is_successfully));
            // Not cancellable, so the user must press OK, which starts SplashActivity.
            builder.setCancelable(false, false);
            builder.setNegativeButton(getString(R.string.ok), dialog -> {
                dialog.dismiss();
                SplashActivity.start(this);
            });
            builder.setAnimation(7);
            builder.setColors(ContextCompat.getColor(this, R.color.colorPrimary),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.colorPrimary));
            builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackupSuccess() {
        progressDialog.dismiss();
        showError(getString(R.string.successfully_backup));
        // Rereads the last backup time so the new backup shows at once.
        refreshLastBackup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used when Connect starts the sign-in intent.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                backupManager.signIn(data);
                showSignedInUi();
            } else {
                // When sign-in is cancelled or fails, the backup and restore buttons are greyed
                // and disabled.
                findViewById(R.id.btBackup).setBackgroundResource(R.drawable.round_gray);
                findViewById(R.id.btBackup).setEnabled(false);
                findViewById(R.id.btRestore).setBackgroundResource(R.drawable.round_gray);
                findViewById(R.id.btRestore).setEnabled(false);
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btBackup) {
            // Each long operation shows the progress dialog first; the matching callback dismisses
            // it.
            progressDialog.show();
            backupManager.backup();
        } else if (view.getId() == R.id.btRestore) {
            progressDialog.show();
            backupManager.listBackups();
        } else if (view.getId() == R.id.cbOff) {
            // Each frequency box stores its value and then redraws all four boxes from the stored
            // setting.
            backupManager.setAutoBackup("off");
            refreshFrequency();
        } else if (view.getId() == R.id.cbDaily) {
            backupManager.setAutoBackup("daily");
            refreshFrequency();
        } else if (view.getId() == R.id.cbWeekly) {
            backupManager.setAutoBackup("weekly");
            refreshFrequency();
        } else if (view.getId() == R.id.cbMonthly) {
            backupManager.setAutoBackup("monthly");
            refreshFrequency();
        } else if (view.getId() == R.id.btConnect) {
            // Builds a fresh client with the same options as onCreate before launching the sign-in
            // screen.
            signInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                            .build());

            startActivityForResult(signInClient.getSignInIntent(), 0);
        } else if (view.getId() == R.id.btLogout) {
            signOut();
        }
    }
}
