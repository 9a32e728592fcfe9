package com.brabetor.core.api;

/**
 * The app service's reply to the update check: the newest version and where its APK (or store page) is.
 */
public final class AppUpdate {
    private String url;
    private int versionCode;
    private boolean forced;
    private boolean playStore;

    public final String getUrl() {
        return url;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final boolean isForced() {
        return forced;
    }

    public final boolean isPlayStore() {
        return playStore;
    }
}
