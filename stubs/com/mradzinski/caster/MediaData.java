/*
 * Holds what to cast, filled through the Builder's chained setters and fixed by build(), which
 * copies the photo list into an unmodifiable list, so later addPhotoUrl calls on that Builder do
 * not change it.
 */
package com.mradzinski.caster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Caster's MediaData (see Caster): what to cast, made with its Builder. */
public class MediaData {
    private final String url;
    private final int streamType;
    private final String contentType;
    private final int mediaType;
    private final List<String> photoUrls;

    private MediaData(Builder builder) {
        url = builder.url;
        streamType = builder.streamType;
        contentType = builder.contentType;
        mediaType = builder.mediaType;
        photoUrls = Collections.unmodifiableList(new ArrayList<>(builder.photoUrls));
    }

    public String getUrl() {
        return url;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public static class Builder {
        private final String url;
        private int streamType;
        private String contentType;
        private int mediaType;
        private final List<String> photoUrls = new ArrayList<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            photoUrls.add(photoUrl);
            return this;
        }

        public MediaData build() {
            return new MediaData(this);
        }
    }
}
