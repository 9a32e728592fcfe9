/*
 * Stand-in for Fetch2's Request (Fetch2 is not served): what to download (url) to which file, and
 * the values the queue keeps with it.
 */
package com.tonyodev.fetch2;

import java.util.HashMap;

public final class Request {
    private final String url;
    private final String file;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;
    private String tag;
    private long identifier;
    private int groupId;
    private Extras extras = new Extras(new HashMap<String, String>());

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** The queue keeps one request per file, so the file names the request. */
    public int getId() {
        return file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }
}
