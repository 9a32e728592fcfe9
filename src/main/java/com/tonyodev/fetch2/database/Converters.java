/*
 * Turns the download row's field types into column values and back. Each enum is stored as its
 * ordinal and read back by indexing values(). Header maps and Extras are written as JSON objects
 * of string to string through one Gson instance, and Extras reuse the header path on their map.
 */
package com.tonyodev.fetch2.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Extras;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Column values of DownloadRequest: the enums by ordinal, headers and extras as JSON objects.
 */
public final class Converters {
    /**
     * One Gson serves every conversion, and the class keeps no other state.
     */
    private static final Gson GSON = new Gson();

    public int priorityToInt(Priority priority) {
        return priority.ordinal();
    }

    public Priority intToPriority(int value) {
        // Stored integers follow the order of the Priority constants, so reordering or inserting
        // constants changes what existing rows mean. A value outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException, and the other int-to-enum methods behave the same
        // way.
        return Priority.values()[value];
    }

    public String headersToString(Map<String, String> headers) {
        return GSON.toJson(headers);
    }

    public Map<String, String> stringToHeaders(String json) {
        // A null column skips Gson. The anonymous TypeToken subclass carries the Map<String,
        // String> generic type, which a plain class literal would lose.
        Map<String, String> map = json == null ? null : GSON.<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
        // Gson returns null for the JSON literal null, so both that and a null column come back as
        // a fresh HashMap rather than null.
        return map == null ? new HashMap<String, String>() : map;
    }

    public int statusToInt(Status status) {
        return status.ordinal();
    }

    public Status intToStatus(int value) {
        return Status.values()[value];
    }

    public int errorToInt(Error error) {
        return error.ordinal();
    }

    public Error intToError(int value) {
        return Error.values()[value];
    }

    public int networkTypeToInt(NetworkType networkType) {
        return networkType.ordinal();
    }

    public NetworkType intToNetworkType(int value) {
        return NetworkType.values()[value];
    }

    public int enqueueActionToInt(EnqueueAction action) {
        return action.ordinal();
    }

    public EnqueueAction intToEnqueueAction(int value) {
        return EnqueueAction.values()[value];
    }

    public String extrasToString(Extras extras) {
        return headersToString(extras.getMap());
    }

    public Extras stringToExtras(String json) {
        // A null column gives Extras built on an empty map, never on null.
        return new Extras(stringToHeaders(json));
    }
}
