package com.brabetor.ltq.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brabetor.core.data.Episode;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.model.AppItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's view and screen helpers: showing and hiding views, the info toast, the focus zoom,
 * the app-store list and outside apps, and starting playback in the chosen player.
 */
public final class ViewUtils {
    /** The player setting for the app's own players (CredentialStore.getPreferredPlayer). */
    public static final int PLAYER_INTERNAL = 0;

    /** VodPlayerActivity "type" values: a panel movie, panel episodes. */
    public static final int TYPE_MOVIE = 0;
    public static final int TYPE_EPISODES = 1;

    // The FileProvider authority the manifest declares (the same one SplashActivity uses).
    private static final String FILE_PROVIDER = "com.example.ltq2.provider";

    private ViewUtils() {
    }

    public static final void show(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.setVisibility(View.VISIBLE);
    }

    public static final void hide(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.setVisibility(View.GONE);
    }

    public static final boolean isVisible(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * A playback time: "05:07" under an hour, "1:05:07" from an hour on.
     */
    @NotNull
    public static final String formatTime(long millis) {
        long seconds = millis / 1000L;
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long rest = seconds % 60L;
        return hours > 0L
                ? String.format("%d:%02d:%02d", hours, minutes, rest)
                : String.format("%02d:%02d", minutes, rest);
    }

    /**
     * A long toast with an icon, a title and a message. The caller shows it.
     */
    @NotNull
    public static final Toast makeToast(@NotNull Context context, @NotNull String title, @NotNull String message, @DrawableRes int icon) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        ((ImageView) view.findViewById(R.id.toastIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.toastTitle)).setText(title);
        ((TextView) view.findViewById(R.id.toastMessage)).setText(message);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }

    public static final boolean isAppInstalled(@NotNull Context context, @NotNull String packageName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * invoke(view, hasFocus, scale) zooms the view to the scale while it has the focus and back
     * to its size when it loses it.
     */
    @NotNull
    public static final Function3<View, Boolean, Float, Unit> getFocusScaler() {
        return FocusAnimator.INSTANCE;
    }

    /**
     * The apps of the app service's store list (AppConfig.getAppstoreUrl()) to open the uri
     * with. Empty when the list cannot be loaded.
     */
    @NotNull
    public static final List<AppItem> getAppsForUri(@NotNull Context context, @Nullable String uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        List<AppItem> list = null;
        try {
            Request request = new Request.Builder().url(AppConfig.INSTANCE.getAppstoreUrl()).build();
            Response response = new OkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                list = new Gson().fromJson(body.string(), new TypeToken<List<AppItem>>() {}.getType());
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<AppItem>();
    }

    /**
     * Opens a stream URL in the app with this package.
     */
    public static final void openWithApp(@NotNull Context context, @NotNull String url, @NotNull String packageName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * Opens a local file in the app with this package, through the app's FileProvider.
     */
    public static final void openWithApp(@NotNull Context context, @NotNull File file, @NotNull String packageName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, FILE_PROVIDER, file), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * Sends the user to the app's install link.
     */
    public static final void installApp(@NotNull Fragment fragment, @NotNull AppItem app) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(app, "app");
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getInstallationUrl())));
    }

    /**
     * Plays a stream: a live channel in LivePlayerActivity, a movie as playMovie does.
     */
    public static final void playStream(@NotNull Stream stream, @NotNull Context context, int player, @NotNull UserInfo user, @NotNull ServerInfo server) {
        Intrinsics.checkParameterIsNotNull(stream, "stream");
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (!"live".equals(stream.getStreamType())) {
            playMovie(stream, context, player, user, server);
        } else if (player == PLAYER_INTERNAL) {
            Intent intent = new Intent(context, LivePlayerActivity.class);
            intent.putExtra("stream", stream.getStreamId());
            context.startActivity(intent);
        } else {
            playOutside(context, Stream.getUrl$default(stream, user, server, null, 4, null));
        }
    }

    /**
     * Plays a movie from the panel in VodPlayerActivity, or in an outside app.
     */
    public static final void playMovie(@NotNull Stream stream, @NotNull Context context, int player, @NotNull UserInfo user, @NotNull ServerInfo server) {
        Intrinsics.checkParameterIsNotNull(stream, "stream");
        Intrinsics.checkParameterIsNotNull(context, "context");
        playMovie(stream.getName(), Stream.getUrl$default(stream, user, server, null, 4, null), context, player);
    }

    /**
     * Plays one panel URL under this title as a movie, in VodPlayerActivity or in an outside app.
     */
    public static final void playMovie(@NotNull String title, @NotNull String url, @NotNull Context context, int player) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (player != PLAYER_INTERNAL) {
            playOutside(context, url);
            return;
        }
        ArrayList<Pair<String, String>> paths = new ArrayList<>();
        paths.add(new Pair<>(title, url));
        startVodPlayer(context, TYPE_MOVIE, paths, 0);
    }

    /**
     * Plays the episodes in order from the one at start, in VodPlayerActivity or in an outside
     * app (which gets the first one).
     */
    public static final void playEpisodes(@NotNull List<? extends Episode> episodes, @NotNull Context context, int player, @NotNull UserInfo user, @NotNull ServerInfo server, int start) {
        Intrinsics.checkParameterIsNotNull(episodes, "episodes");
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (player != PLAYER_INTERNAL) {
            playOutside(context, episodes.get(start).getStreamUrl(user, server));
            return;
        }
        ArrayList<Pair<String, String>> paths = new ArrayList<>();
        for (Episode episode : episodes) {
            paths.add(new Pair<>(episode.getTitle(), episode.getStreamUrl(user, server)));
        }
        startVodPlayer(context, TYPE_EPISODES, paths, start);
    }

    private static void startVodPlayer(Context context, int type, ArrayList<Pair<String, String>> paths, int start) {
        Intent intent = new Intent(context, VodPlayerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("paths", paths);
        intent.putExtra("start", start);
        context.startActivity(intent);
    }

    // Any other player setting hands the URL to whichever app plays video.
    private static void playOutside(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent);
    }

    static final class FocusAnimator implements Function3<View, Boolean, Float, Unit> {
        public static final FocusAnimator INSTANCE = new FocusAnimator();

        @Override
        public Unit invoke(View view, Boolean hasFocus, Float scale) {
            float target = hasFocus ? scale : 1.0f;
            view.animate().scaleX(target).scaleY(target).setDuration(150L).start();
            return Unit.INSTANCE;
        }

        private FocusAnimator() {
        }
    }
}
