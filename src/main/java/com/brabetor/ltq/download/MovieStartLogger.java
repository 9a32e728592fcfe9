package com.brabetor.ltq.download;

import android.util.Log;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Func;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Success callback for downloadMovie's enqueue: logs the queued request's URL at debug level under
 * the DownloaderService tag and does not keep or change the request.
 */
final class MovieStartLogger<R> implements Func<Request> {
    public static final MovieStartLogger INSTANCE = new MovieStartLogger();

    MovieStartLogger() {
    }

    @Override
    public final void call(@NotNull Request request) {
        Intrinsics.checkParameterIsNotNull(request, "it");
        Log.d("DownloaderService", request.getUrl());
    }
}
