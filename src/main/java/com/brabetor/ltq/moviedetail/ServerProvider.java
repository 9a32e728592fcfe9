package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.utils.DataStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the server from DataStore at the moment it is invoked, not a copy taken earlier.
 */
final class ServerProvider
  extends Lambda<ServerInfo>
  implements Function0<ServerInfo>
{
  @Override
  @NotNull
  public final ServerInfo invoke()
  {
    return DataStore.INSTANCE.getServerInfo();
  }
  
  ServerProvider()
  {
    super(0);
  }
  
  @NotNull
  public static final ServerProvider INSTANCE = new ServerProvider();
}
