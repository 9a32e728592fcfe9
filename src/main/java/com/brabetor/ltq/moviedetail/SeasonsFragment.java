/*
 * Shows a series' title, its season numbers in one RecyclerView and the episodes of the picked
 * season in another. newInstance stores the series, a sorted copy of the season map and the
 * listener; onViewCreated fills the season list and opens the lowest season. showSeason keeps
 * shownEpisodes equal to the list in the episode adapter, which each episode click and menu choice
 * uses to find the episode's position. showOptionsMenu maps its menu item ids back to Listener
 * calls.
 */
package com.brabetor.ltq.moviedetail;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sltv.sliptv.R;
import com.brabetor.core.data.Episode;
import com.brabetor.core.data.Series;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.dialog.BaseDialog;
import com.brabetor.ltq.model.AppItem;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog of a series' seasons and the picked season's episodes. A click on an episode plays the
 * season from that episode on; a long press offers Play, Cast, Download and Play With (an app). Each choice
 * goes back to the listener, the series detail screen that opened the dialog.
 */
public final class SeasonsFragment extends BaseDialog {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Used only for the title text.
     */
    @Nullable
    private Series series;

    /**
     * Season number to its episodes, sorted by season.
     */
    private TreeMap<Integer, List<Episode>> episodesBySeason = new TreeMap<>();

    @Nullable
    private Listener listener;

    /**
     * The list now in the episode adapter; positions sent to the listener are indexes into it.
     */
    private List<Episode> shownEpisodes = new ArrayList<>();

    private final SlimAdapter seasonsAdapter = SlimAdapter.create();

    private final SlimAdapter episodesAdapter = SlimAdapter.create();

    public SeasonsFragment() {
        this.seasonsAdapter.register(R.layout.series_season_item, new SlimInjector<Integer>() {
            @Override
            public final void onInject(final Integer season, IViewInjector injector) {
                injector.text(R.id.txtSeason, "Season " + season);
                injector.clicked(R.id.series_season_item, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        showSeason(season);
                    }
                });
            }
        });
        this.episodesAdapter.register(R.layout.series_episode_item, new SlimInjector<Episode>() {
            @Override
            public final void onInject(final Episode episode, IViewInjector injector) {
                // Rows read as number, dot, title, e.g. "4. Pilot".
                injector.text(R.id.txtEpisode, episode.getEpisodeNum() + ". " + episode.getTitle());
                injector.clicked(R.id.series_episode_item, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Listener current = listener;
                        if (current != null) {
                            // indexOf gives the position of the first equal episode, which becomes
                            // the start index in the season's list; it gives -1 if the episode is
                            // not in that list.
                            current.onEpisodesSelected(shownEpisodes, shownEpisodes.indexOf(episode));
                        }
                    }
                });
                injector.longClicked(R.id.series_episode_item, new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        showOptionsMenu(episode, view);
                        // Returning true consumes the long press, so the plain click that would
                        // play the season does not fire as well.
                        return true;
                    }
                });
            }
        });
    }

    private final void showSeason(Integer season) {
        List<Episode> episodes = this.episodesBySeason.get(season);
        // A season missing from the map shows no episodes; otherwise shownEpisodes is the map's
        // own list, not a copy.
        this.shownEpisodes = episodes != null ? episodes : new ArrayList<Episode>();
        this.episodesAdapter.updateData(this.shownEpisodes);
    }

    /**
     * Menu ids: 1 Play, 2 Cast, 3 the Play With submenu, 4 Download; the submenu's apps get ids from 5 on.
     */
    private final void showOptionsMenu(final Episode episode, View view) {
        Context context = getContext();
        // Without a context, as when the fragment is detached, no menu is shown.
        if (context == null) {
            return;
        }
        // The themed wrapper styles the menu, and Gravity.CENTER places it against the row that
        // was pressed.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.AppTheme_PopupMenu), view, Gravity.CENTER);
        popupMenu.getMenu().add(0, 1, 0, "Play");
        popupMenu.getMenu().add(0, 2, 0, "Cast");
        popupMenu.getMenu().add(0, 4, 0, "Download");
        // Order 1 puts the submenu after the three items added with order 0.
        SubMenu subMenu = popupMenu.getMenu().addSubMenu(0, 3, 1, "Play With");
        final List<AppItem> apps = ViewUtils.getAppsForUri(context, null);
        for (int i = 0; i < apps.size(); i++) {
            // App i gets id i + 5 in group 1; e.g. the third app, i = 2, gets id 7, which the
            // handler turns back into index 2 of the same captured apps list.
            subMenu.add(1, i + 5, 0, apps.get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                Listener current = listener;
                // With no listener, a choice does nothing.
                if (current == null) {
                    return false;
                }
                // Id 3, the submenu header, matches no branch here.
                if (item.getItemId() == 1) {
                    current.onEpisodesSelected(shownEpisodes, shownEpisodes.indexOf(episode));
                } else if (item.getItemId() == 2) {
                    current.onCastEpisode(episode);
                } else if (item.getItemId() == 4) {
                    current.onDownloadEpisode(episode);
                } else if (item.getItemId() >= 5) {
                    // getOrNull yields null when the index is outside the list, so the listener
                    // may receive a null app.
                    current.onPlayWithApp(episode, CollectionsKt.getOrNull(apps, item.getItemId() - 5));
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_series_seasons, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Series current = this.series;
        ((TextView) view.findViewById(R.id.txtSeriesTitle)).setText(current != null ? current.getName() : null);
        RecyclerView rvSeasons = (RecyclerView) view.findViewById(R.id.rvSeasons);
        rvSeasons.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvSeasons.setAdapter(this.seasonsAdapter);
        RecyclerView rvEpisodes = (RecyclerView) view.findViewById(R.id.rvEpisodes);
        rvEpisodes.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvEpisodes.setAdapter(this.episodesAdapter);
        // Sorted keys, so the seasons appear in ascending order.
        this.seasonsAdapter.updateData(new ArrayList<Integer>(this.episodesBySeason.keySet()));
        // The first season shows until another one is picked.
        if (!this.episodesBySeason.isEmpty()) {
            // firstKey is the lowest number, e.g. 1 out of {1, 3, 4}; the emptiness check matters
            // because firstKey on an empty TreeMap throws.
            showSeason(this.episodesBySeason.firstKey());
        }
    }

    /**
     * What the dialog hands back to the screen that opened it.
     */
    public interface Listener {
        /**
         * startingEp is the index in list of the episode to start from.
         */
        void onEpisodesSelected(@NotNull List<Episode> list, int startingEp);

        void onCastEpisode(@NotNull Episode episode);

        void onPlayWithApp(@NotNull Episode episode, @Nullable AppItem app);

        void onDownloadEpisode(@NotNull Episode episode);
    }

    public static final class Companion {

        @NotNull
        public final BaseDialog newInstance(@Nullable Series series, @NotNull HashMap<Integer, List<Episode>> episodesBySeason, @NotNull Listener listener) {
            SeasonsFragment fragment = new SeasonsFragment();
            fragment.series = series;
            // The TreeMap copy sorts seasons by number, but the episode lists inside are the
            // caller's own objects, shared rather than copied.
            fragment.episodesBySeason = new TreeMap<>(episodesBySeason);
            fragment.listener = listener;
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
