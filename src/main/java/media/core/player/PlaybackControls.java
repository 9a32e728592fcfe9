package media.core.player;

import org.jetbrains.annotations.NotNull;

/**
 * The overlay a Player drives: it is told each state change (the state reached and the state the
 * player is heading for), info and subtitle text, and when to show or hide its controls.
 */
public interface PlaybackControls {
    void hideControls();

    void showControls(boolean z);

    void showInfo(@NotNull String str);

    void setSubTitles(@NotNull String str);

    void onStateChanged(@NotNull Player.PlaybackState current, @NotNull Player.PlaybackState target);
}
