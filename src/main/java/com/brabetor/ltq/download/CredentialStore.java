package com.brabetor.ltq.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's settings, kept in SharedPreferences: the remembered login, the clock's hour format,
 * the player to play with. The VPN connects with the remembered login.
 */
public final class CredentialStore {
    public static final String PREFS_NAME = "ltq_settings";
    public static final String KEY_SAVED_USERNAME = "saved_username";
    public static final String KEY_SAVED_PASSWORD = "saved_password";
    public static final String KEY_TIME_FORMAT = "time_format";
    public static final String KEY_PREFERRED_PLAYER = "preferred_player";

    @NotNull
    private final SharedPreferences prefs;

    public CredentialStore(@Nullable Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)");
        this.prefs = preferences;
    }

    /**
     * The remembered username and password, or null when none were ever saved.
     */
    @Nullable
    public final Pair<String, String> getSavedCredentials() {
        if (!this.prefs.contains(KEY_SAVED_USERNAME)) {
            return null;
        }
        return new Pair<>(this.prefs.getString(KEY_SAVED_USERNAME, ""), this.prefs.getString(KEY_SAVED_PASSWORD, ""));
    }

    public final void saveCredentials(@NotNull Pair<String, String> credentials) {
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        this.prefs.edit()
                .putString(KEY_SAVED_USERNAME, credentials.getFirst())
                .putString(KEY_SAVED_PASSWORD, credentials.getSecond())
                .apply();
    }

    /**
     * 12 for a 12-hour clock; any other value means 24 hours.
     */
    public final int getTimeFormat() {
        return this.prefs.getInt(KEY_TIME_FORMAT, 24);
    }

    /**
     * The player to play with: ViewUtils.PLAYER_INTERNAL (the default) for the app's own players,
     * any other value for an outside app.
     */
    public final int getPreferredPlayer() {
        return this.prefs.getInt(KEY_PREFERRED_PLAYER, ViewUtils.PLAYER_INTERNAL);
    }

    /**
     * The remembered login's username for the VPN, "" when none is saved (or remember was off).
     */
    @NotNull
    public final String getUsername() {
        String value = this.prefs.getString(KEY_SAVED_USERNAME, "");
        return value != null ? value : "";
    }

    /**
     * The remembered login's password for the VPN, "" when none is saved (or remember was off).
     */
    @NotNull
    public final String getPassword() {
        String value = this.prefs.getString(KEY_SAVED_PASSWORD, "");
        return value != null ? value : "";
    }
}
