package com.brabetor.ltq.download;

import android.content.Context;

import com.brabetor.core.data.Episode;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.ShowDetails;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the Fetch library's default instance to queue, control and list downloads of movies and
 * series episodes. initialize sets the configuration that getDefaultInstance builds from, so it
 * has to run before the other methods. downloadMovie and downloadEpisode each build a target file
 * path, return without queuing when that path resolves outside the target folder, and otherwise
 * enqueue a Request carrying string extras and the matching start and error loggers. Movies go
 * into group 0 and episodes into their series id as group; listDownloads, listDownloadsByGroup and
 * fetchDownloadIds rely on this split. Results come back asynchronously through the listener
 * callbacks.
 */
public final class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    /**
     * cancel stops the download but keeps its record in Fetch; deleteDownload also removes the
     * record and the downloaded file.
     */
    public final void cancelDownload(int id) {
        Fetch.Impl.getDefaultInstance().cancel(id);
    }

    public final void deleteDownload(int id) {
        Fetch.Impl.getDefaultInstance().delete(id);
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the prefix
     * test; folder "/d/" with file "/d/../e.mp4" resolves to "/e.mp4" and returns false.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Appending the separator to base stops "/d/12" from matching a sibling such as
            // "/d/120/x".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If a path cannot be canonicalised it is treated as outside the folder, so the caller
            // queues nothing.
            return false;
        }
    }

    public final void downloadEpisode(@NotNull Series series, @NotNull String path, @NotNull UserInfo userInfo, @NotNull ServerInfo serverInfo, int season, @NotNull Episode episode) {
        String poster;
        Intrinsics.checkParameterIsNotNull(series, "series");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(userInfo, "userInfo");
        Intrinsics.checkParameterIsNotNull(serverInfo, "serverInfo");
        Intrinsics.checkParameterIsNotNull(episode, "episode");
        // Path "/d/", series.getSeriesId() 12 and season 2 give "/d/12/2/"; path must end with a separator.
        String folder = path + series.getSeriesId() + "/" + season + "/";
        // mkdirs creates every missing parent of the series and season folders before the path
        // check below runs.
        File file = new File(folder);
        if (!file.isDirectory()) {
            file.mkdirs();
            file.mkdir();
        }
        // The episode title and extension become part of the path, so a title containing ".." or
        // separators can point outside the folder; the check below then returns without queuing.
        String filePath = folder + episode.getTitle() + "." + episode.getContainerExtension();
        if (!isInsideFolder(folder, filePath)) {
            return;
        }
        // The stream URL is built from the user and server info passed in, not from AppConfig.
        String url = episode.getStreamUrl(userInfo, serverInfo);
        Request request = new Request(url, filePath);
        request.setPriority(com.tonyodev.fetch2.Priority.NORMAL);
        request.setNetworkType(NetworkType.ALL);
        request.setTag("series");
        // Long.parseLong throws NumberFormatException for a non-numeric episode id, before
        // anything is queued.
        request.setIdentifier(Long.parseLong(episode.getId()));
        // The series id becomes the group, which lets listDownloadsByGroup and fetchDownloadIds
        // find a series' episodes.
        request.setGroupId(series.getSeriesId());
        // The extras give a list screen type, poster, season, id and name, all as strings, so it
        // does not need the episode object.
        Pair[] extras = new Pair[5];
        extras[0] = kotlin.TuplesKt.to("type", "series");
        ShowDetails details = episode.getShow();
        // Poster falls back to an empty string when details or its getMovieImage() is null.
        if (details == null || (poster = details.getMovieImage()) == null) {
            poster = "";
        }
        extras[1] = kotlin.TuplesKt.to("poster", poster);
        extras[2] = kotlin.TuplesKt.to("season", String.valueOf(season));
        extras[3] = kotlin.TuplesKt.to("id", episode.getId());
        extras[4] = kotlin.TuplesKt.to("name", episode.getTitle());
        request.setExtras(new com.tonyodev.fetch2.Extras(MapsKt.mapOf(extras)));
        // Enqueueing is asynchronous: SeriesStartLogger receives the queued Request and
        // SeriesErrorLogger receives any Error.
        Fetch.Impl.getDefaultInstance().enqueue(request, SeriesStartLogger.INSTANCE, SeriesErrorLogger.INSTANCE);
    }

    public final void downloadMovie(@NotNull Stream stream, @NotNull String path, @NotNull UserInfo userInfo, @NotNull ServerInfo serverInfo) {
        String poster;
        Intrinsics.checkParameterIsNotNull(stream, "stream");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(userInfo, "userInfo");
        Intrinsics.checkParameterIsNotNull(serverInfo, "serverInfo");
        // Unlike downloadEpisode, the check here runs before the folder is created, so a rejected
        // name leaves no folder behind.
        String filePath = path + stream.getName() + "." + stream.getContainerExtension();
        if (!isInsideFolder(path, filePath)) {
            return;
        }
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
            file.mkdir();
        }
        // The third argument is left to the default of Stream's getUrl.
        String streamUrl = Stream.getUrl$default(stream, userInfo, serverInfo, null, 4, null);
        Request request = new Request(streamUrl, filePath);
        request.setPriority(com.tonyodev.fetch2.Priority.NORMAL);
        request.setNetworkType(NetworkType.ALL);
        request.setTag("movie");
        request.setIdentifier(stream.getStreamId());
        // Group 0 marks movies: listDownloads reads only group 0, and IdsCallback drops 0, so
        // fetchDownloadIds reports only series groups.
        request.setGroupId(0);
        // Four extras and no season; a missing poster or name becomes an empty string, so every
        // value is non-null.
        Pair[] extras = new Pair[4];
        extras[0] = kotlin.TuplesKt.to("type", "movie");
        String posterUrl = stream.getStreamIcon();
        if (posterUrl == null) {
            poster = "";
        } else {
            poster = posterUrl;
        }
        extras[1] = kotlin.TuplesKt.to("poster", poster);
        extras[2] = kotlin.TuplesKt.to("id", String.valueOf(stream.getStreamId()));
        String name = stream.getName();
        extras[3] = kotlin.TuplesKt.to("name", name == null ? "" : name);
        request.setExtras(new com.tonyodev.fetch2.Extras(MapsKt.mapOf(extras)));
        Fetch.Impl.getDefaultInstance().enqueue(request, MovieStartLogger.INSTANCE, MovieErrorLogger.INSTANCE);
    }

    /**
     * The listener receives Fetch's group ids without group 0 after Fetch answers, not during this
     * call.
     */
    public final void fetchDownloadIds(@NotNull Function1<? super List<Integer>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Fetch.Impl.getDefaultInstance().getAllGroupIds(new IdsCallback(listener));
    }

    public final void initialize(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Fetch.Impl downloader = Fetch.Impl;
        FetchConfiguration.Builder builder = new FetchConfiguration.Builder(context);
        // At most three downloads run at once; the rest wait in the queue.
        builder.setDownloadConcurrentLimit(3);
        downloader.setDefaultInstanceConfiguration(builder.build());
    }

    public final void listDownloads(@NotNull Function1<? super List<? extends com.tonyodev.fetch2.Download>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Lists only movies (group 0) in any of the six listed states; downloads in other states,
        // such as cancelled, are left out.
        Fetch.Impl.getDefaultInstance().getDownloadsInGroupWithStatus(0, CollectionsKt.listOf(new Status[]{Status.COMPLETED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED, Status.FAILED, Status.ADDED}), new ListCallback(listener));
    }

    public final void listDownloadsByGroup(int groupId, @NotNull Function1<? super List<? extends com.tonyodev.fetch2.Download>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Works like listDownloads but for any group, for example a series id set by
        // downloadEpisode.
        Fetch.Impl.getDefaultInstance().getDownloadsInGroupWithStatus(groupId, CollectionsKt.listOf(new Status[]{Status.COMPLETED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED, Status.FAILED, Status.ADDED}), new GroupListCallback(listener));
    }

    public final void pauseDownload(int id) {
        Fetch.Impl.getDefaultInstance().pause(id);
    }

    public final void resumeDownload(int id) {
        Fetch.Impl.getDefaultInstance().resume(id);
    }

    /**
     * retry puts a failed or cancelled download back in the queue.
     */
    public final void retryDownload(int id) {
        Fetch.Impl.getDefaultInstance().retry(id);
    }
}
