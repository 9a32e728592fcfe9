package media.core.player;

import org.jetbrains.annotations.NotNull;

/**
 * The overlay a Player drives: it is told each state change (the state reached and the state the
 * player is heading for), info and subtitle text, and when to show or hide its controls.
 */
public interface PlaybackControls {
    void hideControls();

    void showControls(boolean flag);

    void showInfo(@NotNull String info);

    void setSubTitles(@NotNull String text);

    void onStateChanged(@NotNull Player.PlaybackState current, @NotNull Player.PlaybackState target);
}
