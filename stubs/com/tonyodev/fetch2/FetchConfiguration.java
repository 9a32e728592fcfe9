/*
 * Stand-in for Fetch2's FetchConfiguration (Fetch2 is not served): the Context whose database
 * holds the queue, and how many downloads run at once.
 */
package com.tonyodev.fetch2;

import android.content.Context;

public final class FetchConfiguration {
    private final Context context;
    private final int downloadConcurrentLimit;

    private FetchConfiguration(Context context, int downloadConcurrentLimit) {
        this.context = context;
        this.downloadConcurrentLimit = downloadConcurrentLimit;
    }

    public Context getContext() {
        return context;
    }

    public int getDownloadConcurrentLimit() {
        return downloadConcurrentLimit;
    }

    public static final class Builder {
        private final Context context;
        private int downloadConcurrentLimit = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.downloadConcurrentLimit = limit;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context, downloadConcurrentLimit);
        }
    }
}
