/*
 * Shows the channels of one category as a list and opens the day picker for a channel that is
 * tapped. View setup gives the recycler a centering layout manager, an item decoration and an
 * adapter from the adapter holder, then calls loadChannels(). loadChannels() subscribes to
 * StreamRepository for the current categoryId and pushes every result it emits into that adapter.
 * The category is set by ChannelsFactory when the fragment is created, or by the "category"
 * argument in onArgumentsChanged; each change starts a new subscription that replaces the stored
 * disposable. View lookups go through a per-fragment cache, which R() clears along with the
 * subscription.
 */
package com.brabetor.ltq.catchup.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sltv.sliptv.R;

import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.catchup.base.BaseFragment;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import tv.shared.core.data.Stream;
import tv.shared.core.repository.StreamRepository;

import h.a0.g_2;
import h.y.d.i_2;
import h.y.d.j_2;
import h.y.d.l_2;
import h.y.d.p;

import io.realm.i0;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CatchupChannelsFragment extends BaseFragment {

    @Override
    public void a(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        i_2.b(view, "view");
        super.a(view, savedInstanceState);
        final FRecyclerView recyclerView = (FRecyclerView) this.findCachedViewById(ViewIds.recyclerView);
        i_2.a(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(this.m()));
        // the offset is looked up but not used
        this.y().getDimensionPixelOffset(R.dimen._3sdp);
        ((FRecyclerView) this.findCachedViewById(ViewIds.recyclerView)).a(new androidx.recyclerview.widget.g_2(this.m(), 1));
        final RecyclerView recyclerView2 = (FRecyclerView) this.findCachedViewById(ViewIds.recyclerView);
        i_2.a(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(this.getAdapter());
        // Runs last, after the recycler has its layout manager and adapter, so the first result
        // that arrives can be shown.
        this.loadChannels();
    }

    @Override
    @Nullable
    public View a(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        i_2.b(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_catchup_channels, container, false);
    }



    @Override
    public void R() {
        // j() is called on the current disposable before the superclass R() runs. The view cache
        // is cleared afterwards, so no view from the old root is returned later.
        final e.b.v.b_2 disposable = this.disposable;
        if (disposable != null) {
            disposable.j();
        }
        super.R();
        this.clearFindViewByIdCache();
    }

    private final i.a.a.a.b_2 getAdapter() {
        final h.e_2 lazy = this.adapter;
        final g_2 property = CatchupChannelsFragment.delegatedProperties[1];
        return (i.a.a.a.b_2) lazy.getValue();
    }

    private final void loadChannels() {
        // Any earlier disposable gets j() before the field is overwritten, so repeated argument
        // changes do not leave older subscriptions referenced.
        final e.b.v.b_2 disposable = this.disposable;
        if (disposable != null) {
            disposable.j();
        }
        final Bundle bundle = this.k();
        if (bundle != null) {
            bundle.getInt("selected");
        }
        // Streams are requested for categoryId, which stays -1 until a factory or an argument sets
        // it. Each result is handed to the adapter in full, and errors go only to ErrorLogger,
        // which prints them.
        this.disposable = StreamRepository.getStreams$default(StreamRepository.INSTANCE, this.categoryId, true, null, 4, null).a(new e.b.x.d_2<i0<Stream>>() {
            @Override
            public final void a(final i0<Stream> streams) {
                CatchupChannelsFragment.this.getAdapter().a(streams);
            }
        }, CatchupChannelsFragment.ErrorLogger.INSTANCE);
    }

    @Override
    public void onArgumentsChanged(@NotNull final Bundle arguments) {
        i_2.b(arguments, "arguments");
        // When the arguments have no "category", the current categoryId is passed as the default,
        // so the reload keeps the same category.
        CatchupChannelsFragment.setCategoryId(this, arguments.getLong("category", this.categoryId));
        this.loadChannels();
        final FRecyclerView recyclerView = (FRecyclerView) this.findCachedViewById(ViewIds.recyclerView);
        // Replays the layout animation so the reloaded list animates in again.
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Property metadata for the prefs and adapter holders; getAdapter() reads entry 1.
     */
    static final g_2[] delegatedProperties;
    public static final ChannelsFactory Companion;
    /**
     * Starts at -1 and changes only through setCategoryId.
     */
    private long categoryId;
    private e.b.v.b_2 disposable;
    private final h.e_2 adapter;
    /**
     * Maps a view id to the view found under the current root. The map is created on the first
     * lookup.
     */
    private HashMap viewCache;

    /**
     * Static setter used by ChannelsFactory and onArgumentsChanged. It only writes the field and
     * does not reload anything.
     */
    public static final void setCategoryId(final CatchupChannelsFragment fragment, final long categoryId) {
        fragment.categoryId = categoryId;
    }

    public CatchupChannelsFragment() {
        super();
        this.categoryId = -1L;
        // the prefs delegate is created but never stored
        h.f_2.a(new CredentialStoreProvider());
        this.adapter = h.f_2.a(new AdapterProvider());
    }

    public View findCachedViewById(final int tmp) {
        HashMap viewCache;
        if ((viewCache = this.viewCache) == null) {
            viewCache = (this.viewCache = new HashMap());
        }
        View view;
        Object cached;
        // A cached null counts as a miss, so an id that was not found before is looked up again on
        // the next call.
        if ((cached = viewCache.get(tmp)) == null) {
            final View root = this.F();
            // With no root view nothing is cached, so a lookup made before the view exists leaves
            // no empty entry behind.
            if (root == null) {
                return null;
            }
            view = root.findViewById(tmp);
            viewCache.put(tmp, view);
            cached = view;
        }
        return (View)cached;
    }

    @Override
    public void clearFindViewByIdCache() {
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    static {
        delegatedProperties = new g_2[] { (g_2)p.a(new l_2(p.a(CatchupChannelsFragment.class), "prefs", "getPrefs()Lcom/brabetor/ltq/utils/Prefs;")), (g_2)p.a(new l_2(p.a(CatchupChannelsFragment.class), "adapter", "getAdapter()Lnet/idik/lib/slimadapter/SlimAdapter;")) };
        Companion = new ChannelsFactory(null);
    }

    // binds no behaviour to the view
    static final class NoOpBinder<V extends View> implements i.a.a.a.g.b_2.a<V> {
        @Override
        public final void a(final View view) {
        }

        static {
            INSTANCE = new NoOpBinder<>();
        }

        public static final NoOpBinder INSTANCE;
    }

    /**
     * Casts its target to ImageView, so it must only be attached to a view that is an ImageView,
     * such as imgIcon.
     */
    static final class ImageBinder<V extends View> implements i.a.a.a.g.b_2.a {
        @Override
        public void a(final View view) {
            this.loadImage((ImageView)view);
        }

        public final void loadImage(final ImageView view) {
            // The icon from getStreamIcon() is requested every time the row is bound.
            d.a.a.c_2.a(view).a(this.stream.getStreamIcon()).a(view);
        }

        ImageBinder(final Stream stream) {
            super();

            this.stream = stream;
        }

        final Stream stream;
    }

    final class AdapterProvider extends j_2<i.a.a.a.b_2> implements h.y.c.a<i.a.a.a.b_2> {
        @Override
        public final i.a.a.a.b_2 invoke() {
            final i.a.a.a.b_2 slimAdapter = i.a.a.a.b_2.e();
            slimAdapter.a(R.layout.channel_item, new i.a.a.a.c_2<Stream>() {
                @Override
                public final void a(final Stream stream, final i.a.a.a.g.b_2<i.a.a.a.g.b_2<?>> viewHolder) {
                    viewHolder.a(R.id.txtTitle, stream.getName());
                    viewHolder.a(R.id.imgIcon, new ImageBinder(stream));
                    viewHolder.a(R.id.channel_item, NoOpBinder.INSTANCE);
                    viewHolder.a(R.id.channel_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(final View view) {
                            // The listener keeps the Stream that was bound, so the days screen
                            // gets the id of the channel in this row and takes this fragment's
                            // place through replaceFragment.
                            CatchupChannelsFragment.this.replaceFragment(CatchupDaysFragment.Companion.newInstance(stream.getStreamId()), new h.j_2[0]);
                        }
                    });
                }
            });
            return slimAdapter;
        }

        AdapterProvider() {
            super(0);
        }
    }

    static final class ErrorLogger<T>
            implements e.b.x.d_2<Throwable> {
        public static final ErrorLogger INSTANCE;

        @Override
        public final void a(final Throwable it) {
            it.printStackTrace();
        }

        static {
            INSTANCE = new ErrorLogger<>();
        }
    }

    final class CredentialStoreProvider extends j_2<CredentialStore> implements h.y.c.a<CredentialStore> {
        @NotNull
        @Override
        public final CredentialStore invoke() {
            // Created from the fragment's m() at the moment the holder calls invoke().
            return new CredentialStore(CatchupChannelsFragment.this.m());
        }

        CredentialStoreProvider() {
            super(0);
        }
    }

    public static final class ChannelsFactory
    {
        @NotNull
        public final CatchupChannelsFragment newInstance(final long categoryId) {
            final CatchupChannelsFragment catchupChannelsFragment = new CatchupChannelsFragment();
            CatchupChannelsFragment.setCategoryId(catchupChannelsFragment, categoryId);
            return catchupChannelsFragment;
        }

        private ChannelsFactory() {
        }

        /**
         * Ignores its marker argument and just calls the private constructor; the static
         * initializer calls it with null.
         */
        public ChannelsFactory(final h.y.d.g_2 defaultConstructorMarker) {
            this();
        }
    }
}
