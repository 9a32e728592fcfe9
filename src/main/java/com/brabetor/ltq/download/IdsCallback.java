package com.brabetor.ltq.download;

import d.g.b.n;

import h.s.h_2;
import h.y.d.i_2;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class IdsCallback<R> implements n {
    final /* synthetic */ h.y.c.b_2 $listener;

    IdsCallback(h.y.c.b_2 listener) {
        this.$listener = listener;
    }

    public final void deliverIds(@NotNull List<Integer> ids) {
        i_2.b(ids, "it");
        h.y.c.b_2 listener = this.$listener;
        List remaining = h_2.a((Collection) ids);
        // id 0 is not passed on to the listener
        remaining.remove((Object) 0);
        listener.a(remaining);
    }

    /**
     * Unchecked cast: value must be a List of Integer, or the cast or later use throws.
     */
    @Override
    public void a(Object value) {
        deliverIds((List) value);
    }
}
