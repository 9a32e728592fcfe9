/*
 * Wraps a panel API client for the detail screens: fetch builds the client from a server URL and
 * credentials, and the two queries hand back the API's Observables untouched, so subscribing,
 * threading and error handling stay with the caller.
 */
package com.brabetor.core.repository;

import com.brabetor.core.api.API;
import com.brabetor.core.api.ApiClient;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * Movie and series info from the panel, for the detail screens.
 */
public final class DetailsRepository {
    private final API api;

    private DetailsRepository(API api) {
        this.api = api;
    }

    @NotNull
    public static DetailsRepository fetch(@NotNull String serverUrl, @NotNull String username, @NotNull String password) {
        return new DetailsRepository(ApiClient.Companion.create(serverUrl, username, password, false));
    }

    @NotNull
    public final Observable<EpisodesResult> forMovie(int vodId) {
        return api.getVodInfo(vodId);
    }

    @NotNull
    public final Observable<EpisodesResult> getSeriesInfo(int seriesId) {
        return api.getSeriesInfo(seriesId);
    }
}
