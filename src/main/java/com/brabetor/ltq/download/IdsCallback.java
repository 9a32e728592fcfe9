package com.brabetor.ltq.download;

import com.tonyodev.fetch2.Func;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the group ids from Fetch, drops the movie group 0 and passes the rest to the listener;
 * call takes the untyped value Fetch delivers, casts it to a List and forwards it to deliverIds.
 */
final class IdsCallback<R> implements Func {
    final /* synthetic */ kotlin.jvm.functions.Function1 $listener;

    IdsCallback(kotlin.jvm.functions.Function1 listener) {
        this.$listener = listener;
    }

    public final void deliverIds(@NotNull List<Integer> ids) {
        Intrinsics.checkParameterIsNotNull(ids, "it");
        kotlin.jvm.functions.Function1 listener = this.$listener;
        // Copying into a mutable list leaves Fetch's own list untouched; the (Object) cast makes
        // remove delete the value 0 rather than the element at index 0, and only its first
        // occurrence.
        List remaining = CollectionsKt.toMutableList(ids);
        // id 0 is not passed on to the listener
        remaining.remove((Object) 0);
        listener.invoke(remaining);
    }

    @Override
    public void call(Object value) {
        deliverIds((List) value);
    }
}
