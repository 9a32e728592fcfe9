package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Zero-argument function that returns the current user info from the DataStore singleton; a single
 * shared INSTANCE serves every caller, and super(0) records an arity of zero.
 */
final class UserInfoSupplier extends Lambda<UserInfo> implements Function0<UserInfo> {
    public static final UserInfoSupplier INSTANCE = new UserInfoSupplier();

    UserInfoSupplier() {
        super(0);
    }

    /**
     * Each call reads DataStore.getUserInfo() again; this supplier caches nothing.
     */
    @Override
    @NotNull
    public final UserInfo invoke() {
        return DataStore.INSTANCE.getUserInfo();
    }
}
