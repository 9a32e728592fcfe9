/*
 * Stand-in for Fetch2's Download (Fetch2 is not served): one queued download as the app reads it.
 * The queue's row class, database.DownloadRequest, implements it.
 */
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getFile();

    Status getStatus();

    /** Percent written, 0 to 100, or -1 while the size is unknown. */
    int getProgress();

    Extras getExtras();
}
