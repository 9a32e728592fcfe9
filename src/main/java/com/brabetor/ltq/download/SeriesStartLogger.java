package com.brabetor.ltq.download;

import android.util.Log;

import d.g.a.q;
import d.g.b.n;

import h.y.d.i_2;

import org.jetbrains.annotations.NotNull;

final class SeriesStartLogger<R> implements n<q> {
    public static final SeriesStartLogger INSTANCE = new SeriesStartLogger();

    SeriesStartLogger() {
    }

    /**
     * Logs only the request URL under the DownloaderService tag.
     */
    @Override
    public final void a(@NotNull q request) {
        i_2.b(request, "it");
        Log.d("DownloaderService", request.getUrl());
    }
}
