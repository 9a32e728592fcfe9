/*
 * A Realm row for the logged-in account, filled either by Gson from the login reply or by the
 * login screen from the typed username and password. All constructors chain down to the
 * eleven-argument one. The no-argument constructor gives empty strings, zeros and false, and the
 * masked one replaces each argument whose bit is set with that same default. Only username,
 * password, auth and status can be read from outside.
 */
package com.brabetor.core.data;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The panel's user_info of the login reply (auth is 0 for a wrong login, status "Active" for an account in force); the
 * login screen fills username and password only.
 */
public class UserInfo extends RealmObject {
    private String username;
    private String password;
    private String message;
    private int auth;
    private String status;
    @SerializedName("exp_date")
    private long expDate;
    @SerializedName("is_trial")
    private int isTrial;
    @SerializedName("active_cons")
    private int activeCons;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("max_connections")
    private int maxConnections;
    /**
     * The reply never carries remember, so it keeps whatever the constructor set.
     */
    private boolean remember;

    /**
     * Gson builds the object through this constructor, so any field the reply lacks keeps these
     * defaults rather than null.
     */
    public UserInfo() {
        this("", "", "", 0, "", 0L, 0, 0, 0L, 0, false);
    }

    public UserInfo(String username, String password, String message, int auth, String status, long expDate, int isTrial,
                    int activeCons, long createdAt, int maxConnections, boolean remember) {
        this.username = username;
        this.password = password;
        this.message = message;
        this.auth = auth;
        this.status = status;
        this.expDate = expDate;
        this.isTrial = isTrial;
        this.activeCons = activeCons;
        this.createdAt = createdAt;
        this.maxConnections = maxConnections;
        this.remember = remember;
    }

    public UserInfo(String username, String password, String message, int auth, String status, long expDate, int isTrial,
                    int activeCons, long createdAt, int maxConnections, boolean remember, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask stands for username, 2 for password, 4 for message, and so on up to 1024
        // for remember. For example, mask 2044, which is every bit except 1 and 2, keeps only
        // username and password and defaults the rest.
        this((mask & 1) != 0 ? "" : username, (mask & 2) != 0 ? "" : password, (mask & 4) != 0 ? "" : message,
                (mask & 8) != 0 ? 0 : auth, (mask & 16) != 0 ? "" : status, (mask & 32) != 0 ? 0L : expDate,
                (mask & 64) != 0 ? 0 : isTrial, (mask & 128) != 0 ? 0 : activeCons, (mask & 256) != 0 ? 0L : createdAt,
                (mask & 512) != 0 ? 0 : maxConnections, (mask & 1024) != 0 ? false : remember);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The panel's auth: 0 when the username or password is wrong. */
    public int getStatusCode() {
        // This returns the raw auth field, which is also 0 for a freshly built UserInfo.
        return auth;
    }

    public String getStatus() {
        return status;
    }
}
