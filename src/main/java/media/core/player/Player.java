package media.core.player;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupMenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Plays one source at a time (a panel URL or a file path) on Android's MediaPlayer, drawing on the
 * given SurfaceView once its surface exists. Every state change goes to the PlaybackControls as
 * the state reached and the state the player is heading for (like VideoView's current and target
 * state). The controls hide 5 s after playback starts or the user last asked for them.
 */
public final class Player implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnTimedTextListener {
    private static final long HIDE_DELAY = 5000L;
    private final PlaybackControls controls;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public final void run() {
            if (Player.this.currentState == PlaybackState.PLAYING) {
                Player.this.controls.hideControls();
            }
        }
    };
    private MediaPlayer mediaPlayer;
    /**
     * True between onPrepared and the next play, error or release: only then may the
     * MediaPlayer be started, paused, sought or asked for its position.
     */
    private boolean prepared;
    private SurfaceHolder surfaceHolder;
    @NotNull
    private PlaybackState currentState = PlaybackState.IDLE;
    @NotNull
    private PlaybackState targetState = PlaybackState.IDLE;
    /**
     * Where the next prepared source starts, in ms.
     */
    private long startPosition;
    @Nullable
    private Function0<Unit> onCompletion;
    /**
     * How MediaPlayer scales the picture to the SurfaceView: stretched to it (its default) or filling it with the
     * picture's ratio kept and the overflow cropped. A reset forgets it, so each prepared source gets it again.
     */
    private int scalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    public Player(@NotNull SurfaceView surfaceView, @NotNull PlaybackControls controls) {
        Intrinsics.checkParameterIsNotNull(surfaceView, "surfaceView");
        Intrinsics.checkParameterIsNotNull(controls, "controls");
        this.controls = controls;
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Called after a source plays to its end.
     */
    public final void setOnCompletion(@Nullable Function0<Unit> onCompletion) {
        this.onCompletion = onCompletion;
    }

    /**
     * Stops what plays now and starts the source at startPosition ms once it is prepared.
     */
    public final void play(@NotNull String source, long startPosition) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        MediaPlayer mp = this.mediaPlayer;
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            mp.setOnErrorListener(this);
            mp.setOnInfoListener(this);
            mp.setOnTimedTextListener(this);
            this.mediaPlayer = mp;
        } else {
            mp.reset();
        }
        this.prepared = false;
        this.startPosition = startPosition;
        this.controls.setSubTitles("");
        if (this.surfaceHolder != null) {
            mp.setDisplay(this.surfaceHolder);
        }
        try {
            mp.setDataSource(source);
            mp.prepareAsync();
            setState(PlaybackState.BUFFERING, PlaybackState.PLAYING);
        } catch (Exception e) {
            e.printStackTrace();
            onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public final void start() {
        if (this.prepared) {
            this.mediaPlayer.start();
            setState(PlaybackState.PLAYING, PlaybackState.PLAYING);
        } else {
            this.targetState = PlaybackState.PLAYING;
        }
    }

    public final void pause() {
        if (this.prepared) {
            this.mediaPlayer.pause();
            setState(PlaybackState.PAUSED, PlaybackState.PAUSED);
        } else {
            this.targetState = PlaybackState.PAUSED;
        }
    }

    public final void togglePlay() {
        if (this.currentState == PlaybackState.PLAYING) {
            pause();
        } else {
            start();
        }
    }

    public final void seekTo(long position) {
        if (position < 0) {
            position = 0;
        }
        if (this.prepared) {
            this.mediaPlayer.seekTo((int) position);
        } else {
            this.startPosition = position;
        }
    }

    /**
     * Before the source is prepared this is the position it will start at.
     */
    public final long getPosition() {
        return this.prepared ? (long) this.mediaPlayer.getCurrentPosition() : this.startPosition;
    }

    public final long getDuration() {
        return this.prepared ? (long) this.mediaPlayer.getDuration() : 0L;
    }

    /**
     * Steps to the other scaling and tells the controls which it is.
     */
    public final void nextScaling() {
        this.scalingMode = this.scalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        if (this.prepared) {
            this.mediaPlayer.setVideoScalingMode(this.scalingMode);
        }
        this.controls.showInfo(this.scalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT ? "Aspect: Stretch" : "Aspect: Fill");
    }

    /**
     * Offers the prepared source's timed-text tracks, and None, in the menu; the picked track's text goes to the
     * controls. Without such tracks the controls say so instead.
     */
    public final void chooseSubtitles(@NotNull PopupMenu menu) {
        MediaPlayer.TrackInfo[] tracks = this.prepared ? this.mediaPlayer.getTrackInfo() : new MediaPlayer.TrackInfo[0];
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                menu.getMenu().add(0, i, 0, tracks[i].getLanguage());
            }
        }
        if (menu.getMenu().size() == 0) {
            this.controls.showInfo("No subtitles");
            return;
        }
        menu.getMenu().add(0, -1, 0, "None");
        menu.setOnMenuItemClickListener(item -> {
            int selected = this.mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
            if (selected >= 0) {
                this.mediaPlayer.deselectTrack(selected);
            }
            this.controls.setSubTitles("");
            if (item.getItemId() >= 0) {
                this.mediaPlayer.selectTrack(item.getItemId());
            }
            return true;
        });
        menu.show();
    }

    /**
     * Shows the controls; while playing they hide again after 5 s.
     */
    public final void showControls() {
        this.controls.showControls(true);
        this.handler.removeCallbacks(this.hideTask);
        if (this.currentState == PlaybackState.PLAYING) {
            this.handler.postDelayed(this.hideTask, HIDE_DELAY);
        }
    }

    public final void release() {
        this.handler.removeCallbacks(this.hideTask);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.prepared = false;
        setState(PlaybackState.RELEASED, PlaybackState.RELEASED);
    }

    private final void setState(PlaybackState current, PlaybackState target) {
        this.currentState = current;
        this.targetState = target;
        this.controls.onStateChanged(current, target);
        if (current == PlaybackState.PLAYING || current == PlaybackState.PAUSED || current == PlaybackState.COMPLETED || current == PlaybackState.STOPPED) {
            showControls();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.prepared = true;
        mp.setVideoScalingMode(this.scalingMode);
        if (this.startPosition > 0) {
            mp.seekTo((int) this.startPosition);
        }
        if (this.targetState == PlaybackState.PLAYING) {
            start();
        } else {
            setState(PlaybackState.PAUSED, this.targetState);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlaybackState.COMPLETED, PlaybackState.COMPLETED);
        Function0<Unit> callback = this.onCompletion;
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * An error stops playback and tells the user; returning true keeps MediaPlayer from also
     * reporting completion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.prepared = false;
        setState(PlaybackState.STOPPED, PlaybackState.STOPPED);
        this.controls.showInfo("Playback error (" + what + ")");
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(PlaybackState.BUFFERING, this.targetState);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && this.currentState == PlaybackState.BUFFERING) {
            setState(mp.isPlaying() ? PlaybackState.PLAYING : PlaybackState.PAUSED, this.targetState);
        }
        return false;
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        this.controls.setSubTitles(text != null && text.getText() != null ? text.getText() : "");
    }

    @Override
    public void surfaceCreated(@NotNull SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(@NotNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NotNull SurfaceHolder holder) {
        this.surfaceHolder = null;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(null);
        }
    }

    /**
     * IDLE before the first source; BUFFERING while a source prepares or stalls; STOPPED after an
     * error; RELEASED once the MediaPlayer is gone.
     */
    public enum PlaybackState {
        IDLE,
        BUFFERING,
        PLAYING,
        PAUSED,
        COMPLETED,
        STOPPED,
        RELEASED
    }
}
