package com.brabetor.ltq.download;

import android.util.Log;

import com.tonyodev.fetch2.Func;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Error callback for downloadMovie's enqueue: writes the Fetch error's enum name to the debug log
 * under the DownloaderService tag, and nothing reaches the caller.
 */
final class MovieErrorLogger<R> implements Func<com.tonyodev.fetch2.Error> {
    public static final MovieErrorLogger INSTANCE = new MovieErrorLogger();

    MovieErrorLogger() {
    }

    @Override
    public final void call(@NotNull com.tonyodev.fetch2.Error error) {
        Intrinsics.checkParameterIsNotNull(error, "it");
        Log.d("DownloaderService", error.name());
    }
}
