/*
 * Stand-in for Fetch2's download queue (com.tonyodev.fetch2.Fetch; Fetch2 is not served). The
 * queue lives in the app's database.RequestDaoImpl over Room, so it survives a restart;
 * files are downloaded with OkHttp (a broken transfer resumes with a Range request). All database
 * work runs in order on one queue thread, transfers on up to the configured number of threads,
 * and every Func is called on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.database.DownloadDatabase;
import com.tonyodev.fetch2.database.DownloadRequest;
import com.tonyodev.fetch2.database.RequestDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Fetch {
    public static final Impl Impl = new Impl();
    private static final String DATABASE_NAME = "fetch-downloads.db";

    private final FetchConfiguration configuration;
    private final DownloadDatabase database;
    private final RequestDao dao;
    private final ExecutorService queue = Executors.newSingleThreadExecutor(Fetch::daemon);
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /** Running transfers by download id; touched on the queue thread only. */
    private final Map<Integer, Transfer> transfers = new HashMap<>();

    /** Holds the configuration and the one default instance (Fetch.Impl, as DownloadManager calls it). */
    public static final class Impl {
        private FetchConfiguration configuration;
        private Fetch instance;

        /** A new configuration closes the running instance; the next getDefaultInstance opens it. */
        public synchronized void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
            this.configuration = configuration;
        }

        public synchronized Fetch getDefaultInstance() {
            if (configuration == null) {
                throw new IllegalStateException("Global Fetch Configuration not set");
            }
            if (instance == null) {
                instance = new Fetch(configuration);
            }
            return instance;
        }
    }

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.workers = Executors.newFixedThreadPool(configuration.getDownloadConcurrentLimit(), Fetch::daemon);
        this.database = DownloadDatabase.create(configuration.getContext(), DATABASE_NAME);
        this.dao = database.requestDao();
        // After a restart, what was being downloaded goes back into the queue.
        submit(() -> {
            for (DownloadRequest download : dao.getByStatus(Status.DOWNLOADING)) {
                download.setStatus(Status.QUEUED);
                dao.update(download);
            }
            startQueued();
        });
    }

    public void enqueue(Request request, Func<Request> onQueued, Func<Error> onError) {
        submit(() -> {
            DownloadRequest existing = dao.getByFile(request.getFile());
            // A cancelled or failed download of the file is queued again from the start; any other is kept.
            if (existing != null && (existing.getStatus() == Status.CANCELLED || existing.getStatus() == Status.FAILED)) {
                existing.setWrittenBytes(0);
                existing.setTotal(-1);
                requeue(existing);
                post(onQueued, request);
                return;
            }
            if (existing != null) {
                post(onError, Error.REQUEST_FILE_EXISTS);
                return;
            }
            DownloadRequest download = new DownloadRequest();
            download.setId(request.getId());
            download.setUrl(request.getUrl());
            download.setFile(request.getFile());
            download.setGroup(request.getGroupId());
            download.setPriority(request.getPriority());
            download.setNetworkType(request.getNetworkType());
            download.setTag(request.getTag());
            download.setIdentifier(request.getIdentifier());
            download.setExtras(request.getExtras());
            download.setStatus(Status.QUEUED);
            download.setCreated(System.currentTimeMillis());
            dao.insert(download);
            post(onQueued, request);
            startQueued();
        });
    }

    public void pause(int id) {
        submit(() -> {
            DownloadRequest download = find(id);
            if (download != null && (download.getStatus() == Status.QUEUED || download.getStatus() == Status.DOWNLOADING)) {
                setStatus(download, Status.PAUSED);
            }
        });
    }

    public void resume(int id) {
        submit(() -> {
            DownloadRequest download = find(id);
            if (download != null && download.getStatus() == Status.PAUSED) {
                setStatus(download, Status.QUEUED);
                startQueued();
            }
        });
    }

    public void retry(int id) {
        submit(() -> {
            DownloadRequest download = find(id);
            if (download != null && (download.getStatus() == Status.FAILED || download.getStatus() == Status.CANCELLED)) {
                requeue(download);
            }
        });
    }

    /** Puts a failed or cancelled download back in the queue, from where its file stands. */
    private void requeue(DownloadRequest download) {
        download.setError(Error.NONE);
        setStatus(download, Status.QUEUED);
        startQueued();
    }

    public void cancel(int id) {
        submit(() -> {
            DownloadRequest download = find(id);
            if (download != null && download.getStatus() != Status.COMPLETED) {
                setStatus(download, Status.CANCELLED);
            }
        });
    }

    /** Removes the download from the queue and its file from the disk. */
    public void delete(int id) {
        submit(() -> {
            DownloadRequest download = find(id);
            if (download != null) {
                stopTransfer(id);
                dao.delete(download);
                new File(download.getFile()).delete();
            }
        });
    }

    public void getAllGroupIds(Func<List<Integer>> func) {
        submit(() -> post(func, dao.getGroupIds()));
    }

    public void getDownloadsInGroupWithStatus(int groupId, List<Status> statuses, Func<List<? extends Download>> func) {
        submit(() -> post(func, dao.getByGroupAndStatuses(groupId, statuses)));
    }

    /**
     * Stops the transfers and closes the database after the work already submitted, and waits for
     * both, so that a new instance over the same files starts clean.
     */
    public void close() {
        submit(() -> {
            for (Transfer transfer : transfers.values()) {
                transfer.stopped = true;
            }
            database.close();
        });
        queue.shutdown();
        workers.shutdown();
        try {
            queue.awaitTermination(5, TimeUnit.SECONDS);
            workers.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private DownloadRequest find(int id) {
        List<DownloadRequest> found = dao.getByIds(Collections.singletonList(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Leaving DOWNLOADING stops the transfer; its thread then ends without touching the row's status. */
    private void setStatus(DownloadRequest download, Status status) {
        download.setStatus(status);
        dao.update(download);
        if (status != Status.DOWNLOADING) {
            stopTransfer(download.getId());
        }
    }

    private void stopTransfer(int id) {
        Transfer transfer = transfers.get(id);
        if (transfer != null) {
            transfer.stopped = true;
        }
    }

    /** Starts queued downloads, oldest first, while fewer than the limit run. */
    private void startQueued() {
        for (DownloadRequest download : dao.getByStatusAsc(Status.QUEUED)) {
            if (transfers.size() >= configuration.getDownloadConcurrentLimit()) {
                return;
            }
            // A stopped transfer of this download is still ending; it starts again when that one ends.
            if (transfers.containsKey(download.getId())) {
                continue;
            }
            download.setStatus(Status.DOWNLOADING);
            dao.update(download);
            Transfer transfer = new Transfer(download.getId(), download.getUrl(), download.getFile(), download.getWrittenBytes() > 0);
            transfers.put(download.getId(), transfer);
            workers.execute(transfer);
        }
    }

    /** Queue threads do not keep the process alive. */
    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "fetch");
        thread.setDaemon(true);
        return thread;
    }

    private void submit(Runnable work) {
        try {
            queue.execute(work);
        } catch (RejectedExecutionException closed) {
            // This instance was closed by a new configuration; its late work is dropped.
        }
    }

    private <R> void post(Func<R> func, R result) {
        mainHandler.post(() -> func.call(result));
    }

    /** One file transfer on a worker thread; it reports to the queue thread. */
    private final class Transfer implements Runnable {
        final int id;
        final String url;
        final String file;
        final boolean resume;
        volatile boolean stopped;

        Transfer(int id, String url, String file, boolean resume) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.resume = resume;
        }

        @Override
        public void run() {
            File target = new File(file);
            long written = 0;
            long total = -1;
            Error error = Error.NONE;
            try {
                long have = resume && target.exists() ? target.length() : 0;
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
                if (have > 0) {
                    builder.header("Range", "bytes=" + have + "-");
                }
                try (Response response = client.newCall(builder.build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        error = Error.HTTP_ERROR;
                    } else {
                        // 206 continues the partial file; a full answer starts it again.
                        boolean append = response.code() == 206;
                        written = append ? have : 0;
                        long length = body.contentLength();
                        total = length < 0 ? -1 : written + length;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target, append)) {
                            byte[] buffer = new byte[8192];
                            long reported = System.currentTimeMillis();
                            int read;
                            while (!stopped && (read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                written += read;
                                if (System.currentTimeMillis() - reported >= 250) {
                                    reported = System.currentTimeMillis();
                                    report(written, total, false, Error.NONE);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                error = Error.IO_ERROR;
            }
            report(written, total, true, error);
        }

        private void report(long written, long total, boolean done, Error error) {
            final boolean stoppedNow = stopped;
            submit(() -> {
                if (done) {
                    transfers.remove(id);
                }
                DownloadRequest download = find(id);
                if (download != null) {
                    download.setWrittenBytes(written);
                    download.setTotal(total);
                    if (done && !stoppedNow && download.getStatus() == Status.DOWNLOADING) {
                        download.setError(error);
                        if (error == Error.NONE) {
                            download.setTotal(written);
                            download.setStatus(Status.COMPLETED);
                        } else {
                            download.setStatus(Status.FAILED);
                        }
                    }
                    dao.update(download);
                }
                if (done) {
                    startQueued();
                }
            });
        }
    }
}
