package com.brabetor.core.utils;

import org.jetbrains.annotations.NotNull;

/**
 * The current time and its text, for the catch-up days.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static final long now() {
        return System.currentTimeMillis();
    }

    @NotNull
    public static final String format(long millis, @NotNull String pattern) {
        return TimeFormatter.format(millis, pattern);
    }
}
