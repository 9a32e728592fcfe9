/*
 * Declares the network calls the rest of the app makes, each returning an RxJava Observable, so
 * nothing is fetched until a caller subscribes. ApiClient is the implementation shown.
 */
package com.brabetor.core.api;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.EpisodesResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * The app service's update check and the panel's player_api.php actions.
 */
public interface API {

    Observable<AppUpdate> checkUpdate();

    Observable<List<Category>> getLiveCategories();

    Observable<List<Category>> getVodCategories();

    Observable<List<Category>> getSeriesCategories();

    Observable<List<Stream>> getLiveStreams();

    Observable<List<Stream>> getVodStreams();

    Observable<List<Series>> getSeries();

    /**
     * The movie info and the series info calls both decode into the same EpisodesResult type.
     */
    Observable<EpisodesResult> getVodInfo(int vodId);

    Observable<EpisodesResult> getSeriesInfo(int seriesId);
}
