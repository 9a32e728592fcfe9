package com.brabetor.ltq.activity;

import shared.iptv.core.data.Repository;
import shared.iptv.core.model.ServerInfo;

import h.y.d.j_2;

import org.jetbrains.annotations.NotNull;

final class PlayerRepoProvider extends j_2<ServerInfo> implements h.y.c.a<ServerInfo> {
   public static final PlayerRepoProvider INSTANCE = new PlayerRepoProvider();

   PlayerRepoProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final ServerInfo invoke() {
      // Queries the repository on every call rather than keeping a value fixed at construction.
      return Repository.INSTANCE.getServerInfo();
   }
}
