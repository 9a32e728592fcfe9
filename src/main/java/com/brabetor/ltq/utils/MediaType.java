package com.brabetor.ltq.utils;

/**
 * What a VOD grid lists: movies or series.
 */
public enum MediaType {
    MOVIE,
    SERIES
}
