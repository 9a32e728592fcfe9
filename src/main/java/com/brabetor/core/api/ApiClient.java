/*
 * Implements the network calls as lazy HTTP GETs. Each public method passes get three things: a
 * flag choosing the update endpoint or the panel endpoint, a Gson target type, and extra query
 * pairs. get builds the URL from the client's fixed parameters plus those pairs, runs the request
 * synchronously on subscription and decodes the body. The Companion's two create methods decide
 * which fixed parameters a client carries, so one instance serves either the update check or the
 * panel actions. The OkHttpClient is shared by all instances, while the Gson and the parameter map
 * belong to one instance.
 */
package com.brabetor.core.api;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.EpisodesResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API over OkHttp and Gson. The app service client sends package, username and device id with its update check; the
 * panel client sends username and password with each player_api.php action.
 */
public final class ApiClient implements API {
    public static final Companion Companion = new Companion(null);
    /**
     * A single static OkHttpClient serves every ApiClient, so all instances share its connection
     * pool and dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    private final String baseUrl;
    /**
     * These query parameters go on every request, before the per-call pairs. The map is a
     * LinkedHashMap from the Companion, so they keep their insertion order in the URL.
     */
    private final Map<String, String> params;

    private ApiClient(String baseUrl, Map<String, String> params) {
        this.baseUrl = baseUrl;
        this.params = params;
    }

    @Override
    public Observable<AppUpdate> checkUpdate() {
        return get(true, AppUpdate.class);
    }

    @Override
    public Observable<List<Category>> getLiveCategories() {
        // A TypeToken subclass is needed because List<Category> loses its element type at runtime;
        // the anonymous class keeps that type for Gson.
        return get(false, new TypeToken<List<Category>>() {}.getType(), "action", "get_live_categories");
    }

    @Override
    public Observable<List<Category>> getVodCategories() {
        return get(false, new TypeToken<List<Category>>() {}.getType(), "action", "get_vod_categories");
    }

    @Override
    public Observable<List<Category>> getSeriesCategories() {
        return get(false, new TypeToken<List<Category>>() {}.getType(), "action", "get_series_categories");
    }

    @Override
    public Observable<List<Stream>> getLiveStreams() {
        return get(false, new TypeToken<List<Stream>>() {}.getType(), "action", "get_live_streams");
    }

    @Override
    public Observable<List<Stream>> getVodStreams() {
        return get(false, new TypeToken<List<Stream>>() {}.getType(), "action", "get_vod_streams");
    }

    @Override
    public Observable<List<Series>> getSeries() {
        return get(false, new TypeToken<List<Series>>() {}.getType(), "action", "get_series");
    }

    @Override
    public Observable<EpisodesResult> getVodInfo(int vodId) {
        // The id goes into the query string as text. For example, vodId 42 adds vod_id=42 after
        // action=get_vod_info.
        return get(false, EpisodesResult.class, "action", "get_vod_info", "vod_id", String.valueOf(vodId));
    }

    @Override
    public Observable<EpisodesResult> getSeriesInfo(int seriesId) {
        return get(false, EpisodesResult.class, "action", "get_series_info", "series_id", String.valueOf(seriesId));
    }

    /** GETs {base}update or {server}/player_api.php with the client's parameters and the given name/value pairs. */
    private <T> Observable<T> get(boolean update, Type type, String... extra) {
        // fromCallable defers the whole request until subscription and routes any exception, such
        // as the IOException below, to onError. The call blocks whichever thread it is subscribed
        // on.
        return Observable.fromCallable(() -> {
            HttpUrl.Builder builder = update ? HttpUrl.get(baseUrl).resolve("update").newBuilder()
                    : HttpUrl.get(baseUrl + "/player_api.php").newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            // extra holds name/value pairs in turn, so the loop steps by two. Every public method
            // passes an even count: zero, two or four.
            for (int i = 0; i < extra.length; i += 2) {
                builder.addQueryParameter(extra[i], extra[i + 1]);
            }
            HttpUrl url = builder.build();
            // try-with-resources closes the Response, and with it the body stream, once Gson has
            // read it or the error below is thrown.
            try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                // Any non-2xx status fails the Observable rather than letting Gson parse an error
                // page.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                // The body is read straight from its character stream into the given Type, without
                // first being buffered as a String.
                return gson.<T>fromJson(response.body().charStream(), type);
            }
        });
    }

    /**
     * Holds the two factory methods. The constructor taking a DefaultConstructorMarker only builds
     * the static Companion field and ignores its argument.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** The app service client (update check) at baseUrl. */
        @NotNull
        public final API create(@NotNull String baseUrl, @NotNull String packageName, @NotNull String username, @NotNull String deviceId) {
            // This is the update-check client: package, username and device_id go on every
            // request, in that order.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("package", packageName);
            params.put("username", username);
            params.put("device_id", deviceId);
            return new ApiClient(baseUrl, params);
        }

        /** The panel client at serverUrl; every caller leaves debug at its default (false), and it changes nothing. */
        @NotNull
        public final API create(@NotNull String serverUrl, @NotNull String username, @NotNull String password, boolean debug) {
            // This is the panel client: only username and password are fixed, and each action
            // appends its own pairs after them.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("username", username);
            params.put("password", password);
            return new ApiClient(serverUrl, params);
        }

        /**
         * Bit 8 of mask marks the fourth argument, debug, as omitted, in which case it falls back
         * to false. For example, mask 8 with debug true still passes false. The marker argument is
         * unused.
         */
        @NotNull
        public static API create$default(Companion companion, String serverUrl, String username, String password, boolean debug, int mask, Object marker) {
            if ((mask & 8) != 0) {
                debug = false;
            }
            return companion.create(serverUrl, username, password, debug);
        }
    }
}
