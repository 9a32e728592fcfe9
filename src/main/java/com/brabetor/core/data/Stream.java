package com.brabetor.core.data;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A live channel or a movie of the panel (get_live_streams, get_vod_streams), with the favourite mark kept locally.
 */
public class Stream extends RealmObject {
    private int num;
    private String name;
    @SerializedName("stream_type")
    private String streamType;
    @SerializedName("stream_id")
    private int streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    @SerializedName("epg_channel_id")
    private String epgChannelId;
    private long added;
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("container_extension")
    private String containerExtension;
    @SerializedName("tv_archive")
    private int tvArchive;
    @SerializedName("tv_archive_duration")
    private int tvArchiveDuration;
    private boolean favorite;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    /** "live" or "movie". */
    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getStreamId() {
        return streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    /** Days of archive the panel keeps for this channel (0: no catch-up). */
    public int getCatchupDays() {
        return tvArchiveDuration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * The panel's file of this stream: {@code http://url:port/live|movie/user/pass/id.ext}; with no extension given, a
     * channel's is "ts" and a movie's its container extension.
     */
    public final String getUrl(UserInfo user, ServerInfo server, String extension) {
        boolean live = "live".equals(streamType);
        String ext = extension != null ? extension : (live ? "ts" : containerExtension);
        return server.getFilesUrl(live ? "live" : "movie", user) + streamId + "." + ext;
    }

    public static String getUrl$default(Stream stream, UserInfo user, ServerInfo server, String extension, int mask, Object marker) {
        if ((mask & 4) != 0) {
            extension = null;
        }
        return stream.getUrl(user, server, extension);
    }

    /** The panel's archive of this channel from {@code start} for {@code minutes}. */
    public final String getTimeshiftUrl(UserInfo user, ServerInfo server, long start, int minutes) {
        String from = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(start));
        return server.getFilesUrl("timeshift", user) + minutes + "/" + from + "/" + streamId + ".ts";
    }
}
