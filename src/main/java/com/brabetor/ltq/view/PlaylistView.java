/*
 * Shows one category of channels at a time: a category label, previous/next buttons and a
 * RecyclerView of channel rows. Attaching to a window subscribes to the repository's categories,
 * and each emission selects the first category. Every category change, from the buttons or the
 * DPAD keys, goes through refreshCategoryLabel, which updates the label and resubscribes to that
 * category's channels. Channel emissions replace the rows and pass the first stream to the
 * selected listener, while a clicked row passes its stream to the click listener. Both
 * subscriptions are disposed before being replaced and on detach.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sltv.sliptv.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaylistView extends FrameLayout {
    /**
     * Subscription for the current category's channels; loadChannels disposes and replaces it.
     */
    @Nullable
    private Disposable channelDisposable;
    /**
     * Receives a row's stream when that row is clicked; null means clicks do nothing.
     */
    private Function1<? super Stream, Unit> onChannelClickListener;
    /**
     * Receives a row's stream when that row is long-pressed; null leaves long presses unhandled.
     */
    private Function1<? super Stream, Unit> onChannelLongClickListener;
    /**
     * Receives the first stream of each channel emission; null means no callback.
     */
    private Function1<? super Stream, Unit> onChannelSelectedListener;

    /**
     * Index into categories; -1 until the first category emission sets it to 0, then kept within
     * 0..size-1 by the wrap-around in the select methods.
     */
    private int selectedIndex = -1;
    /**
     * Subscription to the category list, replaced in loadCategories.
     */
    private Disposable categoryDisposable;
    /**
     * Starts empty, so the select methods do nothing until categories arrive.
     */
    private List<? extends Category> categories = new ArrayList();
    /**
     * Maps a view id to its findViewById result; created on first lookup.
     */
    private HashMap viewCache;

    // Channel list adapter, created on first use.
    private final Lazy<SlimAdapter> adapter$delegate;

    public PlaylistView(@NotNull Context context) {
        this(context, null);
    }

    public PlaylistView(@NotNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. The adapter is only set up as a lazy value, and
     * playlist_view is inflated as this frame's children, which onFinishInflate's lookups need.
     */
    public PlaylistView(@NotNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter$delegate = LazyKt.lazy(new Function0<SlimAdapter>() {
            @Override
            public final SlimAdapter invoke() {
                SlimAdapter adapter = SlimAdapter.create();
                adapter.register(R.layout.channel_item, new SlimInjector<Stream>() {
                    @Override
                    public final void onInject(final Stream stream, IViewInjector holder) {
                        // Zero-pads the number to four digits, so stream 7 named News shows as
                        // 0007 - News; longer numbers print in full.
                        String title = String.format("%04d - %s", Arrays.copyOf(new Object[]{stream.getNum(), stream.getName()}, 2));
                        holder.text(R.id.txtTitle, title).clicked(R.id.channel_item, new OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // The listener is read at click time, so one set after the row was
                                // bound still gets the click.
                                Function1<Stream, Unit> listener = PlaylistView.this.getOnChannelClickListener();
                                if (listener != null) {
                                    listener.invoke(stream);
                                }

                            }
                        });
                        holder.longClicked(R.id.channel_item, it -> {
                            Function1<? super Stream, Unit> listener = PlaylistView.this.onChannelLongClickListener;
                            if (listener != null) {
                                listener.invoke(stream);
                            }
                            return listener != null;
                        });
                    }
                });
                return adapter;
            }
        });
        View.inflate(context, R.layout.playlist_view, this);
    }

    /**
     * Wraps past the end: with 3 categories, index 2 goes to 0.
     */
    private void selectNextCategory() {
        if (this.categories.isEmpty()) {
            return;
        } else {
            if (this.selectedIndex + 1 >= this.categories.size()) {
                this.selectedIndex = 0;
            } else {
                this.selectedIndex++;
            }
        }
        this.refreshCategoryLabel();
    }

    /**
     * Wraps before the start: with 3 categories, index 0 goes to 2.
     */
    private void selectPreviousCategory() {
        if (this.categories.isEmpty()) {
            return;
        } else {
            if (this.selectedIndex - 1 < 0) {
                this.selectedIndex = this.categories.size() - 1;
            } else {
                this.selectedIndex--;
            }
        }
        this.refreshCategoryLabel();
    }

    /**
     * Disposing first keeps a single category subscription alive. Every emission, not just the
     * first, resets the selection to index 0; one that holds categories (none before any data is
     * loaded) also reloads that category's channels. Errors go to
     * CategoryErrorConsumer, which only logs them.
     */
    private void loadCategories() {
        if (categoryDisposable != null) {
        categoryDisposable.dispose();
        } categoryDisposable = ContentRepository.INSTANCE.getCategories().subscribe(new Consumer<RealmResults<Category>>() {
            @Override
            public final void accept(RealmResults<Category> categoryList) {
                PlaylistView.this.categories = categoryList;
                PlaylistView.this.selectedIndex = 0;
                if (categoryList.isEmpty()) return;
                refreshCategoryLabel();
            }
        }, CategoryErrorConsumer.INSTANCE);
    }

    /**
     * Reads categories at selectedIndex, so it must run after a selection exists; only
     * refreshCategoryLabel calls it. Disposing the earlier channel subscription stops results for
     * a previous category from overwriting the list.
     */
    private void loadChannels() {
        if (channelDisposable != null) {
            channelDisposable.dispose();
        } channelDisposable = ContentRepository.getStreams$default(ContentRepository.INSTANCE, this.categories.get(this.selectedIndex).getCategoryId(), false, null, 6, null).subscribe(new Consumer<RealmResults<Stream>>() {
            @Override
            public final void accept(RealmResults<Stream> channels) {
                PlaylistView.this.getAdapter().updateData(channels);
                if (channels.isEmpty()) return;
                Function1<Stream, Unit> listener = PlaylistView.this.getOnChannelSelectedListener();
                if (listener != null) {
                    listener.invoke(channels.get(0));
                }

            }
        }, ChannelErrorConsumer.INSTANCE);
    }

    /**
     * Left and right key releases are consumed by returning true. Their key-down events and all
     * other keys still go through the normal FrameLayout dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(@NotNull KeyEvent event) {
        // Categories are switched on key release (ACTION_UP) of DPAD left (21) and right (22).
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            this.selectPreviousCategory();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this.selectNextCategory();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Looks each id up once and then answers from the map. An id that isn't found is stored as
     * null, which reads the same as a miss, so that id is searched again on every call.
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

    @Nullable
    public final Disposable getChannelDisposable() {
        return this.channelDisposable;
    }

    @Nullable
    public final Function1<Stream, Unit> getOnChannelClickListener() {
        return (Function1<Stream, Unit>) this.onChannelClickListener;
    }

    @Nullable
    public final Function1<Stream, Unit> getOnChannelSelectedListener() {
        return (Function1<Stream, Unit>) this.onChannelSelectedListener;
    }

    /**
     * Loading is skipped in edit mode, so the layout editor renders without subscribing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isInEditMode()) {
            this.loadCategories();
        }

    }

    /**
     * Disposing both subscriptions stops emissions from reaching a detached view. A later attach
     * starts over through loadCategories.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (this.categoryDisposable != null) {
            this.categoryDisposable.dispose();
        }

        if (this.channelDisposable != null) {
            this.channelDisposable.dispose();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Gives the channel list its layout manager and the adapter; this getAdapter call creates the
     * adapter. The two buttons then step the category the same way the DPAD keys do.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView channelList = (RecyclerView)this.findViewCached(R.id.rvChannels);
        channelList.setLayoutManager(new CenterLinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));

        ((RecyclerView)this.findViewCached(R.id.rvChannels)).setAdapter(getAdapter());
        ((ImageButton)this.findViewCached(R.id.btnNextCategory)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectNextCategory();
            }
        });
        ((ImageButton)this.findViewCached(R.id.btnPrevCategory)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectPreviousCategory();
            }
        });
    }

    /**
     * Replaces the reference without disposing the previous subscription.
     */
    public final void setChannelDisposable(@Nullable Disposable channelDisposable) {
        this.channelDisposable = channelDisposable;
    }

    public final void setOnChannelClickListener(@Nullable Function1<? super Stream, Unit> listener) {
        this.onChannelClickListener = listener;
    }

    public final void setOnChannelLongClickListener(@Nullable Function1<? super Stream, Unit> listener) {
        this.onChannelLongClickListener = listener;
    }

    public final void setOnChannelSelectedListener(@Nullable Function1<? super Stream, Unit> listener) {
        this.onChannelSelectedListener = listener;
    }

    /**
     * Runs after every selection change. It shows the selected category's name if the label
     * exists, and it always reloads that category's channels.
     */
    private final void refreshCategoryLabel() {
        TextView categoryLabel;
        if ((categoryLabel = (TextView)this.findViewCached(R.id.txtCategory)) != null) {
            categoryLabel.setText(this.categories.get(this.selectedIndex).getCategoryName());
        }

        this.loadChannels();
    }

    /**
     * The first call runs the lazy initializer; later calls return the same adapter.
     */
    private SlimAdapter getAdapter() {
        return adapter$delegate.getValue();
    }
}
