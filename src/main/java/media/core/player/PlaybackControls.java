package media.core.player;

import org.jetbrains.annotations.NotNull;

/**
 * The overlay a Player drives: it is told each state change (the state reached and the state the
 * player is heading for), info text, and when to show or hide its controls. No source here has a
 * subtitle track, so nothing calls setSubTitles yet; the controllers implement it.
 */
public interface PlaybackControls {
    void hideControls();

    void showControls(boolean z);

    void showInfo(@NotNull String str);

    void setSubTitles(@NotNull String str);

    void onStateChanged(@NotNull Player.PlaybackState current, @NotNull Player.PlaybackState target);
}
