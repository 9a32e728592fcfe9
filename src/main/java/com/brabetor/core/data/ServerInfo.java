package com.brabetor.core.data;

import io.realm.RealmObject;

/**
 * The panel's server_info of the login reply: the host and port that stream files and the guide are served from.
 */
public class ServerInfo extends RealmObject {
    private String url;
    private String port;

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }

    /** Where the panel serves the user's files of a kind (live, movie, series, timeshift): {@code http://url:port/kind/user/pass/}. */
    final String getFilesUrl(String kind, UserInfo user) {
        return "http://" + url + ":" + port + "/" + kind + "/" + user.getUsername() + "/" + user.getPassword() + "/";
    }
}
