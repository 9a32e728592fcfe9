package com.brabetor.core.utils;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds with a date pattern (guide times, catch-up days).
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    @NotNull
    public static final String format(long millis, @NotNull String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
