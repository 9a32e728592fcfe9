/*
 * The Gson target of the login reply, wrapping the account and server objects. Either getter
 * returns null when the reply lacks that object, so callers must check before use.
 */
package com.brabetor.core.model;

import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.UserInfo;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * The panel's reply to player_api.php with username and password only.
 */
public final class LoginResponse {
    @SerializedName("user_info")
    private UserInfo userInfo;
    @SerializedName("server_info")
    private ServerInfo serverInfo;

    @Nullable
    public final UserInfo getUserInfo() {
        return userInfo;
    }

    @Nullable
    public final ServerInfo getServerInfo() {
        return serverInfo;
    }
}
