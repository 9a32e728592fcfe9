/*
 * Stand-in for Fetch2's EnqueueAction (Fetch2 is not served): a request for a file that is already
 * queued is refused. Stored by ordinal (database.Converters).
 */
package com.tonyodev.fetch2;

public enum EnqueueAction {
    DO_NOT_ENQUEUE_IF_EXISTING
}
