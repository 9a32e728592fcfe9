/*
 * Handles the storage-permission result for an update download started from the update dialog.
 * When write access is granted, it asks the SplashActivity reached through the listener to
 * download the package from the update's URL and version code, then closes the dialog.
 */
package com.brabetor.ltq.activity;

import android.content.DialogInterface;

import com.sltv.sliptv.R;
import com.brabetor.ltq.download.ViewUtils;
import com.greysonparrelli.permiso.Permiso;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionCallback implements Permiso.IOnPermissionResult {
    /**
     * Supplies both the update info (URL, version code) and, through its checker, the activity
     * that does the download.
     */
    final UpdateDialogClickListener listener;
    /**
     * The dialog that was clicked; it may be null, so it is checked before dismissing.
     */
    final DialogInterface dialog;

    PermissionCallback(UpdateDialogClickListener clickListener, DialogInterface updateDialog) {
        listener = clickListener;
        dialog = updateDialog;
    }

    @Override
    public void onPermissionResult(@Nullable Permiso.ResultSet response) {
        // A null result set or a denied permission does nothing, so the update dialog stays open
        // and the user can press the button again.
        if (response != null && response.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String url = listener.downloadInfo.getUrl();
            UpdateDialogClickListener outer = listener;
            SplashActivity.callDownloadApk(outer.checker.activity, url, outer.downloadInfo.getVersionCode());
            DialogInterface updateDialog = dialog;
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        }
    }

    @Override
    public void onRationaleRequested(@Nullable Permiso.IOnRationaleProvided response, @NotNull String... permissions) {
        // Shows a toast explaining the request, then at once tells Permiso the rationale was
        // given, so the permission request continues without waiting for the user.
        ViewUtils.makeToast(listener.checker.activity, "INFO", "Permission Required to download APk", R.drawable.ic_info).show();
        if (response != null) {
            response.onRationaleProvided();
        }
    }
}
