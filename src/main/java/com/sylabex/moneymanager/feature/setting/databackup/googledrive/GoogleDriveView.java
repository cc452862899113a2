package com.sylabex.moneymanager.feature.setting.databackup.googledrive;

import com.google.api.services.drive.model.FileList;
import com.sylabex.moneymanager.base.BaseView;

/**
 * Callbacks from GoogleDriveBackupManager. onError covers failed folder lookups, backups, downloads
 * and listings.
 */
public interface GoogleDriveView extends BaseView {

    void onFilesListed(FileList fileList);

    void onDownloadSuccess();

    void onBackupSuccess();

    void onError();
}
