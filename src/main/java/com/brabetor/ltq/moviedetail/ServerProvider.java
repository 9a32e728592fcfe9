package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.session.SessionManager;

import h.y.d.j_2;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the server from SessionManager at the moment it is invoked, not a copy taken earlier.
 */
final class ServerProvider
  extends j_2<ServerInfo>
  implements h.y.c.a<ServerInfo>
{
  @Override
  @NotNull
  public final ServerInfo invoke()
  {
    return SessionManager.INSTANCE.getServer();
  }
  
  ServerProvider()
  {
    super(0);
  }
  
  @NotNull
  public static final ServerProvider INSTANCE = new ServerProvider();
}
