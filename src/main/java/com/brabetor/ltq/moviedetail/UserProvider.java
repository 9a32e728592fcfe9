package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.UserInfo;
import com.brabetor.core.session.SessionManager;

import h.y.d.j_2;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the user from SessionManager at the moment it is invoked, not a copy taken earlier.
 */
final class UserProvider
  extends j_2<UserInfo>
  implements h.y.c.a<UserInfo>
{
  @Override
  @NotNull
  public final UserInfo invoke()
  {
    return SessionManager.INSTANCE.getUser();
  }
  
  UserProvider()
  {
    super(0);
  }
  
  @NotNull
  public static final UserProvider INSTANCE = new UserProvider();
}
