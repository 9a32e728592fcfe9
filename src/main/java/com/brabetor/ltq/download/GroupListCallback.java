package com.brabetor.ltq.download;

import com.tonyodev.fetch2.Func;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a Kotlin listener to Fetch's Func interface, so listDownloadsByGroup passes the list of
 * downloads straight through; a null list is rejected before the listener runs.
 */
final class GroupListCallback<R> implements Func<List<? extends com.tonyodev.fetch2.Download>> {
    final /* synthetic */ kotlin.jvm.functions.Function1 $listener;

    GroupListCallback(kotlin.jvm.functions.Function1 listener) {
        this.$listener = listener;
    }

    @Override
    public final void call(@NotNull List<? extends com.tonyodev.fetch2.Download> downloads) {
        Intrinsics.checkParameterIsNotNull(downloads, "it");
        this.$listener.invoke(downloads);
    }
}
