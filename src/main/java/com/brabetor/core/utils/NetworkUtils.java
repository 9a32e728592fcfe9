/*
 * Answers two connectivity questions: whether the system reports an active network that is
 * connected, and whether a URL responds to an HTTP HEAD request.
 */
package com.brabetor.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jetbrains.annotations.NotNull;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Whether the device is online, and whether a site answers.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static final boolean isNetworkAvailable(@NotNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so both give
        // false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** True when the URL answers with any HTTP status within a few seconds. */
    public static final boolean isReachable(@NotNull String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait 3 seconds, so an unresponsive host can hold the calling
            // thread for about 6 seconds.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("HEAD");
            try {
                return connection.getResponseCode() > 0;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Malformed URLs, timeouts and refused connections all end here as false.
            return false;
        }
    }
}
