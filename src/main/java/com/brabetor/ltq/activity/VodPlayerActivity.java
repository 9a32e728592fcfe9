/*
 * Plays the items of the "paths" list one at a time through a Player bound to the surface and the
 * VodMediaController. index marks the playing item and is shared by playItem, savePosition and the
 * key and completion handlers. A panel item's position is saved before leaving it: on completion,
 * on media-key skips and in onPause. progressTask feeds the controller once a second between
 * onStart and onStop, and onDestroy disposes the controller subscriptions and releases the player.
 */
package com.brabetor.ltq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.sltv.sliptv.R;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.ltq.view.AppPopupMenu;
import com.brabetor.ltq.view.VodMediaController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import media.core.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Plays a list of (name, path) pairs in order, from the extra "paths", starting at the index in
 * "start". "type" says where they come from: 0 a movie and 1 episodes from the panel (URLs), 2
 * files (downloads and recordings). For panel URLs the position is stored under the URL, so rows
 * show watch progress and the next play resumes there.
 */
public final class VodPlayerActivity extends BaseActivity {
    /**
     * Fast-forward and rewind step, 10 seconds in milliseconds.
     */
    private static final long SKIP = 10000L;
    private Player player;
    private VodMediaController controller;
    private List<? extends Pair<String, String>> paths;
    private int index;
    private int type;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every second, so the controller's duration and position stay current until
     * onStop removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public final void run() {
            VodPlayerActivity.this.controller.setDuration(VodPlayerActivity.this.player.getDuration());
            VodPlayerActivity.this.controller.setPosition(VodPlayerActivity.this.player.getPosition());
            VodPlayerActivity.this.handler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_player);
        this.controller = (VodMediaController) findViewById(R.id.vodController);
        this.player = new Player((SurfaceView) findViewById(R.id.surfaceView), this.controller);
        this.type = getIntent().getIntExtra("type", 0);
        // The extra must hold a List of (name, path) Pairs; the cast itself is unchecked.
        this.paths = (List<? extends Pair<String, String>>) getIntent().getSerializableExtra("paths");
        // The finished item's position is saved first; after the last item the activity closes.
        this.player.setOnCompletion(() -> {
            savePosition();
            if (this.index + 1 < this.paths.size()) {
                playItem(this.index + 1);
            } else {
                finish();
            }
            return Unit.INSTANCE;
        });
        this.disposables.add(this.controller.getPlayPauseListener().subscribe(unit -> this.player.togglePlay()));
        this.disposables.add(this.controller.getFforwardListener().subscribe(unit -> this.player.seekTo(this.player.getPosition() + SKIP)));
        this.disposables.add(this.controller.getFrewindListener().subscribe(unit -> this.player.seekTo(this.player.getPosition() - SKIP)));
        // The seek bar reports seconds, turned into the milliseconds seekTo takes.
        this.disposables.add(this.controller.getSeekListener().subscribe(seconds -> this.player.seekTo(seconds * 1000L)));
        this.controller.setAspectClick(view -> {
            this.player.nextScaling();
            return Unit.INSTANCE;
        });
        this.controller.setSubtitleList(view -> {
            this.player.chooseSubtitles(new AppPopupMenu(this, view));
            return Unit.INSTANCE;
        });
        findViewById(R.id.playerRoot).setOnClickListener(view -> this.player.showControls());
        // Without a "start" extra playback begins with the first item.
        playItem(getIntent().getIntExtra("start", 0));
    }

    /**
     * A panel item resumes at its stored position, unless it was watched to the end.
     */
    private final void playItem(int index) {
        this.index = index;
        Pair<String, String> item = this.paths.get(index);
        String path = item.getSecond();
        this.controller.setTitle(item.getFirst());
        long start = 0L;
        // Files always start at 0; a panel item resumes at its stored position while its progress
        // is below 100, and starts over at 100 or more.
        if (this.type != 2 && ContentRepository.INSTANCE.getProgress(path) < 100) {
            start = ContentRepository.INSTANCE.getPosition(path);
        }
        this.player.play(path, start);
    }

    private final void savePosition() {
        long duration = this.player.getDuration();
        // Nothing is stored for files or while the duration is unknown (0 or less), so no position
        // is saved without a length to measure it against.
        if (this.type != 2 && duration > 0) {
            ContentRepository.INSTANCE.savePosition(this.paths.get(this.index).getSecond(), this.player.getPosition(), duration);
        }
    }

    /**
     * The remote's next/previous media keys move through the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // At either end of the list the key is still consumed but nothing changes: index 0
            // with PREVIOUS gives target -1.
            int target = keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ? this.index + 1 : this.index - 1;
            if (target >= 0 && target < this.paths.size()) {
                // The item being left keeps its place before the next one starts.
                savePosition();
                playItem(target);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            this.player.showControls();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.handler.post(this.progressTask);
    }

    @Override
    protected void onPause() {
        // Saving here covers leaving the app mid-item; the player is only paused, and released in
        // onDestroy.
        savePosition();
        this.player.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops the once-a-second updates while the activity is not visible.
        this.handler.removeCallbacks(this.progressTask);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.disposables.dispose();
        this.player.release();
        super.onDestroy();
    }
}
