/*
 * Stand-in for Fetch2's Status (Fetch2 is not served): where a download stands in the queue. The
 * queue stores it by ordinal (database.Converters): new constants go at the end.
 */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    ADDED
}
