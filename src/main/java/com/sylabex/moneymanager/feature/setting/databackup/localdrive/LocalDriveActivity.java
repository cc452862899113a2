/*
 * Screen for backing up the database to a MoneyManager folder on device storage and restoring it
 * from there. onCreate builds LocalDriveBackupManager and calls init, which calls back hideEmpty
 * to bind the info and last-backup views. Backup and restore each pass a confirmation dialog and a
 * storage permission check before calling the manager. The manager reports through onBackupCreated
 * or onRestoreSuccess. restoreFileName carries the chosen name from the file chooser to the
 * restore call, including across the permission prompt.
 */
package com.sylabex.moneymanager.feature.setting.databackup.localdrive;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.dialog.CustomDialog;
import com.obsez.android.lib.filechooser.ChooserDialog;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.feature.splash.SplashActivity;

import java.io.File;
import java.util.Date;

public class LocalDriveActivity extends BaseActivity implements LocalDriveView {
    private LocalDriveBackupManager backupManager;
    private TextView infoView;
    /**
     * Only the name of the picked file, with no folder; the manager rebuilds the path from the
     * same storage-folder rule.
     */
    private String restoreFileName;
    private TextView lastBackupView;

    @Override
    public void showProgress() {

    }

    /**
     * Permissions are requested only when both are denied. If either is granted, the backup runs
     * at once, or once the user grants it. 0x01 marks a backup request; restore uses 0x02.
     */
    private void requestBackupPermission() {
        String readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String[] permissions = {readPermission, writePermission};

        if (ContextCompat.checkSelfPermission(this, readPermission) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, writePermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 0x01);
        } else {
            backupManager.backup(new Date());
        }
    }

    /**
     * Restores restoreFileName, so the chooser must have set it before this runs.
     */
    private void requestRestorePermission() {
        String readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String[] permissions = {readPermission, writePermission};

        if (ContextCompat.checkSelfPermission(this, readPermission) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, writePermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 0x02);
        } else {
            backupManager.restore(restoreFileName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first result is the read permission; the two are granted together.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reached only when the read permission was granted; a denial does nothing until the
            // user taps again.
            if (requestCode == 0x01) {
                backupManager.backup(new Date());
            } else if (requestCode == 0x02) {
                backupManager.restore(restoreFileName);
            }
        }
    }

    /**
     * When nothing is stored, INVISIBLE keeps the line's space in the layout. The text is set in
     * both cases.
     */
    private void refreshLastBackup() {
        String lastBackup = backupManager.getLastBackup();
        lastBackupView.setVisibility(lastBackup == null ? View.INVISIBLE : View.VISIBLE);
        lastBackupView.setText(getString(R.string.last_backup) + " :" + lastBackup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_local_drive);
        this.setToolbarTitle(this.getString(R.string.backup_restore_on_device));
        this.setHomeAsUp(true);

        this.backupManager = new LocalDriveBackupManager(this);
        // init calls back hideEmpty and showProgress, so setContentView must come first for the
        // findViewById calls in hideEmpty.
        this.backupManager.init(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalDriveActivity.class));
    }

    @Override
    public void onBackupCreated(File file) {
        // The last-backup time is recorded here, after the manager's copy succeeded, in the same
        // pattern the Drive backups store.
        Date date = new Date();
        String dateStr = DateFormatter.formatDateWithPattern(date, "dd/MM/yyyy HH:mm:ss");
        this.backupManager.saveLastBackup(dateStr);
        this.refreshLastBackup();

        String[] segs = file.getPath().split("/");
        String fileName = segs[segs.length - 1];
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.successfully));
        builder.setPositiveButton(R.string.send, (dialog, which) -> {
            // getUriForFile turns the file into a content URI under the package name plus
            // ".fileprovider" authority, so the receiving app can read it without a file path. It
            // throws if no configured root covers the file.
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Backup");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.export_backup_email));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(sharingIntent, "Send via"));
        });

        builder.setNegativeButton(R.string.close, (dialog, which) -> {

        });

        builder.setView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(this.getString(R.string.successfully_backup));

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(this.getString(R.string.backup_file_stored_in) + " " + file.getAbsolutePath());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Called by the manager's init; it binds the info text and last-backup views and shows the
     * stored last backup.
     */
    @Override
    public void hideEmpty() {
        this.infoView = findViewById(R.id.tvInfo);
        this.infoView.setText(this.getString(R.string.info_local_drive));
        this.lastBackupView = findViewById(R.id.tvLastBackup);
        this.refreshLastBackup();
    }

    @Override
    public void onRestoreSuccess() {
        try {
            final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setIconResId(R.drawable.ic_action_tick);
            builder.setTitle("");
            builder.setContent(this.getString(R.string.restore_data_is_successfully));
            builder.setCancelable(false, false);
            // OK dismisses the dialog, then starts SplashActivity.
            builder.setNegativeButton(getString(R.string.ok), (dialog) -> {
                dialog.dismiss();
                SplashActivity.start(this);
            });
            builder.setAnimation(7);

            builder.setColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.colorPrimary));

            builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the backup and restore buttons by id; any other view does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btBackup) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.create_backup_data));
            builder.setMessage(this.getString(R.string.you_will_backup_data) + "?");
            builder.setPositiveButton(this.getString(R.string.yes), (dialog, which) -> {
                dialog.dismiss();
                this.requestBackupPermission();
            });
            builder.setNegativeButton(this.getString(R.string.no), (dialog, which) -> {
                dialog.cancel();
            });
            AlertDialog alertDialog = builder.create();
            // A tap outside doesn't close the confirmation; Yes or No answers it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else if (view.getId() == R.id.btRestore) {
            // Follows the same folder rule as LocalDriveBackupManager: shared storage when
            // writable, else the app's external files folder. That way the chooser opens where
            // backups are written and where restore looks.
            File sd = Environment.getExternalStorageDirectory();
            if (!sd.canWrite()) {
                sd = this.getExternalFilesDir(null);
            }

            ChooserDialog fileChooserDialog = new ChooserDialog();
            fileChooserDialog.with(this);
            fileChooserDialog.withFilter(false, false, "");
            fileChooserDialog.withStartFile(sd + "/MoneyManager/");
            fileChooserDialog.withResources(R.string.title_choose, R.string.title_choose, R.string.cancel);
            fileChooserDialog.withChosenListener((path, file) -> {
                // Only the last segment is kept, and restore looks that name up in the
                // MoneyManager folder, so a file picked elsewhere is searched for there by name.
                String[] segs = path.split("/");
                this.restoreFileName = segs[segs.length - 1];

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.restore_data));
                builder.setMessage(this.getString(R.string.would_you_like_to_restore_from_seletced_data) + "?");
                builder.setPositiveButton(this.getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();
                    this.requestRestorePermission();
                });
                builder.setNegativeButton(this.getString(R.string.no), (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            });
            fileChooserDialog.build();
            fileChooserDialog.show();
        }
    }
}
