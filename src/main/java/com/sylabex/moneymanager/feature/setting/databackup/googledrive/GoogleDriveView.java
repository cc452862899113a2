package com.sylabex.moneymanager.feature.setting.databackup.googledrive;

import com.google.api.services.drive.model.FileList;
import com.sylabex.moneymanager.base.SettingsView;

/**
 * Callbacks from GoogleDriveBackupManager. onError covers failed folder lookups, backups, downloads
 * and listings.
 */
public interface GoogleDriveView extends SettingsView {

    void onFilesListed(FileList fileList);

    void onDownloadSuccess();

    void onBackupSuccess();

    void onError();
}
