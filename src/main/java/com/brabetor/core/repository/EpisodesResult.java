package com.brabetor.core.repository;

import com.brabetor.core.data.Episode;
import com.brabetor.core.data.ShowDetails;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The panel's get_vod_info or get_series_info reply: the title's info, and a series' episodes by season.
 */
public final class EpisodesResult {
    private ShowDetails info;
    private Map<String, List<Episode>> episodes;

    @Nullable
    public final ShowDetails getDetails() {
        return info;
    }

    /** The episodes of all seasons, in the panel's order; null when the reply has none. */
    @Nullable
    public final List<Episode> getEpisodes() {
        if (episodes == null) {
            return null;
        }
        List<Episode> all = new ArrayList<>();
        for (List<Episode> season : episodes.values()) {
            all.addAll(season);
        }
        return all;
    }
}
