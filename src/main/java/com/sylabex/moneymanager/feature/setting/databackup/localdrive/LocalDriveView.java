/*
 * Callbacks LocalDriveBackupManager uses to report a finished backup or restore.
 */
package com.sylabex.moneymanager.feature.setting.databackup.localdrive;

import com.sylabex.moneymanager.base.BaseView;

import java.io.File;

public interface LocalDriveView extends BaseView {
    void onBackupCreated(File file);

    void onRestoreSuccess();
}
