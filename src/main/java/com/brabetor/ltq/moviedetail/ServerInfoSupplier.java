package com.brabetor.ltq.moviedetail;

import d.h.a.e.l_2;

import h.y.d.j_2;

import org.jetbrains.annotations.NotNull;

final class ServerInfoSupplier extends j_2<l_2> implements h.y.c.a<l_2> {
    public static final ServerInfoSupplier INSTANCE = new ServerInfoSupplier();

    ServerInfoSupplier() {
        super(0);
    }

    /**
     * Each call reads d.h.a.d.c_2.b.c() again; this supplier caches nothing.
     */
    @Override
    @NotNull
    public final l_2 invoke() {
        return d.h.a.d.c_2.b.c();
    }
}
