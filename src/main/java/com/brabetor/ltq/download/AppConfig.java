/*
 * Holds endpoint addresses and storage paths in static fields, which the static initializer fills
 * the first time the class is used; the INSTANCE singleton exposes them through getters. The
 * static block sets the fields in a fixed order: serverUrl and baseUrl first, then
 * notificationsUrl and appstoreUrl built from baseUrl, then openProxyUrl and apiKey. getVpnKey is
 * the only getter that can change a field: it replaces an empty apiKey with the body of an HTTP
 * GET to openProxyUrl. getRegisterUrl reads its property on every call instead of once at load
 * time.
 */
package com.brabetor.ltq.download;

import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static holder of endpoint strings and paths, assigned once when the class loads.
 * The system properties ltq.serverUrl, ltq.baseUrl, ltq.openProxyUrl and ltq.registerUrl replace the
 * addresses.
 */
public final class AppConfig {
    /**
     * Built as baseUrl plus "appstore"; it does not change after the static block runs.
     */
    @org.jetbrains.annotations.NotNull
    private static String appstoreUrl;
    /**
     * Starts as defaultApiKey() and is overwritten by the first successful fetch in getVpnKey.
     */
    @org.jetbrains.annotations.NotNull
    private static String apiKey;
    @org.jetbrains.annotations.NotNull
    private static String baseUrl;
    /**
     * Static initializers run in textual order, so INSTANCE exists before the static block below
     * calls defaultBaseUrl and defaultApiKey through it.
     */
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
        // With a storage root of /sdcard this gives /sdcard/Recordings/; the trailing slash lets
        // callers append a file name directly.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        Intrinsics.checkExpressionValueIsNotNull(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
        recordingsPath = externalStorageDirectory.getPath() + "/Recordings/";
        File dataDirectory = Environment.getDataDirectory();
        Intrinsics.checkExpressionValueIsNotNull(dataDirectory, "Environment.getDataDirectory()");
        String downloadsPath = dataDirectory.getPath() + "/Downloads/";
        AppConfig appConfig = INSTANCE;
        serverUrl = "http://panel.example:8080";
        // A set property replaces the built-in address; otherwise the address assigned just above
        // stays.
        serverUrl = System.getProperty("ltq.serverUrl", serverUrl);
        // Both URLs below are plain concatenations, so baseUrl needs a trailing slash: base "x/"
        // gives "x/notifications", but base "x" would give "xnotifications".
        baseUrl = appConfig.defaultBaseUrl();
        notificationsUrl = baseUrl + "notifications";
        appstoreUrl = baseUrl + "appstore";
        openProxyUrl = "https://proxy.example/securevpn/openproxy.php";
        openProxyUrl = System.getProperty("ltq.openProxyUrl", openProxyUrl);
        // The default key is empty, so the first getVpnKey call always goes to the network.
        apiKey = appConfig.defaultApiKey();
    }

    private AppConfig() {
    }

    @org.jetbrains.annotations.NotNull
    public final String getAppstoreUrl() {
        return appstoreUrl;
    }

    /**
     * When no key is set, the key is fetched from the open-proxy URL (a blocking call: run it off
     * the main thread) and kept; "" when that fails.
     */
    @org.jetbrains.annotations.NotNull
    public final String getVpnKey() {
        // A key of only whitespace counts as empty, so a blank response body triggers a new fetch
        // on the next call.
        if (apiKey.trim().isEmpty()) {
            // try-with-resources closes the Response, and with it its body, on both the success
            // path and the exception path.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(openProxyUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // A non-2xx status leaves apiKey untouched; string() reads the whole body into
                    // memory before trimming.
                    apiKey = response.body().string().trim();
                }
            } catch (IOException e) {
                // The failure is only printed; there is no retry within this call, but the
                // still-empty key makes the next call try again.
                e.printStackTrace();
            }
        }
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

    /** The sign-up page the login screen checks and opens. */
    @org.jetbrains.annotations.NotNull
    public final String getRegisterUrl() {
        // Read on every call, so a property set after class loading still takes effect here.
        return System.getProperty("ltq.registerUrl", "http://www.streamservice.example");
    }

    @org.jetbrains.annotations.NotNull
    public final String getOpenProxyUrl() {
        return openProxyUrl;
    }

    private final String defaultApiKey() {
        return "";
    }

    private final String defaultBaseUrl() {
        // Called only from the static block, so a later change to ltq.baseUrl does not change
        // baseUrl or the URLs derived from it.
        return System.getProperty("ltq.baseUrl", "http://panel.example:8080/");
    }
}
