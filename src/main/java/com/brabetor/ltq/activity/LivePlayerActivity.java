/*
 * Plays one live channel at a time through a Player bound to the surface and the
 * LiveMediaController. onCreate wires the controller's buttons and the playlist's callbacks, then
 * looks up the start channel. play updates the overlay, starts the stream URL built from the
 * stored user and server, and reloads the category's channel list when the category changes. step
 * walks that list, so stream, channels and channelsCategoryId are shared between play and step.
 * onStop releases the player and onRestart plays the current channel again.
 */
package com.brabetor.ltq.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.sltv.sliptv.R;
import com.brabetor.core.data.Epg;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.view.AppPopupMenu;
import com.brabetor.ltq.view.LiveMediaController;
import com.brabetor.ltq.view.PlaylistView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import media.core.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Plays a live channel, given by its stream id in the int extra "stream". The overlay shows the
 * channel's name, logo and now/next programmes; previous/next step through the channels of its
 * category, and the playlist button opens PlaylistView, where a picked row plays that channel and a
 * long-pressed one is marked or unmarked as a favourite.
 */
public final class LivePlayerActivity extends BaseActivity {
    private Player player;
    private LiveMediaController controller;
    private PlaylistView playlist;
    private Stream stream;
    /**
     * The channels of the playing channel's category, in the order previous/next step through.
     */
    private List<? extends Stream> channels = new ArrayList();
    /**
     * Start value that differs from the loaded categories, so the first play loads the channel
     * list unless a channel's category id is Long.MIN_VALUE.
     */
    private long channelsCategoryId = Long.MIN_VALUE;
    /**
     * Subscription loading the current category's channels; replaced when the category changes.
     */
    private Disposable channelsDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        this.controller = (LiveMediaController) findViewById(R.id.liveController);
        this.playlist = (PlaylistView) findViewById(R.id.playlistView);
        this.player = new Player((SurfaceView) findViewById(R.id.surfaceView), this.controller);
        this.controller.setPlayClick(view -> {
            this.player.togglePlay();
            return Unit.INSTANCE;
        });
        this.controller.setNextClick(view -> {
            step(1);
            return Unit.INSTANCE;
        });
        this.controller.setPrevClick(view -> {
            step(-1);
            return Unit.INSTANCE;
        });
        this.controller.setPlaylistClick(view -> {
            if (ViewUtils.isVisible(this.playlist)) {
                ViewUtils.hide(this.playlist);
            } else {
                ViewUtils.show(this.playlist);
                this.playlist.requestFocus();
            }
            return Unit.INSTANCE;
        });
        this.controller.setAspectClick(view -> {
            this.player.nextScaling();
            return Unit.INSTANCE;
        });
        this.controller.setSubtitleList(view -> {
            this.player.chooseSubtitles(new AppPopupMenu(this, view));
            return Unit.INSTANCE;
        });
        this.playlist.setOnChannelLongClickListener(picked -> {
            ContentRepository.INSTANCE.toggleFavorite(picked);
            // isFavorite is read after the toggle, so the message shows the new state when
            // toggleFavorite changes the picked object itself.
            this.controller.showInfo(picked.isFavorite() ? "Added to favourites" : "Removed from favourites");
            return Unit.INSTANCE;
        });
        this.playlist.setOnChannelClickListener(picked -> {
            ViewUtils.hide(this.playlist);
            play(picked);
            return Unit.INSTANCE;
        });
        findViewById(R.id.playerRoot).setOnClickListener(view -> this.player.showControls());
        // A missing extra gives -1; when no stream matches, the activity closes before anything
        // plays.
        Stream start = ContentRepository.INSTANCE.findStream(getIntent().getIntExtra("stream", -1));
        if (start == null) {
            finish();
            return;
        }
        play(start);
    }

    private final void play(Stream channel) {
        this.stream = channel;
        this.controller.setTitle(channel.getName());
        this.controller.setImage(channel.getStreamIcon());
        String epgChannelId = channel.getEpgChannelId();
        Epg current = epgChannelId != null ? ContentRepository.INSTANCE.getCurrentProgram(epgChannelId) : null;
        Epg next = epgChannelId != null ? ContentRepository.INSTANCE.getNextProgram(epgChannelId) : null;
        this.controller.setCurrentProgram(current);
        this.controller.setNextProgram(next);
        // The controller keeps the last channel's texts for a null programme, so they are cleared here.
        if (current == null) {
            clearTexts(R.id.txtCurrentProgram, R.id.txtCPTime);
            this.controller.setProgress(0);
        }
        if (next == null) {
            clearTexts(R.id.txtNextProgram, R.id.txtNPTime);
        }
        // %04d pads the number to four digits: channel 7 named News shows "0007 - News".
        this.controller.showInfo(String.format("%04d - %s", channel.getNum(), channel.getName()));
        // With mask 4 the third argument takes its default, so the URL is built from the stored
        // user and server; playback starts at position 0.
        this.player.play(Stream.getUrl$default(channel, DataStore.INSTANCE.getUserInfo(), DataStore.INSTANCE.getServerInfo(), null, 4, null), 0L);
        // Only a category change reloads the list; steps within one category reuse the loaded
        // channels.
        if (channel.getCategoryId() != this.channelsCategoryId) {
            this.channelsCategoryId = channel.getCategoryId();
            // Disposing the old load keeps a slower earlier reply from overwriting the channels of
            // the new category.
            if (this.channelsDisposable != null) {
                this.channelsDisposable.dispose();
            }
            // Until the reply arrives, channels still holds the previous list.
            this.channelsDisposable = ContentRepository.getStreams$default(ContentRepository.INSTANCE, this.channelsCategoryId, false, null, 6, null).subscribe(list -> this.channels = list, Throwable::printStackTrace);
        }
    }

    private final void clearTexts(int... ids) {
        for (int id : ids) {
            ((TextView) this.controller.findViewById(id)).setText("");
        }
    }

    /**
     * Plays the channel `delta` places from the current one in its category, wrapping around.
     */
    private final void step(int delta) {
        int size = this.channels.size();
        if (size == 0) {
            return;
        }
        // Stays 0 when the playing channel is not in the list, so stepping then counts from the
        // first channel.
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (this.channels.get(i).getStreamId() == this.stream.getStreamId()) {
                index = i;
                break;
            }
        }
        // Adding size before the second modulo keeps the result non-negative: index 0, delta -1,
        // size 5 gives ((-1 % 5) + 5) % 5 = 4, the last channel.
        play(this.channels.get(((index + delta) % size + size) % size));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key press shows the controls; the event is still dispatched normally.
            this.player.showControls();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open playlist and only leaves the player when it is hidden.
        if (ViewUtils.isVisible(this.playlist)) {
            ViewUtils.hide(this.playlist);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player, so returning to the activity starts the current channel
        // again.
        play(this.stream);
    }

    @Override
    protected void onStop() {
        this.player.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Still null when onCreate closed the activity before any channel played.
        if (this.channelsDisposable != null) {
            this.channelsDisposable.dispose();
        }
        super.onDestroy();
    }
}
