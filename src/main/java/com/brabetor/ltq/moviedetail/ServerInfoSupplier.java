package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.utils.DataStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Zero-argument function that returns the current server info from the DataStore singleton; a
 * single shared INSTANCE serves every caller, and super(0) records the function's arity of zero.
 */
final class ServerInfoSupplier extends Lambda<ServerInfo> implements Function0<ServerInfo> {
    public static final ServerInfoSupplier INSTANCE = new ServerInfoSupplier();

    ServerInfoSupplier() {
        super(0);
    }

    /**
     * Each call reads DataStore.getServerInfo() again; this supplier caches nothing.
     */
    @Override
    @NotNull
    public final ServerInfo invoke() {
        return DataStore.INSTANCE.getServerInfo();
    }
}
