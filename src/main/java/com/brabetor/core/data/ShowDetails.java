/*
 * A Gson-only holder, not stored in Realm, shared by movie, series and episode info. The alternate
 * names let one class read replies that spell the image and date fields differently.
 */
package com.brabetor.core.data;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" of get_vod_info, of get_series_info and of an episode.
 */
public class ShowDetails {
    private String name;
    /**
     * Gson accepts movie_image or cover, whichever appears; if both appear, the last one in the
     * JSON wins.
     */
    @SerializedName(value = "movie_image", alternate = {"cover"})
    private String movieImage;
    private String genre;
    private String plot;
    /**
     * The date is kept as the panel's raw text, with no date parsing.
     */
    @SerializedName(value = "releasedate", alternate = {"releaseDate"})
    private String releaseDate;
    private String rating;
    @SerializedName("youtube_trailer")
    private String trailerUrl;

    public String getTitle() {
        return name;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public String getGenre() {
        return genre;
    }

    public String getPlot() {
        return plot;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRating() {
        return rating;
    }

    /** The trailer's YouTube video id. */
    public String getTrailerUrl() {
        return trailerUrl;
    }
}
