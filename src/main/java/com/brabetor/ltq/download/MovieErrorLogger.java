package com.brabetor.ltq.download;

import android.util.Log;

import d.g.b.n;

import h.y.d.i_2;

import org.jetbrains.annotations.NotNull;

final class MovieErrorLogger<R> implements n<d.g.a.c_2> {
    public static final MovieErrorLogger INSTANCE = new MovieErrorLogger();

    MovieErrorLogger() {
    }

    /**
     * Logs only error.name() under the DownloaderService tag.
     */
    @Override
    public final void a(@NotNull d.g.a.c_2 error) {
        i_2.b(error, "it");
        Log.d("DownloaderService", error.name());
    }
}
