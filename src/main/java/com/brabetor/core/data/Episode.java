package com.brabetor.core.data;

import com.google.gson.annotations.SerializedName;

/**
 * An episode of get_series_info, with its info (poster, plot) as {@link #getShow()}.
 */
public class Episode {
    private String id;
    @SerializedName("episode_num")
    private int episodeNum;
    private String title;
    @SerializedName("container_extension")
    private String containerExtension;
    private Integer season;
    private ShowDetails info;

    /** The panel's episode id, numeric text. */
    public String getId() {
        return id;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public Integer getSeason() {
        return season;
    }

    public ShowDetails getShow() {
        return info;
    }

    /** The panel's file of this episode: {@code http://url:port/series/user/pass/id.ext}. */
    public final String getStreamUrl(UserInfo user, ServerInfo server) {
        return server.getFilesUrl("series", user) + id + "." + containerExtension;
    }
}
