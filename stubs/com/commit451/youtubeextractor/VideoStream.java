/*
 * Stand-in for the YouTube extractor library's video stream: the URL a player opens.
 */
package com.commit451.youtubeextractor;

public final class VideoStream {

    private final String url;

    public VideoStream(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
