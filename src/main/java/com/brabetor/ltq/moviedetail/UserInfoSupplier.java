package com.brabetor.ltq.moviedetail;

import d.h.a.e.o;

import h.y.d.j_2;

import org.jetbrains.annotations.NotNull;

final class UserInfoSupplier extends j_2<o> implements h.y.c.a<o> {
    public static final UserInfoSupplier INSTANCE = new UserInfoSupplier();

    UserInfoSupplier() {
        super(0);
    }

    /**
     * Each call reads d.h.a.d.c_2.b.e() again; this supplier caches nothing.
     */
    @Override
    @NotNull
    public final o invoke() {
        return d.h.a.d.c_2.b.e();
    }
}
