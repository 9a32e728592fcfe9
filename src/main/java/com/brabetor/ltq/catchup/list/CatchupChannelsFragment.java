/*
 * Shows the channels of one category as a list and opens the day picker for a channel that is
 * tapped. View setup gives the recycler a centering layout manager, an item decoration and an
 * adapter from the adapter holder, then calls loadChannels(). loadChannels() subscribes to
 * ContentRepository for the current categoryId and pushes every result it emits into that adapter.
 * The category is set by ChannelsFactory when the fragment is created, or by the "category"
 * argument in onArgumentsChanged; each change starts a new subscription that replaces the stored
 * disposable. View lookups go through a per-fragment cache, which onDestroyView() clears along with the
 * subscription.
 */
package com.brabetor.ltq.catchup.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.sltv.sliptv.R;

import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CatchupChannelsFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final FRecyclerView recyclerView = (FRecyclerView) this.findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(this.getContext()));
        // the offset is looked up but not used
        this.getResources().getDimensionPixelOffset(R.dimen._3sdp);
        ((FRecyclerView) this.findCachedViewById(R.id.recyclerView)).addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        final RecyclerView recyclerView2 = (FRecyclerView) this.findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(this.getAdapter());
        // Runs last, after the recycler has its layout manager and adapter, so the first result
        // that arrives can be shown.
        this.loadChannels();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_catchup_channels, container, false);
    }



    @Override
    public void onDestroyView() {
        // dispose() is called on the current disposable before the superclass onDestroyView() runs. The view cache
        // is cleared afterwards, so no view from the old root is returned later.
        final Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) this.adapter.getValue();
    }

    private final void loadChannels() {
        // Any earlier disposable gets dispose() before the field is overwritten, so repeated argument
        // changes do not leave older subscriptions referenced.
        final Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.getInt("selected");
        }
        // Streams are requested for categoryId, which stays -1 until a factory or an argument sets
        // it. Each result is handed to the adapter in full, and errors go only to ErrorLogger,
        // which prints them.
        this.disposable = ContentRepository.getStreams$default(ContentRepository.INSTANCE, this.categoryId, true, null, 4, null).subscribe(new Consumer<RealmResults<Stream>>() {
            @Override
            public final void accept(final RealmResults<Stream> streams) {
                CatchupChannelsFragment.this.getAdapter().updateData(streams);
            }
        }, CatchupChannelsFragment.ErrorLogger.INSTANCE);
    }

    @Override
    public void onArgumentsChanged(@NotNull final Bundle arguments) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        // When the arguments have no "category", the current categoryId is passed as the default,
        // so the reload keeps the same category.
        CatchupChannelsFragment.setCategoryId(this, arguments.getLong("category", this.categoryId));
        this.loadChannels();
        final FRecyclerView recyclerView = (FRecyclerView) this.findCachedViewById(R.id.recyclerView);
        // Replays the layout animation so the reloaded list animates in again.
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Property metadata for the prefs and adapter holders; entry 1 is getAdapter()'s.
     */
    static final KProperty[] delegatedProperties;
    public static final ChannelsFactory Companion;
    /**
     * Starts at -1 and changes only through setCategoryId.
     */
    private long categoryId;
    private Disposable disposable;
    private final Lazy adapter;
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
        LazyKt.lazy(new CredentialStoreProvider());
        this.adapter = LazyKt.lazy(new AdapterProvider());
    }

    public View findCachedViewById(final int id) {
        HashMap viewCache;
        if ((viewCache = this.viewCache) == null) {
            viewCache = (this.viewCache = new HashMap());
        }
        View view;
        Object cached;
        // A cached null counts as a miss, so an id that was not found before is looked up again on
        // the next call.
        if ((cached = viewCache.get(id)) == null) {
            final View root = this.getView();
            // With no root view nothing is cached, so a lookup made before the view exists leaves
            // no empty entry behind.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
            cached = view;
        }
        return (View)cached;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    static {
        delegatedProperties = new KProperty[] { Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CatchupChannelsFragment.class), "prefs", "getPrefs()Lcom/brabetor/ltq/download/CredentialStore;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CatchupChannelsFragment.class), "adapter", "getAdapter()Lnet/idik/lib/slimadapter/SlimAdapter;")) };
        Companion = new ChannelsFactory(null);
    }

    // binds no behaviour to the view
    static final class NoOpBinder<V extends View> implements IViewInjector.Action<V> {
        @Override
        public final void action(final View view) {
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
    static final class ImageBinder<V extends View> implements IViewInjector.Action {
        @Override
        public void action(final View view) {
            this.loadImage((ImageView)view);
        }

        public final void loadImage(final ImageView view) {
            // The icon from getStreamIcon() is requested every time the row is bound.
            Glide.with(view).load(this.stream.getStreamIcon()).into(view);
        }

        ImageBinder(final Stream stream) {
            super();

            this.stream = stream;
        }

        final Stream stream;
    }

    final class AdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
        @Override
        public final SlimAdapter invoke() {
            final SlimAdapter slimAdapter = SlimAdapter.create();
            slimAdapter.register(R.layout.channel_item, new SlimInjector<Stream>() {
                @Override
                public final void onInject(final Stream stream, final IViewInjector<IViewInjector<?>> viewHolder) {
                    viewHolder.text(R.id.txtTitle, stream.getName());
                    viewHolder.with(R.id.imgIcon, new ImageBinder(stream));
                    viewHolder.with(R.id.channel_item, NoOpBinder.INSTANCE);
                    viewHolder.clicked(R.id.channel_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(final View view) {
                            // The listener keeps the Stream that was bound, so the days screen
                            // gets the id of the channel in this row and takes this fragment's
                            // place through openFragment.
                            CatchupChannelsFragment.this.openFragment(CatchupDaysFragment.Companion.newInstance(stream.getStreamId()), new Pair[0]);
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
            implements Consumer<Throwable> {
        public static final ErrorLogger INSTANCE;

        @Override
        public final void accept(final Throwable it) {
            it.printStackTrace();
        }

        static {
            INSTANCE = new ErrorLogger<>();
        }
    }

    final class CredentialStoreProvider extends Lambda<CredentialStore> implements Function0<CredentialStore> {
        @NotNull
        @Override
        public final CredentialStore invoke() {
            // Created from the fragment's getContext() at the moment the holder calls invoke().
            return new CredentialStore(CatchupChannelsFragment.this.getContext());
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
        public ChannelsFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
