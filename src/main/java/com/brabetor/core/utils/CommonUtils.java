package com.brabetor.core.utils;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Date;

/**
 * Date helpers of the top bar's clock, and the network check.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    @NotNull
    public static final String formatDate(@NotNull Date date, @NotNull String pattern) {
        return TimeFormatter.format(date.getTime(), pattern);
    }

    @NotNull
    public static final Date currentDate() {
        return new Date();
    }

    /** NetworkUtils.isNetworkAvailable under the name HomeActivity calls. */
    public static final boolean isNetworkAvailable(@NotNull Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
