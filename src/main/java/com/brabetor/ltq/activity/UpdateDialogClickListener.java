/*
 * Click handler for the button that accepts an update. When the update is marked for store
 * delivery and the store app package is installed, it opens the store details page. Otherwise it
 * requests storage write permission through Permiso, and PermissionCallback starts the download
 * once permission is granted.
 */
package com.brabetor.ltq.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brabetor.core.api.AppUpdate;
import com.brabetor.ltq.download.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class UpdateDialogClickListener extends Lambda implements Function2 {
    final AppUpdate downloadInfo;
    final UpdateCheckConsumer checker;

    @Override
    public Object invoke(Object dialog, Object which) {
        invoke((DialogInterface) dialog, ((Number) which).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(@Nullable DialogInterface dialog, int which) {
        // Both conditions must hold; a store update on a device without that package falls back to
        // the direct download.
        if (downloadInfo.isPlayStore() && ViewUtils.isAppInstalled(checker.activity, "com.android.vending")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ltq2"));
            checker.activity.startActivity(intent);
        } else {
            // The dialog is handed on so that the callback can close it only after permission is
            // granted. In the store branch above, the dialog is left open.
            com.greysonparrelli.permiso.Permiso.getInstance().requestPermissions(new PermissionCallback(this, dialog), "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    UpdateDialogClickListener(UpdateCheckConsumer consumer, AppUpdate update) {
        super(2);
        checker = consumer;
        downloadInfo = update;
    }
}
