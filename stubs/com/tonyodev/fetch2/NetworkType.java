/*
 * Stand-in for Fetch2's NetworkType (Fetch2 is not served): downloads run on any network. Stored
 * by ordinal (database.Converters).
 */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
