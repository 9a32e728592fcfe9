package com.brabetor.ltq.activity;

import shared.iptv.core.data.Repository;
import shared.iptv.core.model.UserInfo;

import h.y.d.j_2;

import org.jetbrains.annotations.NotNull;

final class UserProvider extends j_2<UserInfo> implements h.y.c.a<UserInfo> {
   public static final UserProvider INSTANCE = new UserProvider();

   UserProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final UserInfo invoke() {
      // Queries the repository on each call, so no user info is held here.
      return Repository.INSTANCE.getUserInfo();
   }
}
