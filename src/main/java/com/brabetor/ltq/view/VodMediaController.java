/*
 * Video-on-demand playback controls inflated from vod_controller. Button clicks and user seekbar
 * moves become emissions on four PublishSubjects that the owner subscribes to. The player pushes
 * state, position, duration, title and subtitle text in through the PlaybackControls methods and
 * setters. Click handlers fetch the subjects through their getters at click time, so a subject
 * swapped in through a setter receives later clicks. Show/hide calls and state updates post their
 * view work to the UI thread, while setPosition, setDuration, setTitle, showInfo and setSubTitles
 * change views directly and so need the UI thread.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sltv.sliptv.R;
import com.brabetor.ltq.download.ViewUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import media.core.player.Player;
import media.core.player.PlaybackControls;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VodMediaController extends FrameLayout implements PlaybackControls {
    /**
     * Emits Unit on each rewind click; exposed through getFrewindListener and setFrewindListener.
     */
    @NotNull
    private PublishSubject<Unit> frewindSubject;
    /**
     * Emits Unit on each fast-forward click.
     */
    @NotNull
    private PublishSubject<Unit> fforwardSubject;
    /**
     * Emits Unit on each play button click; whether that plays or pauses is up to the subscriber.
     */
    @NotNull
    private PublishSubject<Unit> playPauseSubject;
    /**
     * Emits seekbar progress when the user drags it. Progress uses the scale set by setPosition
     * and setDuration: the value divided by 1000.
     */
    @NotNull
    private PublishSubject<Integer> seekSubject;
    /**
     * Pending timer that hides the info text; showInfo replaces it.
     */
    @Nullable
    private Disposable infoDisposable;
    /**
     * Kept only for getSubtitleList; setSubtitleList wires the click handler itself.
     */
    private Function1<? super View, Unit> subtitleListener;
    private Function1<? super View, Unit> aspectClickListener;
    /**
     * Maps a view id to its findViewById result; created on first lookup.
     */
    private HashMap viewCache;

    @NotNull
    public final PublishSubject<Unit> getFrewindListener() {
        return this.frewindSubject;
    }

    public final void setFrewindListener(@NotNull PublishSubject<Unit> subject) {
        this.frewindSubject = subject;
    }

    @NotNull
    public final PublishSubject<Unit> getFforwardListener() {
        return this.fforwardSubject;
    }

    public final void setFforwardListener(@NotNull PublishSubject<Unit> subject) {
        this.fforwardSubject = subject;
    }

    @NotNull
    public final PublishSubject<Unit> getPlayPauseListener() {
        return this.playPauseSubject;
    }

    public final void setPlayPauseListener(@NotNull PublishSubject<Unit> subject) {
        this.playPauseSubject = subject;
    }

    @NotNull
    public final PublishSubject<Integer> getSeekListener() {
        return this.seekSubject;
    }

    public final void setSeekListener(@NotNull PublishSubject<Integer> subject) {
        this.seekSubject = subject;
    }

    @Nullable
    public final Disposable getDisposable() {
        return this.infoDisposable;
    }

    public final void setDisposable(@Nullable Disposable disposable) {
        this.infoDisposable = disposable;
    }

    /**
     * Posting lets the player call this from any thread. The controls and the title are hidden
     * together.
     */
    @Override
    public void hideControls() {
        this.post(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.hide((ConstraintLayout)VodMediaController.this.findViewCached(R.id.layoutControls));
                ViewUtils.hide((TextView)VodMediaController.this.findViewCached(R.id.txtTitle));
            }
        });
    }

    /**
     * Acts only while the controls are hidden, so repeated calls don't pull focus back to the play
     * button. When the controls appear, the title shows too and the play button takes focus for
     * DPAD navigation.
     */
    @Override
    public void showControls(boolean flag) {
        this.post(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout controls = (ConstraintLayout)VodMediaController.this.findViewCached(R.id.layoutControls);
                if(!ViewUtils.isVisible(controls)) {
                    controls = (ConstraintLayout)VodMediaController.this.findViewCached(R.id.layoutControls);
                    ViewUtils.show(controls);
                    ViewUtils.show((TextView)VodMediaController.this.findViewCached(R.id.txtTitle));
                    ((ImageView)VodMediaController.this.findViewCached(R.id.btnPlay)).requestFocus();
                }

            }
        });
    }

    /**
     * Posted on the loader's own queue so callers off the UI thread can use it; showLoader works
     * the same way.
     */
    public void hideLoader() {
        ((ProgressBar)this.findViewCached(R.id.loader)).post(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.hide((ProgressBar)VodMediaController.this.findViewCached(R.id.loader));
            }
        });
    }

    /**
     * Hides the text at once without cancelling a pending timer, which later hides the already
     * hidden text again.
     */
    public final void hideInfo() {
        ViewUtils.hide((TextView)this.findViewCached(R.id.txtInfo));
    }

    public void showLoader() {
        ((ProgressBar)this.findViewCached(R.id.loader)).post(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.show((ProgressBar)VodMediaController.this.findViewCached(R.id.loader));
            }
        });
    }

    /**
     * Each call restarts the timer. If message A is shown at 0 ms and message B at 300 ms, A's
     * timer is disposed and the text goes away at 800 ms, not 500 ms.
     */
    @Override
    public void showInfo(@NotNull String info) {
        ((TextView)this.findViewCached(R.id.txtInfo)).setText(info);
        ViewUtils.show((TextView)this.findViewCached(R.id.txtInfo));
        if (this.infoDisposable != null) {
            this.infoDisposable.dispose();
        }

        // Hides the info text again 500 ms later on the main thread.
        this.infoDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long it) {
                ViewUtils.hide((TextView)VodMediaController.this.findViewCached(R.id.txtInfo));
                // Disposes the subscription that just fired, which is the value showInfo stored.
                Disposable disposable;
                if ((disposable = VodMediaController.this.getDisposable()) != null) {
                    disposable.dispose();
                }

            }
        }, HideInfoErrorConsumer.INSTANCE);
    }

    /**
     * Connects the seekbar and the buttons to the subjects once the children exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((AppCompatSeekBar)this.findViewCached(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are sent. The setProgress calls from setPosition also reach this
                // callback and would otherwise echo the playback position back as seeks.
                if (fromUser) {
                    VodMediaController.this.getSeekListener().onNext(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });
        ((ImageView)this.findViewCached(R.id.btnFForward)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VodMediaController.this.getFforwardListener().onNext(Unit.INSTANCE);
            }
        });
        ((ImageView)this.findViewCached(R.id.btnFRewind)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VodMediaController.this.getFrewindListener().onNext(Unit.INSTANCE);
            }
        });
        ((ImageView)this.findViewCached(R.id.btnPlay)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VodMediaController.this.getPlayPauseListener().onNext(Unit.INSTANCE);
            }
        });
    }

    /**
     * Chooses views by the current state. PLAYING hides the loader and shows the pause icon.
     * BUFFERING shows the loader with the play icon. STOPPED, RELEASED, COMPLETED and PAUSED hide
     * the loader and show the play icon. Any other state leaves the views unchanged. Icon changes
     * are posted, so this can be called off the UI thread.
     */
    @Override
    public void onStateChanged(@NotNull Player.PlaybackState current, @NotNull Player.PlaybackState target) {
        if (current == Player.PlaybackState.PLAYING) {
            this.hideLoader();
            ((ImageView)this.findViewCached(R.id.btnPlay)).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView)VodMediaController.this.findViewCached(R.id.btnPlay)).setImageResource(R.drawable.ic_pause);
                }
            });
        } else if (current == Player.PlaybackState.BUFFERING) {
            this.showLoader();
            ((ImageView)this.findViewCached(R.id.btnPlay)).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView)VodMediaController.this.findViewCached(R.id.btnPlay)).setImageResource(R.drawable.ic_play);
                }
            });
        } else if (current == Player.PlaybackState.STOPPED || current == Player.PlaybackState.RELEASED || current == Player.PlaybackState.COMPLETED || current == Player.PlaybackState.PAUSED) {
            this.hideLoader();
            ((ImageView)this.findViewCached(R.id.btnPlay)).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView)VodMediaController.this.findViewCached(R.id.btnPlay)).setImageResource(R.drawable.ic_play);
                }
            });
        }

    }

    /**
     * The seekbar moves in units of position divided by 1000, with integer division: a position of
     * 90500 gives progress 90. The time text comes from ViewUtils.formatTime.
     */
    public final void setPosition(long position) {
        ((TextView)this.findViewCached(R.id.txtCurrentTime)).setText(ViewUtils.formatTime(position));
        ((AppCompatSeekBar)this.findViewCached(R.id.seekbar)).setProgress((int)(position / (long)1000));
    }

    public final void setTitle(@Nullable String title) {
        ((TextView)this.findViewCached(R.id.txtTitle)).setText(title);
    }

    /**
     * Uses the same scale as setPosition, so a duration of 5400000 gives a seekbar maximum of
     * 5400.
     */
    public final void setDuration(long duration) {
        ((TextView)this.findViewCached(R.id.txtTotalTime)).setText(ViewUtils.formatTime(duration));
        ((AppCompatSeekBar)this.findViewCached(R.id.seekbar)).setMax((int)(duration / (long)1000));
    }

    @Nullable
    public final Function1<View, Unit> getSubtitleList() {
        return (Function1<View, Unit>) this.subtitleListener;
    }

    /**
     * The stored function only serves the getter. The click handler captures the parameter, and
     * passing null removes the button's click handler.
     */
    public final void setSubtitleList(@Nullable final Function1<? super View, Unit> listener) {
        this.subtitleListener = listener;
        ((ImageView)this.findViewCached(R.id.btnSubtitles)).setOnClickListener(listener != null ? new OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.invoke(view);
            }
        } : null);
    }

    @Nullable
    public final Function1<View, Unit> getAspectClick() {
        return (Function1<View, Unit>) this.aspectClickListener;
    }

    /**
     * Works like setSubtitleList, but for the aspect button.
     */
    public final void setAspectClick(@Nullable final Function1<? super View, Unit> listener) {
        this.aspectClickListener = listener;
        ((ImageView)this.findViewCached(R.id.btnAspect)).setOnClickListener(listener != null ? new OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.invoke(view);
            }
        } : null);
    }

    @Override
    public void setSubTitles(@NotNull String text) {
        ((TextView)this.findViewCached(R.id.txtSubtitles)).setText(text);
    }

    public VodMediaController(@NotNull Context ctx) {
        super(ctx);
        this.fforwardSubject = PublishSubject.create();
        this.frewindSubject = PublishSubject.create();
        this.playPauseSubject = PublishSubject.create();
        this.seekSubject = PublishSubject.create();

        View.inflate(this.getContext(),  R.layout.vod_controller, this);
        // Made in code, the controller is not inflated from a layout, so its handlers are set here.
        this.onFinishInflate();
    }

    public VodMediaController(@NotNull Context ctx, @NotNull AttributeSet attrs) {
        super(ctx, attrs);
        this.fforwardSubject = PublishSubject.create();
        this.frewindSubject = PublishSubject.create();
        this.playPauseSubject = PublishSubject.create();
        this.seekSubject = PublishSubject.create();
        View.inflate(this.getContext(),  R.layout.vod_controller, this);
    }

    public VodMediaController(@NotNull Context ctx, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.fforwardSubject = PublishSubject.create();
        this.frewindSubject = PublishSubject.create();
        this.playPauseSubject = PublishSubject.create();
        this.seekSubject = PublishSubject.create();
        View.inflate(this.getContext(),  R.layout.vod_controller, this);
    }

    /**
     * Works the same way as PlaylistView's cache: a found view is stored once, and an id that
     * isn't found stays null and is searched again on each call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        Object cached;
        if ((cached = this.viewCache.get(Integer.valueOf(id))) == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        } else {
            view = (View)cached;
        }

        return view;
    }
}
