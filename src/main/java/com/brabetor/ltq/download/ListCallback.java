package com.brabetor.ltq.download;

import d.g.b.n;

import h.y.d.i_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ListCallback<R> implements n<List<? extends d.g.a.a>> {
    final /* synthetic */ h.y.c.b_2 $listener;

    ListCallback(h.y.c.b_2 listener) {
        this.$listener = listener;
    }

    /**
     * Hands the list to the listener as received; nothing is filtered or sorted here.
     */
    @Override
    public final void a(@NotNull List<? extends d.g.a.a> downloads) {
        i_2.b(downloads, "it");
        this.$listener.a(downloads);
    }
}
