package com.brabetor.ltq.activity;

import com.brabetor.core.utils.DataStore;
import com.brabetor.core.data.ServerInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ServerInfoProvider extends Lambda<ServerInfo> implements Function0<ServerInfo> {
   public static final ServerInfoProvider INSTANCE = new ServerInfoProvider();

   ServerInfoProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final ServerInfo invoke() {
      // Queries DataStore on every call rather than keeping a value fixed at construction.
      return DataStore.INSTANCE.getServerInfo();
   }
}
