/*
 * Click handler for the button that declines an update. After closing the dialog, an optional
 * update is marked as skipped on the SplashActivity and startup moves on to the credential check.
 * A forced update finishes the activity instead.
 */
package com.brabetor.ltq.activity;

import android.content.DialogInterface;

import com.brabetor.core.api.AppUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class SkipUpdateDialogListener extends Lambda implements Function2 {
    final AppUpdate downloadInfo;
    final UpdateCheckConsumer checker;

    @Override
    public Object invoke(Object dialog, Object which) {
        // Kotlin Function2 entry point: unboxes the button index and forwards to the typed
        // overload.
        invoke((DialogInterface) dialog, ((Number) which).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(@Nullable DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!downloadInfo.isForced()) {
            SplashActivity.setUpdateSkipped(checker.activity, true);
            SplashActivity.callFetchUserInfo(checker.activity);
        } else {
            checker.activity.finish();
        }
    }

    SkipUpdateDialogListener(UpdateCheckConsumer consumer, AppUpdate update) {
        super(2);
        checker = consumer;
        downloadInfo = update;
    }
}
