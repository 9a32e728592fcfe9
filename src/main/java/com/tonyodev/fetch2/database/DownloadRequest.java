/*
 * Mutable holder for one queued download. Each field maps to one column of requests, and
 * Converters turns the enum, header and extras fields into column values. A new instance starts as
 * a fresh request: NORMAL priority, QUEUED status, no error, any network type, an unknown total
 * size and download-on-enqueue set. getProgress derives a percentage from written and total bytes.
 */
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Extras;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the download queue table `requests` (columns in RequestDaoImpl), and the Download the
 * app reads.
 */
public final class DownloadRequest implements Download {
    /**
     * Value of the _id primary key column.
     */
    private int id;
    private String namespace;
    private String url;
    /**
     * Must differ between rows because of the unique index on _file.
     */
    private String file;
    /**
     * Indexed together with status, for queries on one group's downloads in given states.
     */
    private int group;
    private Priority priority = Priority.NORMAL;
    /**
     * Starts as an empty map rather than null. Converters also never returns null when reading the
     * column.
     */
    private Map<String, String> headers = new HashMap<>();
    private long writtenBytes;
    /**
     * -1 marks a size not yet known. getProgress treats any total below 1 as unknown.
     */
    private long total = -1;
    private Status status = Status.QUEUED;
    private Error error = Error.NONE;
    private NetworkType networkType = NetworkType.ALL;
    private long created;
    private String tag;
    private EnqueueAction enqueueAction = EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING;
    private long identifier;
    private boolean downloadOnEnqueue = true;
    /**
     * Starts on an empty map, matching what Converters reads back from a null column.
     */
    private Extras extras = new Extras(new HashMap<String, String>());
    private int autoRetryMaxAttempts;
    private int autoRetryAttempts;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public long getWrittenBytes() {
        return writtenBytes;
    }

    public void setWrittenBytes(long writtenBytes) {
        this.writtenBytes = writtenBytes;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public EnqueueAction getEnqueueAction() {
        return enqueueAction;
    }

    public void setEnqueueAction(EnqueueAction enqueueAction) {
        this.enqueueAction = enqueueAction;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public boolean getDownloadOnEnqueue() {
        return downloadOnEnqueue;
    }

    public void setDownloadOnEnqueue(boolean downloadOnEnqueue) {
        this.downloadOnEnqueue = downloadOnEnqueue;
    }

    @Override
    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public int getAutoRetryMaxAttempts() {
        return autoRetryMaxAttempts;
    }

    public void setAutoRetryMaxAttempts(int autoRetryMaxAttempts) {
        this.autoRetryMaxAttempts = autoRetryMaxAttempts;
    }

    public int getAutoRetryAttempts() {
        return autoRetryAttempts;
    }

    public void setAutoRetryAttempts(int autoRetryAttempts) {
        this.autoRetryAttempts = autoRetryAttempts;
    }

    @Override
    public int getProgress() {
        // A completed download reports 100 even when its total was never learned.
        if (status == Status.COMPLETED) {
            return 100;
        }
        // The multiplication is done in long, so large byte counts don't overflow before the
        // division, and the result truncates. For example, 250 of 1000 gives 25 and 999 of 1000
        // gives 99. A total of 0 or -1 returns -1 instead of dividing by zero.
        return total < 1 ? -1 : (int) (writtenBytes * 100 / total);
    }
}
