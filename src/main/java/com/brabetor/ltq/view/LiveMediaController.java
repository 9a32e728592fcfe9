/*
 * Drives a player overlay for live channels. The player calls showControls, hideControls, showInfo
 * and onStateChanged, and the host sets titles, EPG entries, the icon and click callbacks. Child
 * views are reached through _$_findCachedViewById, so each id found is looked up once and then
 * reused. Visibility changes are posted so they run on the UI thread in the order posted.
 * Preferences and the time format are built lazily on first use, and the time format is read from
 * those preferences.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sltv.sliptv.R;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.brabetor.core.data.Epg;
import com.brabetor.core.utils.TimeFormatter;
import media.core.player.PlaybackControls;
import media.core.player.Player.PlaybackState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overlay of player controls for live channels. Every constructor inflates
 * R.layout.live_controller into this view, so child lookups by R.id work right after
 * construction.
 */
public final class LiveMediaController extends FrameLayout implements PlaybackControls {
    /**
     * Maps a view id to the view found; the map is created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Builds the CredentialStore from this view's context on the first getPrefs call, then keeps
     * returning that same store.
     */
    private final Lazy prefsLazy = LazyKt.lazy(new PrefsFactory(this));
    /**
     * The clock pattern is fixed after its first use, so later changes to the preferences do not
     * reach this view.
     */
    private final Lazy timeFormatLazy = LazyKt.lazy(new TimeFormatProvider(this));
    /**
     * Each click field keeps the callback last passed to its setter, for the matching getter; the
     * button itself holds a ClickListener built from that callback.
     */
    @Nullable
    private Function1<? super View, Unit> aspectClickListener;
    /**
     * Property metadata for the two lazies: index 0 is prefs and index 1 timeFormat, as
     * getPrefs and getTimeFormat give them.
     */
    static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LiveMediaController.class), "prefs", "getPrefs()Lcom/brabetor/ltq/download/CredentialStore;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LiveMediaController.class), "timeFormat", "getTimeFormat()Ljava/lang/String;"))};
    /**
     * Subscription for the pending timer that hides the info text; null until the first showInfo
     * call, and replaced on each later call.
     */
    private Disposable infoTimer;
    @Nullable
    private Function1<? super View, Unit> nextClickListener;
    @Nullable
    private Function1<? super View, Unit> playClickListener;
    @Nullable
    private Function1<? super View, Unit> playlistClickListener;
    @Nullable
    private Function1<? super View, Unit> prevClickListener;
    @Nullable
    private Function1<? super View, Unit> subtitleListListener;

    public LiveMediaController(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        // Inflating with this as the root attaches the layout's children directly under this
        // FrameLayout.
        View.inflate(getContext(), R.layout.live_controller, this);
    }

    /**
     * Android uses this form when the view is inflated from XML with attributes.
     */
    public LiveMediaController(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        View.inflate(getContext(), R.layout.live_controller, this);
    }

    public LiveMediaController(@NotNull Context context, @NotNull AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        View.inflate(getContext(), R.layout.live_controller, this);
    }

    // Accessors used by the helper classes outside this class
    public static final Disposable access$getInfoTimer$p(LiveMediaController liveMediaController) {
        // Lets the timer callback in showInfo read the current infoTimer field.
        return liveMediaController.infoTimer;
    }

    /**
     * Gives TimeFormatProvider the lazily created preferences.
     */
    public static final CredentialStore access$getPrefs$p(LiveMediaController liveMediaController) {
        return liveMediaController.getPrefs();
    }

    /**
     * The first call runs PrefsFactory; later calls return the same instance.
     */
    private final CredentialStore getPrefs() {
        return (CredentialStore) this.prefsLazy.getValue();
    }

    /**
     * The first call reads the preferences through TimeFormatProvider; setCurrentProgram and
     * setNextProgram then share the cached pattern.
     */
    private final String getTimeFormat() {
        return (String) this.timeFormatLazy.getValue();
    }

    // Looks up a child view by id, caching the result
    public View _$_findCachedViewById(int id) {
        // Creates the map on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A stored null counts as a miss, so an id that is absent from the layout is searched
        // again on every call.
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void hideControls() {
        // Posted so the hide runs on the UI thread; the controls and the title are hidden
        // together.
        post(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.hide((ConstraintLayout) LiveMediaController.this._$_findCachedViewById(R.id.layoutControls));
                ViewUtils.hide((TextView) LiveMediaController.this._$_findCachedViewById(R.id.txtTitle));
            }
        });
    }

    @Override
    public void onStateChanged(@NotNull PlaybackState current, @NotNull PlaybackState target) {
        Intrinsics.checkParameterIsNotNull(current, "current");
        Intrinsics.checkParameterIsNotNull(target, "target");
        // The button icon follows current: PLAYING shows pause, BUFFERING shows the loader, and
        // the four stopped-like states show play; other states change nothing.
        if (current == PlaybackState.PLAYING) {
            hideLoader();
            // The icon change is posted through the button so that it runs on the UI thread.
            _$_findCachedViewById(R.id.btnPlay).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) LiveMediaController.this._$_findCachedViewById(R.id.btnPlay)).setImageResource(R.drawable.ic_pause);
                }
            });
        } else if (current == PlaybackState.BUFFERING) {
            showLoader();
        } else if (current == PlaybackState.STOPPED || current == PlaybackState.RELEASED || current == PlaybackState.PAUSED || current == PlaybackState.COMPLETED) {
            hideLoader();
            _$_findCachedViewById(R.id.btnPlay).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) LiveMediaController.this._$_findCachedViewById(R.id.btnPlay)).setImageResource(R.drawable.ic_play);
                }
            });
        }
    }

    @Override
    public void showControls(boolean flag) {
        post(new Runnable() {
            @Override
            public final void run() {
                // The visibility check keeps repeated calls from pulling focus back to the
                // playlist button while the user is moving through the controls.
                if (!ViewUtils.isVisible((ConstraintLayout) LiveMediaController.this._$_findCachedViewById(R.id.layoutControls))) {
                    ViewUtils.show((ConstraintLayout) LiveMediaController.this._$_findCachedViewById(R.id.layoutControls));
                    ViewUtils.show((TextView) LiveMediaController.this._$_findCachedViewById(R.id.txtTitle));
                    ((ImageView) LiveMediaController.this._$_findCachedViewById(R.id.btnPlaylist)).requestFocus();
                }
            }
        });
    }

    @Override
    public void showInfo(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        // The text is set directly rather than posted, so callers must be on the UI thread.
        TextView textView = (TextView) _$_findCachedViewById(R.id.txtInfo);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txtInfo");
        textView.setText(info);
        ViewUtils.show((TextView) _$_findCachedViewById(R.id.txtInfo));
        // Cancels the earlier timer so an older message cannot hide the new one early; calls at 0
        // ms and at 300 ms hide the text at 800 ms, not at 500 ms.
        Disposable disposable = this.infoTimer;
        if (disposable != null) {
            disposable.dispose();
        }
        // Hide the info text again after 500 ms
        this.infoTimer = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long l) {
                ViewUtils.hide((TextView) LiveMediaController.this._$_findCachedViewById(R.id.txtInfo));
                // The subscription disposes itself once it fires; the field keeps the disposed
                // object until the next showInfo call.
                Disposable timer = LiveMediaController.access$getInfoTimer$p(LiveMediaController.this);
                if (timer != null) {
                    timer.dispose();
                }
            }
        }, ErrorLogger.INSTANCE);
    }

    public void showLoader() {
        // Posted so the loader is shown on the UI thread.
        post(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.show((ProgressBar) LiveMediaController.this._$_findCachedViewById(R.id.loader));
            }
        });
    }

    public void hideLoader() {
        // Posted so the loader is hidden on the UI thread, in order after any earlier showLoader
        // post.
        post(new Runnable() {
            @Override
            public final void run() {
                ViewUtils.hide((ProgressBar) LiveMediaController.this._$_findCachedViewById(R.id.loader));
            }
        });
    }

    @Override
    public void setSubTitles(@NotNull String text) {
        Intrinsics.checkParameterIsNotNull(text, "info");
        // Replaces the subtitle text directly, without a post; an empty string clears it.
        TextView textView = (TextView) _$_findCachedViewById(R.id.txtSubtitles);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txtSubtitles");
        textView.setText(text);
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        // Sets only the text; the title's visibility is handled by showControls and hideControls.
        TextView textView = (TextView) _$_findCachedViewById(R.id.txtTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txtTitle");
        textView.setText(title);
    }

    /**
     * Returns the callback last passed to setAspectClick, or null.
     */
    @Nullable
    public final Function1<View, Unit> getAspectClick() {
        return (Function1<View, Unit>) this.aspectClickListener;
    }

    @Nullable
    public final Function1<View, Unit> getNextClick() {
        return (Function1<View, Unit>) this.nextClickListener;
    }

    @Nullable
    public final Function1<View, Unit> getPlayClick() {
        return (Function1<View, Unit>) this.playClickListener;
    }

    @Nullable
    public final Function1<View, Unit> getPlaylistClick() {
        return (Function1<View, Unit>) this.playlistClickListener;
    }

    @Nullable
    public final Function1<View, Unit> getPrevClick() {
        return (Function1<View, Unit>) this.prevClickListener;
    }

    @Nullable
    public final Function1<View, Unit> getSubtitleList() {
        return (Function1<View, Unit>) this.subtitleListListener;
    }

    /**
     * Stores the callback and wraps it for the button; passing null removes the button's click
     * handler.
     */
    public final void setAspectClick(@Nullable Function1<? super View, Unit> listener) {
        this.aspectClickListener = listener;
        ((ImageView) _$_findCachedViewById(R.id.btnAspect)).setOnClickListener(listener != null ? new ClickListener(listener) : null);
    }

    /**
     * A null epg leaves the earlier text, times and bar unchanged. Otherwise a title of News
     * becomes "Now: News", the start and end times are each formatted with getTimeFormat() and
     * joined as "start - end", and the bar takes epg.getProgress().
     */
    public final void setCurrentProgram(@Nullable Epg epg) {
        if (epg != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.txtCurrentProgram);
            Intrinsics.checkExpressionValueIsNotNull(textView, "txtCurrentProgram");
            textView.setText(String.format("Now: %s", Arrays.copyOf(new Object[]{epg.getTitle()}, 1)));
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.txtCPTime);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "txtCPTime");
            textView2.setText(String.format("%s - %s", Arrays.copyOf(new Object[]{TimeFormatter.format(epg.getStartTime(), getTimeFormat()), TimeFormatter.format(epg.getEndTime(), getTimeFormat())}, 2)));
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pgbProgress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pgbProgress");
            progressBar.setProgress(epg.getProgress());
        }
    }

    /**
     * The launcher icon is both the placeholder and the error image, so it stays shown while
     * loading, when the load fails, and for a null url.
     */
    public final void setImage(@Nullable String url) {
        Glide.with(this).load(url).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into((ImageView) _$_findCachedViewById(R.id.imgIcon));
    }

    /**
     * Same wiring as setAspectClick, applied to btnNext.
     */
    public final void setNextClick(@Nullable Function1<? super View, Unit> listener) {
        this.nextClickListener = listener;
        ((ImageView) _$_findCachedViewById(R.id.btnNext)).setOnClickListener(listener != null ? new ClickListener(listener) : null);
    }

    /**
     * Works like setCurrentProgram but with a "Next: " prefix and no progress bar; a null epg
     * keeps the old text.
     */
    public final void setNextProgram(@Nullable Epg epg) {
        if (epg != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.txtNextProgram);
            Intrinsics.checkExpressionValueIsNotNull(textView, "txtNextProgram");
            textView.setText(String.format("Next: %s", Arrays.copyOf(new Object[]{epg.getTitle()}, 1)));
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.txtNPTime);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "txtNPTime");
            textView2.setText(String.format("%s - %s", Arrays.copyOf(new Object[]{TimeFormatter.format(epg.getStartTime(), getTimeFormat()), TimeFormatter.format(epg.getEndTime(), getTimeFormat())}, 2)));
        }
    }

    /**
     * Wired to btnPlay, whose icon onStateChanged switches between play and pause.
     */
    public final void setPlayClick(@Nullable Function1<? super View, Unit> listener) {
        this.playClickListener = listener;
        ((ImageView) _$_findCachedViewById(R.id.btnPlay)).setOnClickListener(listener != null ? new ClickListener(listener) : null);
    }

    /**
     * Wired to btnPlaylist, the button that showControls gives focus to.
     */
    public final void setPlaylistClick(@Nullable Function1<? super View, Unit> listener) {
        this.playlistClickListener = listener;
        ((ImageView) _$_findCachedViewById(R.id.btnPlaylist)).setOnClickListener(listener != null ? new ClickListener(listener) : null);
    }

    /**
     * Same wiring as setAspectClick, applied to btnPrevious.
     */
    public final void setPrevClick(@Nullable Function1<? super View, Unit> listener) {
        this.prevClickListener = listener;
        ((ImageView) _$_findCachedViewById(R.id.btnPrevious)).setOnClickListener(listener != null ? new ClickListener(listener) : null);
    }

    /**
     * Sets the same bar that setCurrentProgram fills, so a later setCurrentProgram with an epg
     * overwrites this value.
     */
    public final void setProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pgbProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "pgbProgress");
        progressBar.setProgress(progress);
    }

    /**
     * Same wiring as setAspectClick, applied to btnSubtitleList.
     */
    public final void setSubtitleList(@Nullable Function1<? super View, Unit> listener) {
        this.subtitleListListener = listener;
        ((ImageView) _$_findCachedViewById(R.id.btnSubtitleList)).setOnClickListener(listener != null ? new ClickListener(listener) : null);
    }
}
