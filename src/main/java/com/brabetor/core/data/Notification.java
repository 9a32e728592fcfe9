package com.brabetor.core.data;

/**
 * A slide of the app service's notifications list: type "Channel", "Movie" or "Series" with the id as target, or any
 * other type with a link as target.
 */
public class Notification {
    private String title;
    private String description;
    private String image;
    private String type;
    private String target;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** A path under the app service's base URL. */
    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
