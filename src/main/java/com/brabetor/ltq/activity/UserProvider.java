package com.brabetor.ltq.activity;

import com.brabetor.core.utils.DataStore;
import com.brabetor.core.data.UserInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class UserProvider extends Lambda<UserInfo> implements Function0<UserInfo> {
   public static final UserProvider INSTANCE = new UserProvider();

   UserProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final UserInfo invoke() {
      // Queries DataStore on each call, so no user info is held here.
      return DataStore.INSTANCE.getUserInfo();
   }
}
