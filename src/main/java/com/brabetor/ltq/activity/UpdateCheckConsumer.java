package com.brabetor.ltq.activity;

import com.brabetor.core.api.AppUpdate;
import com.brabetor.ltq.fragment.dialog.InfoDialog;

import io.reactivex.functions.Consumer;

/**
 * The answer of the update check on the splash screen. A version newer than this app's (61) is
 * offered in a dialog: Update (UpdateDialogClickListener) or Skip, which is Exit for a forced update
 * (SkipUpdateDialogListener). Otherwise, or once skipped, the account check follows.
 */
final class UpdateCheckConsumer implements Consumer<AppUpdate> {
    final SplashActivity activity;

    UpdateCheckConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(AppUpdate update) {
        if (update.getVersionCode() <= 61 || SplashActivity.isUpdateSkipped(activity)) {
            SplashActivity.callFetchUserInfo(activity);
            return;
        }
        InfoDialog.Builder builder = new InfoDialog.Builder(activity.getSupportFragmentManager());
        builder.setTitle("Update Available");
        builder.setMessage("A new version of the app is available.");
        builder.addPositiveButton("Update", new UpdateDialogClickListener(this, update));
        builder.addNegativeButton(update.isForced() ? "Exit" : "Skip", new SkipUpdateDialogListener(this, update));
        builder.setCancelable(false);
        builder.show();
    }
}
