package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.UserInfo;
import com.brabetor.core.utils.DataStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the user from DataStore at the moment it is invoked, not a copy taken earlier.
 */
final class UserProvider
  extends Lambda<UserInfo>
  implements Function0<UserInfo>
{
  @Override
  @NotNull
  public final UserInfo invoke()
  {
    return DataStore.INSTANCE.getUserInfo();
  }
  
  UserProvider()
  {
    super(0);
  }
  
  @NotNull
  public static final UserProvider INSTANCE = new UserProvider();
}
