/*
 * Date helpers that pass a Date's epoch milliseconds to TimeFormatter with the caller's pattern,
 * and that give the current time as a new Date.
 */
package com.brabetor.core.utils;

import org.jetbrains.annotations.NotNull;

import java.util.Date;

/**
 * Date helpers of the top bar's clock.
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
}
