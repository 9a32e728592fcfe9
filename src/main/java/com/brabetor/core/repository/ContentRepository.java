/*
 * Reads the Realm catalogue through query helpers shared by the public methods: inCategory narrows
 * by category id or favourite flag, sort applies a SortOrder, and movies restricts streams to the
 * movie type. Flowable results come from RealmResults.asFlowable, so they emit again whenever the
 * rows change. The single-row finders return managed objects or null. Favourite toggles and
 * position saves run in transactions, and guide queries compare epoch milliseconds on the Epg
 * start and end times.
 */
package com.brabetor.core.repository;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Epg;
import com.brabetor.core.data.PlayerPosition;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.Stream;

import io.reactivex.Flowable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Queries of the local catalogue (channels, movies, series, categories, favourites, search, related titles) and of the
 * watch positions. The lists re-emit whenever the store changes. Category ids below 0 stand for all categories, except
 * FAVORITES, which stands for the favourites.
 */
public final class ContentRepository {
    public static final ContentRepository INSTANCE = new ContentRepository();
    /**
     * This is the one negative category id with its own meaning; any other negative id, such as
     * -1, skips the category filter entirely.
     */
    private static final long FAVORITES = -2L;

    private ContentRepository() {
    }

    /** The live categories. */
    @NotNull
    public final Flowable<RealmResults<Category>> getCategories() {
        return getCategories("live");
    }

    /** The categories of a kind: "live", "movie" or "series". */
    @NotNull
    public final Flowable<RealmResults<Category>> getCategories(@NotNull String type) {
        // Categories are told apart only by the type that DataRepository sets at load time.
        return realm().where(Category.class).equalTo("type", type).findAll().asFlowable();
    }

    /** The channels of a category (by channel number unless an order is given), only those with catch-up if asked. */
    @NotNull
    public final Flowable<RealmResults<Stream>> getStreams(long categoryId, boolean catchupOnly, @Nullable SortOrder order) {
        // Channels are the streams tagged "live". With an order given, every order other than the
        // two by-name ones sorts newest added first.
        RealmQuery<Stream> query = inCategory(realm().where(Stream.class).equalTo("streamType", "live"), categoryId);
        if (catchupOnly) {
            // Only channels with tvArchive exactly 1 are kept.
            query.equalTo("tvArchive", 1);
        }
        if (order == null) {
            // With no order given, channels are sorted by the panel's channel number, ascending.
            query.sort("num", Sort.ASCENDING);
        } else {
            sort(query, order, "added");
        }
        return query.findAll().asFlowable();
    }

    @NotNull
    public static Flowable<RealmResults<Stream>> getStreams$default(ContentRepository repository, long categoryId, boolean catchupOnly, SortOrder order, int mask, Object marker) {
        // Bit 2 of mask marks catchupOnly as omitted and bit 4 marks order. For example, mask 6
        // gives every channel of the category, sorted by number.
        if ((mask & 2) != 0) {
            catchupOnly = false;
        }
        if ((mask & 4) != 0) {
            order = null;
        }
        return repository.getStreams(categoryId, catchupOnly, order);
    }

    /** All movies, newest first. */
    @NotNull
    public final Flowable<RealmResults<Stream>> getMovies() {
        return movies().sort("added", Sort.DESCENDING).findAll().asFlowable();
    }

    @NotNull
    public final Flowable<RealmResults<Stream>> getMovies(int categoryId, @NotNull SortOrder order) {
        // categoryId is an int here but widens to long for inCategory, so -2 still selects
        // favourites.
        return sort(inCategory(movies(), categoryId), order, "added").findAll().asFlowable();
    }

    @NotNull
    public final Flowable<RealmResults<Stream>> searchMovies(@NotNull String keyword, long categoryId, @NotNull SortOrder order) {
        // The keyword matches anywhere in the name, ignoring case, so "man" finds both "Batman"
        // and "Mango".
        return sort(inCategory(movies(), categoryId).contains("name", keyword, Case.INSENSITIVE), order, "added").findAll().asFlowable();
    }

    /** All series, newest first. */
    @NotNull
    public final Flowable<RealmResults<Series>> getSeries() {
        // Series are ordered by lastModified, where movies use added.
        return realm().where(Series.class).sort("lastModified", Sort.DESCENDING).findAll().asFlowable();
    }

    @NotNull
    public final Flowable<RealmResults<Series>> getSeries(int categoryId, @NotNull SortOrder order) {
        return sort(inCategory(realm().where(Series.class), categoryId), order, "lastModified").findAll().asFlowable();
    }

    @NotNull
    public final Flowable<RealmResults<Series>> searchSeries(@NotNull String keyword, long categoryId, @NotNull SortOrder order) {
        return sort(inCategory(realm().where(Series.class), categoryId).contains("name", keyword, Case.INSENSITIVE), order, "lastModified").findAll().asFlowable();
    }

    @Nullable
    public final Stream findStream(int streamId) {
        // Matches streamId across channels and movies alike, and returns null when no row has that
        // id.
        return realm().where(Stream.class).equalTo("streamId", streamId).findFirst();
    }

    @Nullable
    public final Series getSeries(int seriesId) {
        return realm().where(Series.class).equalTo("seriesId", seriesId).findFirst();
    }

    /** Up to count other titles of the same category. */
    @NotNull
    public final Flowable<RealmResults<Stream>> getRelated(@NotNull Stream stream, long count) {
        // Returns titles of the same kind and category, excluding the given one. limit caps the
        // result, so count 10 gives at most ten, in store order because no sort is applied.
        return realm().where(Stream.class).equalTo("streamType", stream.getStreamType()).equalTo("categoryId", stream.getCategoryId())
                .notEqualTo("streamId", stream.getStreamId()).limit(count).findAll().asFlowable();
    }

    @NotNull
    public final Flowable<RealmResults<Series>> getRelated(@NotNull Series series, long count) {
        // Series have only one kind, so only the category is matched and the given series' own id
        // excluded.
        return realm().where(Series.class).equalTo("categoryId", series.getCategoryId())
                .notEqualTo("seriesId", series.getSeriesId()).limit(count).findAll().asFlowable();
    }

    public final void toggleFavorite(@NotNull Stream stream) {
        // The transaction is needed because the stored row is changed in place. The stored row is
        // re-read rather than the passed object, so a stale copy still flips the current mark, and
        // a missing row is skipped.
        realm().executeTransaction(realm -> {
            Stream stored = findStream(stream.getStreamId());
            if (stored != null) {
                stored.setFavorite(!stored.isFavorite());
            }
        });
    }

    public final void toggleFavorite(@NotNull Series series) {
        realm().executeTransaction(realm -> {
            // Looks the row up by series id, so the toggle applies to the stored row and not to
            // the passed object.
            Series stored = getSeries(series.getSeriesId());
            if (stored != null) {
                stored.setFavorite(!stored.isFavorite());
            }
        });
    }

    /** The programmes of a guide channel that start in [from, to), by start time. */
    @NotNull
    public final Flowable<RealmResults<Epg>> getGuide(@NotNull String channelId, long from, long to) {
        // greaterThan(from - 1) on a long means startTime >= from, which gives the half-open
        // range. A programme that began before from but is still running is left out.
        return realm().where(Epg.class).equalTo("channelId", channelId).greaterThan("startTime", from - 1)
                .lessThan("startTime", to).sort("startTime", Sort.ASCENDING).findAll().asFlowable();
    }

    /** The programme of a guide channel on now. */
    @Nullable
    public final Epg getCurrentProgram(@NotNull String channelId) {
        long now = System.currentTimeMillis();
        // Selects rows with startTime <= now and endTime > now; if guide rows overlap, the
        // earliest start wins.
        return realm().where(Epg.class).equalTo("channelId", channelId).lessThan("startTime", now + 1)
                .greaterThan("endTime", now).sort("startTime", Sort.ASCENDING).findFirst();
    }

    /** The programme after the one on now (or the first one to come when none is on now). */
    @Nullable
    public final Epg getNextProgram(@NotNull String channelId) {
        Epg current = getCurrentProgram(channelId);
        // After a current programme, the next one starts at or after its end; otherwise it is
        // anything starting after now. For example, if the current programme runs 20:00 to 21:00,
        // the first programme from 21:00 is returned.
        long from = current != null ? current.getEndTime() : System.currentTimeMillis() + 1;
        return realm().where(Epg.class).equalTo("channelId", channelId).greaterThan("startTime", from - 1)
                .sort("startTime", Sort.ASCENDING).findFirst();
    }

    /** How much of the file at this URL was watched, 0 to 100. */
    public final int getProgress(@NotNull String url) {
        PlayerPosition position = findPosition(url);
        // A missing row, or a zero or negative duration, gives 0, which also avoids dividing by
        // zero.
        if (position == null || position.getDuration() <= 0) {
            return 0;
        }
        // The position is capped at the duration before scaling, and integer division rounds down.
        // For example, 30 minutes watched of 120 gives 25, and a position past the end gives 100.
        return (int) (Math.min(position.getPosition(), position.getDuration()) * 100 / position.getDuration());
    }

    /** Where playback of the file at this URL stopped, in milliseconds (0 when never played). */
    public final long getPosition(@NotNull String url) {
        PlayerPosition position = findPosition(url);
        return position != null ? position.getPosition() : 0L;
    }

    public final void savePosition(@NotNull String url, long position, long duration) {
        realm().executeTransaction(realm -> {
            // Updates the row for this URL if there is one and otherwise adds a new one, so saves
            // through here keep a single row per URL.
            PlayerPosition stored = findPosition(url);
            if (stored != null) {
                stored.setPosition(position);
                stored.setDuration(duration);
            } else {
                realm.copyToRealm(new PlayerPosition(url, position, duration));
            }
        });
    }

    private PlayerPosition findPosition(String url) {
        return realm().where(PlayerPosition.class).equalTo("url", url).findFirst();
    }

    private RealmQuery<Stream> movies() {
        return realm().where(Stream.class).equalTo("streamType", "movie");
    }

    /**
     * FAVORITES must be checked before the general negative test, because -2 is also below 0.
     */
    private static <E extends RealmModel> RealmQuery<E> inCategory(RealmQuery<E> query, long categoryId) {
        if (categoryId == FAVORITES) {
            return query.equalTo("favorite", true);
        }
        return categoryId < 0 ? query : query.equalTo("categoryId", categoryId);
    }

    private static <E extends RealmModel> RealmQuery<E> sort(RealmQuery<E> query, SortOrder order, String newestField) {
        // The switch throws NullPointerException on a null order, which is why getStreams checks
        // for null before calling.
        switch (order) {
            case A_TO_Z:
                return query.sort("name", Sort.ASCENDING);
            case Z_TO_A:
                return query.sort("name", Sort.DESCENDING);
            default:
                // Every other SortOrder constant sorts newest first on the field the caller names.
                return query.sort(newestField, Sort.DESCENDING);
        }
    }

    private static Realm realm() {
        // Realm keeps one instance per thread, so every result from this class belongs to the
        // thread that made the query.
        return Realm.getDefaultInstance();
    }
}
