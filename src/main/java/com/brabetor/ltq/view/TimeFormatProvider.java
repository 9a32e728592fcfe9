/*
 * Chooses the clock pattern behind LiveMediaController's lazy timeFormat: a stored format of 12
 * gives "hh:mm a", and any other value gives "HH:mm".
 */
package com.brabetor.ltq.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class TimeFormatProvider extends Lambda<String> implements Function0<String> {
    final LiveMediaController this$0;

    TimeFormatProvider(LiveMediaController liveMediaController) {
        super(0);
        this.this$0 = liveMediaController;
    }

    @Override
    @NotNull
    public final String invoke() {
        return LiveMediaController.access$getPrefs$p(this.this$0).getTimeFormat() == 12 ? "hh:mm a" : "HH:mm";
    }
}
