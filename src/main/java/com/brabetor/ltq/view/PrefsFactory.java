/*
 * Builds the CredentialStore behind LiveMediaController's lazy prefs from that view's context; the
 * lazy holder runs invoke once and keeps the result.
 */
package com.brabetor.ltq.view;

import com.brabetor.ltq.download.CredentialStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class PrefsFactory extends Lambda<CredentialStore> implements Function0<CredentialStore> {
    final LiveMediaController this$0;

    PrefsFactory(LiveMediaController liveMediaController) {
        // An arity of 0 marks a function that takes no arguments.
        super(0);
        this.this$0 = liveMediaController;
    }

    @Override
    @NotNull
    public final CredentialStore invoke() {
        return new CredentialStore(this.this$0.getContext());
    }
}
