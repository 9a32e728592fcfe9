package com.brabetor.ltq.fragment.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.MainController;
import com.brabetor.ltq.fragment.NotificationHost;
import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base of the app's screens inside HomeActivity: the way to the home activity and its top bar,
 * pushing a screen, the loading message, and the hooks HomeActivity hands keys, Back, new
 * arguments and status to. Each hook does nothing unless a screen overrides it.
 */
public class BaseFragment extends Fragment {
    @Nullable
    private HashMap<Integer, View> findViewCache;

    /**
     * Every screen shows the top bar again when its view is made; a screen that needs the room
     * (the detail screens) hides it after this.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        HomeActivity activity = getHomeActivity();
        if (activity != null) {
            activity.showTopbar();
        }
    }

    @Nullable
    public final HomeActivity getHomeActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof HomeActivity ? (HomeActivity) activity : null;
    }

    @Nullable
    public final MainController getMainController() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainController ? (MainController) activity : null;
    }

    /**
     * The activity, when it shows notifications.
     */
    @Nullable
    public final NotificationHost getNotificationHost() {
        FragmentActivity activity = getActivity();
        return activity instanceof NotificationHost ? (NotificationHost) activity : null;
    }

    /**
     * Pushes the fragment as the next screen, with the views of the pairs as shared elements
     * under their transition names.
     */
    public final void openFragment(@NotNull Fragment fragment, @NotNull Pair<? extends View, String>... sharedElements) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        HomeActivity activity = getHomeActivity();
        if (activity != null) {
            activity.showFragment(fragment, sharedElements);
        }
    }

    /**
     * Called with new arguments for a screen that is already showing. Unless a screen
     * overrides it, it hands them on to the screen's updateArguments.
     */
    public void onArgumentsChanged(@NotNull Bundle arguments) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        updateArguments(arguments);
    }

    public void updateArguments(@NotNull Bundle arguments) {
    }

    /**
     * Back, offered to the screen first. Returns true when the screen handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, @NotNull KeyEvent event) {
        return false;
    }

    public void setStatus(@NotNull String status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
    }

    public final void showLoading(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        HomeActivity activity = getHomeActivity();
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    public final void hideLoading() {
        HomeActivity activity = getHomeActivity();
        if (activity != null) {
            activity.reloadGuide();
        }
    }

    /**
     * Plays the file in the screen's preview (the VideoView with id videoPreview), when the
     * screen has one.
     */
    public final void showPreview(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        View root = getView();
        View preview = root != null ? root.findViewById(R.id.videoPreview) : null;
        if (preview instanceof VideoView) {
            VideoView video = (VideoView) preview;
            ViewUtils.show(video);
            video.setVideoPath(path);
            video.start();
        }
    }

    /**
     * Looks a view up in the screen's view once and keeps it; null while there is no view.
     */
    @Nullable
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = this.findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }
    }
}
