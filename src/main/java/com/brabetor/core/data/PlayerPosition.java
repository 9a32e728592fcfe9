/*
 * A Realm row found by its url: ContentRepository looks it up by that field and updates position
 * and duration in place. Realm needs the no-argument constructor, and the three-argument one
 * creates new rows.
 */
package com.brabetor.core.data;

import io.realm.RealmObject;

/**
 * Where playback of a file (by its URL) stopped, and its length, in milliseconds.
 */
public class PlayerPosition extends RealmObject {
    private String url;
    private long position;
    private long duration;

    public PlayerPosition() {
    }

    public PlayerPosition(String url, long position, long duration) {
        this.url = url;
        this.position = position;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
