/*
 * Stand-in for the YouTube extractor library's extraction result: the playable streams of one video.
 */
package com.commit451.youtubeextractor;

import java.util.List;

public final class YouTubeExtraction {

    private final List<VideoStream> videoStreams;

    public YouTubeExtraction(List<VideoStream> videoStreams) {
        this.videoStreams = videoStreams;
    }

    public final List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
