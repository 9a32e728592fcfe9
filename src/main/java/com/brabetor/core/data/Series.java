/*
 * A Realm row filled by Gson from the panel's series list. DataRepository resets favorite at each
 * load from the marks already stored, and ContentRepository filters on categoryId and sorts on
 * name and lastModified.
 */
package com.brabetor.core.data;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A series of the panel (get_series), with the favourite mark kept locally.
 */
public class Series extends RealmObject {
    private String name;
    @SerializedName("series_id")
    private int seriesId;
    private String cover;
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("last_modified")
    private long lastModified;
    /**
     * This field is absent from the panel's JSON, so it is false after parsing until it is carried
     * over by series id.
     */
    private boolean favorite;

    public String getName() {
        return name;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getCover() {
        return cover;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
