/*
 * Stand-in for the YouTube extractor library (com.commit451:youtubeextractor), which is not served and
 * reads YouTube itself. This one resolves a trailer's video id against the panel stand-in instead: the
 * trailer file of id X is AppConfig's panel address + "/trailers/X.mp4". A file the panel has gives one
 * video stream; a blank id or one the panel does not have fails the extraction, as an unknown video does.
 */
package com.commit451.youtubeextractor;

import com.brabetor.ltq.download.AppConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class YouTubeExtractor {

    private final OkHttpClient client;

    private YouTubeExtractor(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Emits the extraction of the video with this id when subscribed; the lookup is a blocking HTTP
     * call, so callers subscribe on an io scheduler.
     */
    public final Single<YouTubeExtraction> extract(final String videoId) {
        return Single.fromCallable(new Callable<YouTubeExtraction>() {
            @Override
            public YouTubeExtraction call() throws Exception {
                if (videoId == null || videoId.trim().isEmpty()) {
                    throw new IllegalArgumentException("No video id");
                }
                String url = AppConfig.INSTANCE.getServerUrl() + "/trailers/" + videoId + ".mp4";
                Request request = new Request.Builder().url(url).get().build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Video " + videoId + " unavailable: HTTP " + response.code());
                    }
                }
                return new YouTubeExtraction(Collections.singletonList(new VideoStream(url)));
            }
        });
    }

    public static final class Builder {

        public final YouTubeExtractor build() {
            return new YouTubeExtractor(new OkHttpClient());
        }
    }
}
