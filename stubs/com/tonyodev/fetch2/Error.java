/*
 * Stand-in for Fetch2's Error (Fetch2 is not served): why a request was refused or a download
 * failed. Stored by ordinal (database.Converters): new constants go at the end.
 */
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    /** Another queued request already writes this file. */
    REQUEST_FILE_EXISTS,
    /** The server answered with a status other than 2xx. */
    HTTP_ERROR,
    /** The connection broke or the file could not be written. */
    IO_ERROR
}
