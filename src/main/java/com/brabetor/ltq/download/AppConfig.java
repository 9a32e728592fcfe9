package com.brabetor.ltq.download;

import android.os.Environment;

import h.y.d.i_2;

import java.io.File;

/**
 * Static holder of endpoint strings and paths, assigned once when the class loads.
 */
public final class AppConfig {
    @org.jetbrains.annotations.NotNull
    private static String appstoreUrl;
    @org.jetbrains.annotations.NotNull
    private static String apiKey;
    @org.jetbrains.annotations.NotNull
    private static String baseUrl;
    public static final AppConfig INSTANCE = new AppConfig();
    @org.jetbrains.annotations.NotNull
    private static String notificationsUrl;
    @org.jetbrains.annotations.NotNull
    private static String openProxyUrl;
    @org.jetbrains.annotations.NotNull
    private static final String recordingsPath;
    @org.jetbrains.annotations.NotNull
    private static String serverUrl = "http://panel.example:8080";

    static {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        i_2.a(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
        // Ends with a slash so callers can append a file name directly.
        recordingsPath = externalStorageDirectory.getPath() + "/Recordings/";
        File dataDirectory = Environment.getDataDirectory();
        i_2.a(dataDirectory, "Environment.getDataDirectory()");
        String downloadsPath = dataDirectory.getPath() + "/Downloads/";
        AppConfig appConfig = INSTANCE;
        // Field initializers run before this block, so this assignment is the value that stays.
        serverUrl = "http://panel.example:8080";
        // baseUrl must be assigned before notificationsUrl and appstoreUrl, which are built by
        // appending to it.
        baseUrl = appConfig.defaultBaseUrl();
        notificationsUrl = baseUrl + "notifications";
        appstoreUrl = baseUrl + "appstore";
        openProxyUrl = "https://proxy.example/securevpn/openproxy.php";
        apiKey = appConfig.defaultApiKey();
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private AppConfig() {
    }

    @org.jetbrains.annotations.NotNull
    public final String getAppstoreUrl() {
        return appstoreUrl;
    }

    @org.jetbrains.annotations.NotNull
    public final String getApiKey() {
        return apiKey;
    }

    @org.jetbrains.annotations.NotNull
    public final String getRecordingsPath() {
        return recordingsPath;
    }

    @org.jetbrains.annotations.NotNull
    public final String getServerUrl() {
        return serverUrl;
    }

    @org.jetbrains.annotations.NotNull
    public final String getNotificationsUrl() {
        return notificationsUrl;
    }

    @org.jetbrains.annotations.NotNull
    public final String getBaseUrl() {
        return baseUrl;
    }

    @org.jetbrains.annotations.NotNull
    public final String getOpenProxyUrl() {
        return openProxyUrl;
    }

    private final String defaultApiKey() {
        return "";
    }

    private final String defaultBaseUrl() {
        return "http://panel.example:8080";
    }
}
