package com.brabetor.core.data;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A live, movie or series category of the panel (get_live_categories, get_vod_categories, get_series_categories), stored
 * with the kind it was loaded as.
 */
public class Category extends RealmObject {
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("category_name")
    private String categoryName;
    private String type;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /** "live", "movie" or "series". */
    public void setType(String type) {
        this.type = type;
    }
}
