/*
 * Stand-in for Fetch2's Priority (Fetch2 is not served). Stored by ordinal (database.Converters).
 */
package com.tonyodev.fetch2;

public enum Priority {
    NORMAL
}
