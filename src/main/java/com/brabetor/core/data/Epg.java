package com.brabetor.core.data;

import io.realm.RealmObject;

/**
 * A programme of the XMLTV guide, for the channel whose epg_channel_id is {@code channelId}.
 */
public class Epg extends RealmObject {
    private String channelId;
    private String title;
    private long startTime;
    private long endTime;

    public Epg() {
    }

    public Epg(String channelId, String title, long startTime, long endTime) {
        this.channelId = channelId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    /** Epoch milliseconds. */
    public long getStartTime() {
        return startTime;
    }

    /** Epoch milliseconds. */
    public long getEndTime() {
        return endTime;
    }

    /** How far now is into the programme, 0 to 100. */
    public int getProgress() {
        long length = endTime - startTime;
        if (length <= 0) {
            return 0;
        }
        long done = System.currentTimeMillis() - startTime;
        return (int) (Math.max(0L, Math.min(length, done)) * 100 / length);
    }
}
