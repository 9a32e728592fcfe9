/*
 * Bridges the API and the local Realm store. setApiClient must run before loadData is subscribed,
 * because loadData reads the shared static client when it starts. loadData fetches every list one
 * after another, then replaces the catalogue tables in one transaction while carrying favourite
 * marks over by id, and finally reports counts. clearGuide and logout touch only local state.
 */
package com.brabetor.core.api;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Epg;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.Stream;
import com.brabetor.core.utils.DataStore;

import io.reactivex.Observable;
import io.realm.Realm;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the panel's catalogue into the local store, clears the guide, and logs out.
 */
public final class DataRepository {
    public static final DataRepository INSTANCE = new DataRepository();
    /**
     * The field is volatile so a client set on one thread is seen by a loader running on another.
     * It stays null until setApiClient is called.
     */
    private static volatile API apiClient;

    private DataRepository() {
    }

    public final void setApiClient(@NotNull API client) {
        apiClient = client;
    }

    /**
     * Fetches the live, movie and series categories, the channels, the movies and the series, and puts them in place of
     * the stored ones (favourites stay marked). Emits the counts of what was stored.
     */
    @NotNull
    public final Observable<JSONObject> loadData() {
        return Observable.fromCallable(() -> {
            // The client is read once, so all six calls use the same one even if setApiClient runs
            // in the meantime.
            API api = apiClient;
            List<Category> categories = new ArrayList<>();
            // blockingFirst waits for each request in turn on the subscribing thread. A failure in
            // any of them throws out of the callable before the store is touched, so the old
            // catalogue stays.
            categories.addAll(typed(api.getLiveCategories().blockingFirst(), "live"));
            categories.addAll(typed(api.getVodCategories().blockingFirst(), "movie"));
            categories.addAll(typed(api.getSeriesCategories().blockingFirst(), "series"));
            List<Stream> channels = api.getLiveStreams().blockingFirst();
            List<Stream> movies = api.getVodStreams().blockingFirst();
            List<Series> series = api.getSeries().blockingFirst();
            // All deletes and inserts share one transaction, so readers see either the old
            // catalogue or the new one, never an empty store in between.
            Realm.getDefaultInstance().executeTransaction(realm -> {
                // Favourite ids must be read before the deletes below, which would lose them. One
                // set serves channels and movies alike, matched by stream id only.
                Set<Integer> favoriteStreams = new HashSet<>();
                for (Stream stream : realm.where(Stream.class).equalTo("favorite", true).findAll()) {
                    favoriteStreams.add(stream.getStreamId());
                }
                Set<Integer> favoriteSeries = new HashSet<>();
                for (Series show : realm.where(Series.class).equalTo("favorite", true).findAll()) {
                    favoriteSeries.add(show.getSeriesId());
                }
                // streamType is overwritten with "live" or "movie", whatever the panel sent,
                // because ContentRepository filters on exactly these values.
                for (Stream stream : channels) {
                    stream.setStreamType("live");
                    stream.setFavorite(favoriteStreams.contains(stream.getStreamId()));
                }
                for (Stream stream : movies) {
                    stream.setStreamType("movie");
                    stream.setFavorite(favoriteStreams.contains(stream.getStreamId()));
                }
                for (Series show : series) {
                    show.setFavorite(favoriteSeries.contains(show.getSeriesId()));
                }
                // Whole tables are cleared and refilled, so titles the panel no longer lists
                // disappear. Watch positions and guide rows are left untouched.
                realm.delete(Category.class);
                realm.delete(Stream.class);
                realm.delete(Series.class);
                realm.insert(categories);
                realm.insert(channels);
                realm.insert(movies);
                realm.insert(series);
            });
            // For example, the result might be
            // {"categories":40,"channels":1200,"movies":800,"series":150}.
            JSONObject counts = new JSONObject();
            counts.put("categories", categories.size());
            counts.put("channels", channels.size());
            counts.put("movies", movies.size());
            counts.put("series", series.size());
            return counts;
        });
    }

    /** Removes the stored guide. */
    public final void clearGuide() {
        // Drops every Epg row in one transaction, while the catalogue and watch positions stay.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(Epg.class));
    }

    /** Forgets the user, the server and the load times, and empties the store. */
    public final void logout() {
        // The preferences are cleared first, then every Realm table, watch positions and guide
        // included.
        DataStore.INSTANCE.clear();
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
    }

    /**
     * Sets the kind on each category in place and returns the same list, so the result can feed
     * addAll directly.
     */
    private static List<Category> typed(List<Category> categories, String type) {
        for (Category category : categories) {
            category.setType(type);
        }
        return categories;
    }
}
