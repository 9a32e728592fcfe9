package com.brabetor.core.utils;

import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.UserInfo;

import io.realm.Realm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The current user and server (kept in the local store beside the catalogue they belong to), the times of the last
 * catalogue and guide loads, and the recordings folder chosen by the user.
 */
public final class DataStore {
    public static final DataStore INSTANCE = new DataStore();
    private static volatile long lastDataUpdate;
    private static volatile long lastEpgUpdate;
    private static volatile String recordingsPath;

    private DataStore() {
    }

    /** The stored user, or an empty one (blank username and password) when nobody is stored. */
    @NotNull
    public final UserInfo getUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        UserInfo stored = realm.where(UserInfo.class).findFirst();
        return stored != null ? realm.copyFromRealm(stored) : new UserInfo();
    }

    public final void saveUserInfo(@NotNull UserInfo userInfo) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(UserInfo.class);
            realm.copyToRealm(userInfo);
        });
    }

    /** The stored server, or an empty one when none is stored. */
    @NotNull
    public final ServerInfo getServerInfo() {
        Realm realm = Realm.getDefaultInstance();
        ServerInfo stored = realm.where(ServerInfo.class).findFirst();
        return stored != null ? realm.copyFromRealm(stored) : new ServerInfo();
    }

    public final void saveServerInfo(@NotNull ServerInfo serverInfo) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(ServerInfo.class);
            realm.copyToRealm(serverInfo);
        });
    }

    public final long getLastDataUpdate() {
        return lastDataUpdate;
    }

    public final void setLastDataUpdate(long time) {
        lastDataUpdate = time;
    }

    public final long getLastEpgUpdate() {
        return lastEpgUpdate;
    }

    public final void setLastEpgUpdate(long time) {
        lastEpgUpdate = time;
    }

    @Nullable
    public final String getRecordingsPath() {
        return recordingsPath;
    }

    public final void setRecordingsPath(@Nullable String path) {
        recordingsPath = path;
    }

    /** Forgets the user, the server and the load times. */
    public final void clear() {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(UserInfo.class);
            realm.delete(ServerInfo.class);
        });
        lastDataUpdate = 0L;
        lastEpgUpdate = 0L;
    }
}
