/*
 * Shows a five-column grid of movie or series cards from ContentRepository, narrowed by category,
 * search keyword and sort order. Companion.create sets type, category and order; onViewCreated(View, Bundle)
 * builds the grid and calls refreshList, which subscribes to one of four repository sources and
 * pushes each result into the adapter, passing the id stored under "selected" to an index finder.
 * updateArguments and onBackPressed change category, order or keyword and reload. Card clicks open
 * movie or series detail fragments with the poster and title views handed along, and a long press
 * on a movie opens a menu to play, cast or open the stream in another app.
 */
package com.brabetor.ltq.moviedetail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import com.sltv.sliptv.R;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.model.AppItem;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.utils.MediaType;
import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.SpacingItemDecoration;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.view.AppPopupMenu;
import com.brabetor.ltq.view.CenterGridLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import com.brabetor.core.data.Category;
import com.brabetor.core.data.Series;
import com.brabetor.core.data.ServerInfo;
import com.brabetor.core.data.Stream;
import com.brabetor.core.data.UserInfo;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.repository.SortOrder;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VodFragment extends BaseFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Category id given to the repository; setType sets it to -3 or -5, and create and
     * updateArguments can replace it.
     */
    private int category = -1;

    private MediaType type = MediaType.MOVIE;

    private SortOrder sortOrder = SortOrder.NEW_ON_TOP;

    private final Lazy prefs$delegate;

    /**
     * Search text; the StringsKt.isBlank check on it chooses browse or search sources in refreshList and
     * decides whether onBackPressed clears it.
     */
    private String keyword = "";

    /**
     * Subscription of the current list load; refreshList calls dispose() on the old one before
     * subscribing again, and onDestroyView() calls it too.
     */
    private Disposable selectionDisposable;

    private Disposable pendingDisposable;

    private final Lazy userInfo$delegate;

    private final Lazy serverInfo$delegate;

    private final Lazy adapter$delegate;

    /**
     * Views found by id under getView(), filled by findCachedView and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;

    public static final class Companion {

        @NotNull
        public final VodFragment create(@NotNull MediaType mediaType, int category, @NotNull SortOrder sortOrder) {
            VodFragment vodFragment = new VodFragment();
            vodFragment.setType(mediaType);
            vodFragment.category = category;
            vodFragment.sortOrder = sortOrder;
            return vodFragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Each delegate field is wrapped with LazyKt.lazy here and read through getValue() in the private
     * getters; the adapter's binders call back into this fragment's helpers.
     */
    public VodFragment() {
        this.prefs$delegate = LazyKt.lazy(new Function0<CredentialStore>() {
            @Override
            @NotNull
            public final CredentialStore invoke() {
                return new CredentialStore(VodFragment.this.getContext());
            }
        });
        this.userInfo$delegate = LazyKt.lazy(UserProvider.INSTANCE);
        this.serverInfo$delegate = LazyKt.lazy(ServerProvider.INSTANCE);
        // Registers the same movie_card_vertical layout for Stream and Series items, so one grid
        // can hold either, each with its own binders for poster, title, clicks and progress.
        this.adapter$delegate = LazyKt.lazy(new Function0<SlimAdapter>() {
            @Override
            public final SlimAdapter invoke() {
                SlimAdapter adapter = SlimAdapter.create();
                adapter.updateData(VodFragment.this.getAdapterExtension());
                adapter.register(R.layout.movie_card_vertical, new SlimInjector<Stream>() {
                    @Override
                    public final void onInject(final Stream stream, IViewInjector injector) {
                        injector.with(R.id.imgPoster, new MovieCardPosterBinder(stream));
                        injector.with(R.id.movie_card, new MovieCardTitleBinder(stream));
                        injector.clicked(R.id.movie_card, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // When getArguments() returns null a new Bundle is handed to setArguments first; the
                                // stream id then goes under "selected", the key refreshList reads
                                // back as selectedId.
                                if (VodFragment.this.getArguments() == null) {
                                    VodFragment.this.setArguments(new Bundle());
                                }
                                Bundle bundle = VodFragment.this.getArguments();
                                if (bundle != null) {
                                    bundle.putInt("selected", stream.getStreamId());
                                }
                                View poster = view.findViewById(R.id.imgPoster);
                                View title = view.findViewById(R.id.txtTitle);
                                startMovieDetails(stream, poster, title);
                            }
                        });
                        injector.text(R.id.txtTitle, stream.getName());
                        injector.with(R.id.pgbProgress, new IViewInjector.Action() {
                            @Override
                            public void action(View view) {
                                bindProgress((ProgressBar) view);
                            }

                            public final void bindProgress(ProgressBar bar) {
                                // Progress comes from ContentRepository.getProgress keyed by the
                                // stream URL built from the user and server info.
                                bar.setProgress(ContentRepository.INSTANCE.getProgress(
                                        Stream.getUrl$default(stream, getUser(), getServerInfo(), null, 4, null)));
                            }
                        });
                        injector.longClicked(R.id.movie_card, new View.OnLongClickListener() {
                            @Override
                            public final boolean onLongClick(View view) {
                                // Returning true marks the long click as handled once the options
                                // menu is shown.
                                showOptionsMenu(stream, view);
                                return true;
                            }
                        });
                        injector.visible(R.id.txtTitle);
                    }
                });
                adapter.register(R.layout.movie_card_vertical, new SlimInjector<Series>() {
                    @Override
                    public final void onInject(final Series series, IViewInjector injector) {
                        injector.with(R.id.imgPoster, new SeriesPosterBinder(series));
                        injector.with(R.id.movie_card, new SeriesTitleBinder(series));
                        // Unlike movie cards, series clicks store no "selected" id and get no
                        // long-press menu.
                        injector.clicked(R.id.movie_card, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                View poster = view.findViewById(R.id.imgPoster);
                                View title = view.findViewById(R.id.txtTitle);
                                startSeriesDetails(series, poster, title);
                            }
                        });
                        injector.text(R.id.txtTitle, series.getName());
                        // All series cards share one progress binder instance.
                        injector.with(R.id.pgbProgress, ProgressBarHider.INSTANCE);
                        injector.visible(R.id.txtTitle);
                    }
                });
                return adapter;
            }
        });
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) this.adapter$delegate.getValue();
    }

    /**
     * The grid's first data: no cards until refreshList hands over the first result.
     */
    private final List<Object> getAdapterExtension() {
        return new ArrayList<>();
    }

    private final CredentialStore getPrefs() {
        return (CredentialStore) this.prefs$delegate.getValue();
    }

    private final ServerInfo getServerInfo() {
        return (ServerInfo) this.serverInfo$delegate.getValue();
    }

    private final UserInfo getUser() {
        return (UserInfo) this.userInfo$delegate.getValue();
    }

    /**
     * Gives the type a default category: -3 for MOVIE, -5 for any other type; the same values are
     * passed as ids to searchMovies and searchSeries.
     */
    private final void setType(MediaType mediaType) {
        this.type = mediaType;
        if (mediaType == MediaType.MOVIE) {
            this.category = -3;
        } else {
            this.category = -5;
        }
    }

    /**
     * Sets up the new detail fragment and this one with the TransitionSet and Fade objects before openFragment, then
     * passes the title and poster views paired with "title" and "poster"; poster is the first view and
     * title the second, in the order the card click handler passes them.
     */
    private final void startMovieDetails(Stream stream, View poster, View title) {
        MovieDetailFragment detail = MovieDetailFragment.Companion.newInstance(stream.getStreamId());
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new ChangeBounds());
        transition.addTransition(new ChangeTransform());
        detail.setSharedElementEnterTransition(transition);
        detail.setEnterTransition(new Fade());
        setExitTransition(new Fade());
        openFragment(detail, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
    }

    /**
     * Works like startMovieDetails, except the detail fragment is created from the series id.
     */
    private final void startSeriesDetails(Series series, View poster, View title) {
        SeriesDetailFragment detail = SeriesDetailFragment.Companion.newInstance(series.getSeriesId());
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new ChangeBounds());
        transition.addTransition(new ChangeTransform());
        detail.setSharedElementEnterTransition(transition);
        detail.setEnterTransition(new Fade());
        setExitTransition(new Fade());
        openFragment(detail, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
    }

    /**
     * Builds a popup with fixed ids 1 for Watch Now, 2 for Cast Screen and 3 for the Open With
     * submenu, whose entries list the apps ViewUtils.getAppsForUri returns for the stream URL.
     */
    private final void showOptionsMenu(final Stream stream, View view) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, view, Gravity.CENTER);
        popupMenu.getMenu().add(0, 1, 0, "Watch Now");
        popupMenu.getMenu().add(0, 2, 0, "Cast Screen");
        SubMenu openWithMenu = popupMenu.getMenu().addSubMenu(0, 3, 1, "Open With");
        Context context = getContext();
        // Stays null without a Context, leaving the Open With submenu empty.
        List<AppItem> list = null;
        if (context != null) {
            list = ViewUtils.getAppsForUri(context, Stream.getUrl$default(stream, getUser(), getServerInfo(), null, 4, null));
        }
        if (list != null) {
            int index = 0;
            for (Object next : list) {
                int nextIndex = index + 1;
                if (index >= 0) {
                    // "Open With" entries get ids from 4 upwards, after the fixed items
                    openWithMenu.add(1, index + 4, 0, ((AppItem) next).getName());
                    index = nextIndex;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
        // Held in a final local so the click listener maps submenu ids back to this same list.
        final List<AppItem> appItems = list;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                AppItem appItem = null;
                // Watch Now plays through ViewUtils.playStream with the player chosen in CredentialStore;
                // without a Context it throws NullPointerException.
                if (itemId == 1) {
                    Context itemContext = VodFragment.this.getContext();
                    if (itemContext == null) {
                        throw new NullPointerException();
                    }
                    ViewUtils.playStream(stream, itemContext, getPrefs().getPreferredPlayer(), getUser(), getServerInfo());
                } else if (item.getItemId() == 2) {
                    // When getCaster() is non-null and its isConnected() returns true, the stream URL, the
                    // string "video/mp4" and the stream icon go through the builder to the object
                    // from getPlayer(); otherwise the activity's cast dialog is shown.
                    HomeActivity activity = getHomeActivity();
                    if (activity != null) {
                        com.mradzinski.caster.Caster caster = activity.getCaster();
                        if (caster != null && caster.isConnected()) {
                            com.mradzinski.caster.Caster connectedCaster = activity.getCaster();
                            if (connectedCaster != null) {
                                com.mradzinski.caster.CasterPlayer player = connectedCaster.getPlayer();
                                if (player != null) {
                                    com.mradzinski.caster.MediaData.Builder builder = new com.mradzinski.caster.MediaData.Builder(
                                            Stream.getUrl$default(stream, getUser(), getServerInfo(), null, 4, null));
                                    builder.setStreamType(1);
                                    builder.setContentType("video/mp4");
                                    builder.setMediaType(1);
                                    builder.addPhotoUrl(stream.getStreamIcon());
                                    player.loadMediaAndPlay(builder.build());
                                }
                            }
                        } else {
                            HomeActivity homeActivity = getHomeActivity();
                            if (homeActivity != null) {
                                homeActivity.showCastDialog();
                            }
                        }
                    }
                } else {
                    // Submenu ids start at 4, so subtracting 4 gives the list position: the third
                    // app, id 6, maps to index 2.
                    int index = item.getItemId() - 4;
                    List items = appItems;
                    if (items != null) {
                        appItem = (AppItem) CollectionsKt.getOrNull(items, index);
                    }
                    if (appItem != null) {
                        Context itemContext = VodFragment.this.getContext();
                        // An installed app is opened with the stream URL; a missing one goes to
                        // ViewUtils.installApp instead.
                        if (itemContext != null && ViewUtils.isAppInstalled(itemContext, appItem.getPackageName())) {
                            Context openContext = VodFragment.this.getContext();
                            if (openContext != null) {
                                ViewUtils.openWithApp(openContext,
                                        Stream.getUrl$default(stream, getUser(), getServerInfo(), null, 4, null),
                                        appItem.getPackageName());
                            }
                        } else {
                            ViewUtils.installApp(VodFragment.this, appItem);
                        }
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * On a cache miss it searches the root view from getView(); with no root it returns null without
     * caching, and a null lookup is stored but looked up again next time, since get also yields
     * null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View found = root.findViewById(id);
            this.viewCache.put(id, found);
            return found;
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Keeps the map itself so findCachedView refills it from the current root.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Updates the filter label, then picks one of four sources, browse or search for movies or
     * series, each mapped with a finder that gets the shared selection holder and selectedId; the
     * subscription loads the adapter, selects selection.element and updates the sort label.
     */
    private final void refreshList() {
        int selectedId;
        if (!StringsKt.isBlank((CharSequence) this.keyword)) {
            TextView txtFilter = (TextView) findCachedView(R.id.txtFilter);
            txtFilter.setText("Search results for \"" + this.keyword + '\"');
        } else {
            TextView txtFilter = (TextView) findCachedView(R.id.txtFilter);
            txtFilter.setText("");
        }
        // selectedId is the id movie card clicks store under "selected"; with no Bundle from getArguments()
        // it is 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedId = arguments.getInt("selected");
        } else {
            selectedId = 0;
        }
        // Position of the previously selected item, filled in while the list loads
        final Ref.IntRef selection = new Ref.IntRef();
        selection.element = 0;
        // Search branches pass the fixed ids -3L and -5L, the values setType assigns, rather than
        // the current category.
        Flowable source = this.type == MediaType.MOVIE
                ? StringsKt.isBlank((CharSequence) this.keyword)
                ? ContentRepository.INSTANCE.getMovies(this.category, this.sortOrder).doOnNext(new MovieIndexFinder(selection, selectedId))
                : ContentRepository.INSTANCE.searchMovies(this.keyword, -3L, this.sortOrder).doOnNext(new MovieIndexSearcher(selection, selectedId))
                : StringsKt.isBlank((CharSequence) this.keyword)
                ? ContentRepository.INSTANCE.getSeries(this.category, this.sortOrder).doOnNext(new SeriesIndexFinder(selection, selectedId))
                : ContentRepository.INSTANCE.searchSeries(this.keyword, -5L, this.sortOrder).doOnNext(new SeriesIndexSearcher(selection, selectedId));
        Log.d("vodFragment", "Selecting " + selection.element);
        // Ending the previous subscription first keeps results of an earlier load from reaching
        // the adapter after this one starts.
        Disposable disposable = this.selectionDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // Errors from the source go to ErrorLogger.INSTANCE rather than to the result handler.
        this.selectionDisposable = source.subscribe(new Consumer<RealmResults<? extends RealmModel>>() {
            @Override
            public final void accept(RealmResults<? extends RealmModel> results) {
                getAdapter().updateData(results);
                Ref.IntRef current = selection;
                // A value of -1 falls back to 0, so setSelection always gets a non-negative
                // position.
                if (current.element == -1) {
                    current.element = 0;
                }
                ((FRecyclerView) findCachedView(R.id.recyclerView)).setSelection(selection.element);
                getAdapter().notifyDataSetChanged();
                SortOrder order = VodFragment.this.sortOrder;
                String label = sortLabel(order);
                TextView txtSort = (TextView) findCachedView(R.id.txtSort);
                txtSort.setText("Sorted By: " + label);
            }
        }, ErrorLogger.INSTANCE);
    }

    /**
     * The order's label, as txtSort shows it and its menu lists it.
     */
    private static String sortLabel(SortOrder order) {
        // A_TO_Z, Z_TO_A and NEW_ON_TOP get their own labels; any other order shows
        // "Default".
        String label = "Default";
        switch (order) {
            case A_TO_Z:
                label = "A-Z";
                break;
            case Z_TO_A:
                label = "Z-A";
                break;
            case NEW_ON_TOP:
                label = "Date Added";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * The title's menu: all of the shown type (the category setType gives) and each of its
     * categories; a choice hands the category on and ends a search.
     */
    private final void showCategoryMenu(View view) {
        boolean movies = this.type == MediaType.MOVIE;
        AppPopupMenu popupMenu = new AppPopupMenu(getContext(), view);
        popupMenu.getMenu().add(0, movies ? -3 : -5, 0, "All");
        for (Category category : ContentRepository.INSTANCE.getCategories(movies ? "movie" : "series").blockingFirst()) {
            popupMenu.getMenu().add(0, (int) category.getCategoryId(), 0, category.getCategoryName());
        }
        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                bundle.putInt("category", item.getItemId());
                onArgumentsChanged(bundle);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * txtSort's menu: the orders by their labels; a choice hands the order on with the keyword.
     */
    private final void showSortMenu(View view) {
        AppPopupMenu popupMenu = new AppPopupMenu(getContext(), view);
        for (SortOrder order : SortOrder.values()) {
            popupMenu.getMenu().add(0, order.ordinal(), 0, sortLabel(order));
        }
        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                bundle.putString("order", SortOrder.values()[item.getItemId()].name());
                bundle.putString("keyword", keyword);
                onArgumentsChanged(bundle);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The search field's entry is handed on as the keyword; an empty one leaves the grid as it is.
     */
    private final void search(String text) {
        if (StringsKt.isBlank((CharSequence) text)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("keyword", text);
        onArgumentsChanged(bundle);
    }

    @Override
    public void onDestroyView() {
        Disposable disposable = this.selectionDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable pending = this.pendingDisposable;
        if (pending != null) {
            pending.dispose();
        }
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates fragment_vod without attaching it to the parent; the returned view is attached
        // by the caller.
        return layoutInflater.inflate(R.layout.fragment_vod, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.type == MediaType.SERIES) {
            TextView title = (TextView) findCachedView(R.id.title);
            title.setText("Series on Demand");
            HomeActivity activity = getHomeActivity();
            if (activity != null) {
                activity.setMoviesSelected(false);
            }
        } else {
            TextView title = (TextView) findCachedView(R.id.title);
            title.setText("Movies on Demand");
            HomeActivity activity = getHomeActivity();
            if (activity != null) {
                activity.setMoviesSelected(true);
            }
        }
        FRecyclerView fRecyclerView = (FRecyclerView) findCachedView(R.id.recyclerView);
        Context context = getContext();
        if (context != null) {
            fRecyclerView.setLayoutManager(new CenterGridLayoutManager(context, 5));
            int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen._3sdp);
            ((FRecyclerView) findCachedView(R.id.recyclerView)).addItemDecoration(new SpacingItemDecoration(dimensionPixelOffset, 0, 2, null));
            ((FRecyclerView) findCachedView(R.id.recyclerView)).setAdapter(getAdapter());
            findCachedView(R.id.title).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showCategoryMenu(view);
                }
            });
            findCachedView(R.id.txtSort).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showSortMenu(view);
                }
            });
            ((TextView) findCachedView(R.id.etSearch)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    search(view.getText().toString());
                    return true;
                }
            });
            refreshList();
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void updateArguments(@NotNull Bundle bundle) {
        Log.d("vodFragment", "Updating through update()");
        String order = bundle.getString("order", this.sortOrder.name());
        this.category = bundle.getInt("category", this.category);
        this.sortOrder = SortOrder.valueOf(order);
        this.keyword = bundle.getString("keyword", "");
        bundle.putInt("selected", 0);
        refreshList();
        ((FRecyclerView) findCachedView(R.id.recyclerView)).scheduleLayoutAnimation();
    }

    @Override
    public boolean onBackPressed() {
        if (!StringsKt.isBlank((CharSequence) this.keyword)) {
            this.keyword = "";
            refreshList();
            return true;
        }
        return super.onBackPressed();
    }
}
