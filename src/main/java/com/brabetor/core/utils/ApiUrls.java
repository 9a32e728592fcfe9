package com.brabetor.core.utils;

import org.jetbrains.annotations.NotNull;

/**
 * URL formats of the panel.
 */
public final class ApiUrls {
    public static final ApiUrls INSTANCE = new ApiUrls();

    private ApiUrls() {
    }

    /** The XMLTV guide; its arguments are the server URL, port, username and password. */
    @NotNull
    public final String getEpgUrl() {
        return "http://%s:%s/xmltv.php?username=%s&password=%s";
    }
}
