/*
 * Stand-in for Fetch2's Extras (com.tonyodev.fetch2core.Extras; Fetch2 is not served): the string
 * pairs an app stores with a download, kept in the queue's `_extras` column.
 */
package com.tonyodev.fetch2;

import java.util.HashMap;
import java.util.Map;

public final class Extras {
    private final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getMap() {
        return new HashMap<>(data);
    }
}
