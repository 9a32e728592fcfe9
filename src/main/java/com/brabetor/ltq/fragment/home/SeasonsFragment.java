/*
 * Lists the season numbers of a downloaded series in one RecyclerView and the downloads of one
 * season in a second. newInstance copies the caller's map into the sorted seasons field and stores
 * the listener; onViewCreated binds both adapters, fills the season list and opens the lowest
 * season. A season row click swaps the episode adapter's data through showSeason, and an episode
 * row click reports that Download to the listener.
 */
package com.brabetor.ltq.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sltv.sliptv.R;
import com.tonyodev.fetch2.Download;
import com.brabetor.ltq.fragment.dialog.GroupDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog of a downloaded series: its seasons, and the episode downloads of the picked season. A
 * click on an episode goes to the EpisodeClickListener that DownloadsFragment hands in.
 */
public final class SeasonsFragment extends GroupDialog {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Season number to its downloads, sorted by season.
     */
    private TreeMap<Integer, List<Download>> seasons = new TreeMap<>();

    /**
     * Set only by newInstance; while it is null, episode clicks do nothing.
     */
    @Nullable
    private EpisodeClickListener listener;

    /**
     * Holds the Integer season numbers.
     */
    private final SlimAdapter seasonsAdapter = SlimAdapter.create();

    /**
     * Holds the Download list of the season picked last.
     */
    private final SlimAdapter episodesAdapter = SlimAdapter.create();

    public SeasonsFragment() {
        // Season rows read "Season " plus the number, e.g. "Season 2", and open that season on
        // click.
        this.seasonsAdapter.register(R.layout.download_season_row, new SlimInjector<Integer>() {
            @Override
            public final void onInject(final Integer season, IViewInjector injector) {
                injector.text(R.id.txtTitle, "Season " + season);
                injector.clicked(R.id.download_season_row, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        showSeason(season);
                    }
                });
            }
        });
        // Episodes reuse the season row layout and click target, so both lists look alike.
        this.episodesAdapter.register(R.layout.download_season_row, new SlimInjector<Download>() {
            @Override
            public final void onInject(final Download episode, IViewInjector injector) {
                // The label is the download's "name" extra, or an empty string when it has none.
                injector.text(R.id.txtTitle, episode.getExtras().getString("name", ""));
                injector.clicked(R.id.download_season_row, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Read at click time, so whichever listener is set then is the one told.
                        EpisodeClickListener current = listener;
                        if (current != null) {
                            current.onEpisodeClick(episode);
                        }
                    }
                });
            }
        });
    }

    /**
     * A season number missing from the map gives an empty list, which clears the episode rows.
     */
    private final void showSeason(Integer season) {
        List<Download> episodes = this.seasons.get(season);
        this.episodesAdapter.updateData(episodes != null ? episodes : new ArrayList<Download>());
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_download_seasons, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvSeasons = (RecyclerView) view.findViewById(R.id.rvSeasons);
        rvSeasons.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvSeasons.setAdapter(this.seasonsAdapter);
        RecyclerView rvEpisodes = (RecyclerView) view.findViewById(R.id.rvEpisodes);
        rvEpisodes.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvEpisodes.setAdapter(this.episodesAdapter);
        // TreeMap keys come out ascending, so the rows read e.g. 1, 2, 5 whatever order the
        // caller's map had.
        this.seasonsAdapter.updateData(new ArrayList<Integer>(this.seasons.keySet()));
        // The first season shows until another one is picked.
        if (!this.seasons.isEmpty()) {
            // firstKey is the lowest season number; the emptiness check above matters because
            // firstKey on an empty TreeMap throws.
            showSeason(this.seasons.firstKey());
        }
    }

    /**
     * Told which episode download the user picked.
     */
    public interface EpisodeClickListener {
        void onEpisodeClick(@NotNull Download episode);
    }

    public static final class Companion {
        @NotNull
        public final GroupDialog newInstance(@NotNull Map<Integer, ? extends List<? extends Download>> seasons, @NotNull EpisodeClickListener listener) {
            Intrinsics.checkParameterIsNotNull(seasons, "seasons");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            SeasonsFragment fragment = new SeasonsFragment();
            for (Map.Entry<Integer, ? extends List<? extends Download>> entry : seasons.entrySet()) {
                // Each season gets a new ArrayList of its downloads, so later changes to the
                // caller's lists do not reach the dialog; e.g. {3: [a], 1: [b, c]} is stored as 1
                // → [b, c], 3 → [a].
                fragment.seasons.put(entry.getKey(), new ArrayList<Download>(entry.getValue()));
            }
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
