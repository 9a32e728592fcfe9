package com.brabetor.ltq.download;

import android.content.Context;

import d.g.a.n;
import d.g.a.q;
import d.g.a.s;
import d.h.a.e.k_2;
import d.h.a.e.l_2;
import d.h.a.e.m;
import d.h.a.e.o;

import h.j_2;
import h.r;
import h.s.h_2;
import h.s.y;
import h.y.d.i_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public final void cancelDownload(int id) {
        d.g.a.d_2.a_4.a().a(id);
    }

    public final void deleteDownload(int id) {
        d.g.a.d_2.a_4.a().delete(id);
    }

    /**
     * Canonical paths resolve ".." and links; the trailing separator stops folder "/d/Rec" from
     * accepting "/d/Recordings/x.mp4". Any IOException rejects the path.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void downloadEpisode(@NotNull k_2 series, @NotNull String path, @NotNull o userInfo, @NotNull l_2 serverInfo, int season, @NotNull d.h.a.e.f_2 episode) {
        String poster;
        i_2.b(series, "series");
        i_2.b(path, "path");
        i_2.b(userInfo, "userInfo");
        i_2.b(serverInfo, "serverInfo");
        i_2.b(episode, "episode");
        // Path "/d/", series.r0() 12 and season 2 give "/d/12/2/"; path must end with a separator.
        String folder = path + series.r0() + "/" + season + "/";
        File file = new File(folder);
        if (!file.isDirectory()) {
            file.mkdirs();
            file.mkdir();
        }
        String filePath = folder + episode.l() + "." + episode.i();
        // When the name built from episode data resolves outside folder, the download is skipped
        // without any callback.
        if (!isInsideFolder(folder, filePath)) {
            return;
        }
        String url = episode.a(userInfo, serverInfo);
        q request = new q(url, filePath);
        request.a(d.g.a.o.NORMAL);
        request.a(n.ALL);
        request.a("series");
        // episode.getId() must be numeric text, or Long.parseLong throws NumberFormatException.
        request.a(Long.parseLong(episode.getId()));
        request.b(series.r0());
        Object creator = d.g.b.f_2.CREATOR;
        // The array size must equal the number of pairs filled below.
        j_2[] extras = new j_2[5];
        extras[0] = h.n.a("type", "series");
        d.h.a.e.q details = episode.j();
        // Poster falls back to an empty string when details or its j() is null.
        if (details == null || (poster = details.j()) == null) {
            poster = "";
        }
        extras[1] = h.n.a("poster", poster);
        extras[2] = h.n.a("season", String.valueOf(season));
        extras[3] = h.n.a("id", episode.getId());
        extras[4] = h.n.a("name", episode.l());
        request.a(new d.g.b.f_2(y.a(extras)));
        d.g.a.d_2.a_4.a().a(request, SeriesStartLogger.INSTANCE, SeriesErrorLogger.INSTANCE);
    }

    public final void downloadMovie(@NotNull m stream, @NotNull String path, @NotNull o userInfo, @NotNull l_2 serverInfo) {
        String poster;
        i_2.b(stream, "stream");
        i_2.b(path, "path");
        i_2.b(userInfo, "userInfo");
        i_2.b(serverInfo, "serverInfo");
        String filePath = path + stream.s0() + "." + stream.p0();
        // Checked before any directory is created, so a rejected name creates nothing.
        if (!isInsideFolder(path, filePath)) {
            return;
        }
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
            file.mkdir();
        }
        String streamUrl = m.a(stream, userInfo, serverInfo, null, 4, null);
        q request = new q(streamUrl, filePath);
        request.a(d.g.a.o.NORMAL);
        request.a(n.ALL);
        request.a("movie");
        request.a((long) stream.v0());
        request.b(0);
        Object creator = d.g.b.f_2.CREATOR;
        // The array size must equal the number of pairs filled below.
        j_2[] extras = new j_2[4];
        extras[0] = h.n.a("type", "movie");
        String posterUrl = stream.u0();
        if (posterUrl == null) {
            poster = "";
        } else {
            poster = posterUrl;
        }
        extras[1] = h.n.a("poster", poster);
        extras[2] = h.n.a("id", String.valueOf(stream.v0()));
        String name = stream.s0();
        extras[3] = h.n.a("name", name == null ? "" : name);
        request.a(new d.g.b.f_2(y.a(extras)));
        d.g.a.d_2.a_4.a().a(request, MovieStartLogger.INSTANCE, MovieErrorLogger.INSTANCE);
    }

    /**
     * The listener receives the ids with the value 0 removed; see IdsCallback.
     */
    public final void fetchDownloadIds(@NotNull h.y.c.b_2<? super List<Integer>, r> listener) {
        i_2.b(listener, "listener");
        d.g.a.d_2.a_4.a().a(new IdsCallback(listener));
    }

    public final void initialize(@NotNull Context context) {
        i_2.b(context, "context");
        d.g.a.d_2.a downloader = d.g.a.d_2.a_4;
        d.g.a.e_2.a builder = new d.g.a.e_2.a(context);
        builder.a(3);
        downloader.a(builder.a());
    }

    public final void listDownloads(@NotNull h.y.c.b_2<? super List<? extends d.g.a.a>, r> listener) {
        i_2.b(listener, "listener");
        // Passes 0 where listDownloadsByGroup passes groupId; downloads in statuses not listed
        // here are left out.
        d.g.a.d_2.a_4.a().a(0, h_2.c(new s[]{s.COMPLETED, s.QUEUED, s.DOWNLOADING, s.PAUSED, s.FAILED, s.ADDED}), new ListCallback(listener));
    }

    public final void listDownloadsByGroup(int groupId, @NotNull h.y.c.b_2<? super List<? extends d.g.a.a>, r> listener) {
        i_2.b(listener, "listener");
        d.g.a.d_2.a_4.a().a(groupId, h_2.c(new s[]{s.COMPLETED, s.QUEUED, s.DOWNLOADING, s.PAUSED, s.FAILED, s.ADDED}), new GroupListCallback(listener));
    }

    public final void pauseDownload(int id) {
        d.g.a.d_2.a_4.a().b(id);
    }

    public final void resumeDownload(int id) {
        d.g.a.d_2.a_4.a().c(id);
    }
}
