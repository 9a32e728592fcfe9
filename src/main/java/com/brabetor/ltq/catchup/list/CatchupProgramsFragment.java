/*
 * Shows the guide of one channel on one day (arguments "stream" and "day", the number of days
 * back, 0 = today) beside the catch-up days, and plays a picked programme from the panel's
 * archive (its timeshift URL) in the VOD player. New "stream" and "day" arguments from the days
 * menu reload the list in place.
 */
package com.brabetor.ltq.catchup.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sltv.sliptv.R;

import com.brabetor.ltq.download.CredentialStore;
import com.brabetor.ltq.download.ViewUtils;
import com.brabetor.ltq.fragment.base.BaseFragment;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import com.brabetor.core.data.Epg;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.utils.DataStore;
import com.brabetor.core.utils.DateUtils;
import com.brabetor.core.utils.TimeFormatter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads its channel and day from the arguments in loadPrograms, which runs when the view is
 * created and again on each onArgumentsChanged; the query result fills a SlimAdapter whose rows
 * call play. The field stream is set by loadPrograms and read by play, and disposable holds the
 * latest guide query.
 */
public final class CatchupProgramsFragment extends BaseFragment {

    /**
     * Holds newInstance; the DefaultConstructorMarker argument is unused and only selects the
     * public constructor.
     */
    public static final ProgramsFactory Companion = new ProgramsFactory(null);

    /**
     * The channel of the arguments' "stream", looked up by loadPrograms.
     */
    @Nullable
    private Stream stream;
    /**
     * Latest guide query; disposed before each reload and in onDestroyView.
     */
    private Disposable disposable;
    /**
     * Created on the first getAdapter call; reloads keep this adapter and only swap its data.
     */
    private final Lazy adapter = LazyKt.lazy(new AdapterProvider());

    @Override
    @Nullable
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_catchup_programs, container, false);
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final FRecyclerView recyclerView = (FRecyclerView) this.findCachedViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(this.getAdapter());
        // First load, for the arguments the fragment was created with.
        this.loadPrograms();
    }

    @Override
    public void onDestroyView() {
        final Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
        // Drops the cached view lookups so a recreated view is searched afresh.
        this._$_clearFindViewByIdCache();
    }

    /**
     * Another day (or channel) from the days menu: kept in the arguments, then the list reloads.
     */
    @Override
    public void onArgumentsChanged(@NotNull final Bundle arguments) {
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        // putAll merges, so keys missing from the new bundle keep their old values: a bundle with
        // only "day" keeps the channel.
        this.requireArguments().putAll(arguments);
        this.loadPrograms();
    }

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) this.adapter.getValue();
    }

    /**
     * The programmes of the channel's guide that start on the day, from its local midnight to the
     * next one.
     */
    private final void loadPrograms() {
        // The previous query is disposed so its late results cannot replace the new day's list.
        final Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        final Bundle arguments = this.requireArguments();
        // getInt gives 0 when "stream" is absent; findStream may then return null.
        this.stream = ContentRepository.INSTANCE.findStream(arguments.getInt("stream"));
        final Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateUtils.now());
        // Goes "day" days back in the device's time zone: with day 2 on the 15th at 10:30, this
        // lands on the 13th at 10:30, and the next four lines set it to 00:00:00.000.
        day.add(Calendar.DAY_OF_YEAR, -arguments.getInt("day"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        final long from = day.getTimeInMillis();
        // The end is the following local midnight, so on a daylight-saving change day the window
        // is 23 or 25 hours.
        day.add(Calendar.DAY_OF_YEAR, 1);
        // With no matching channel the guide is queried with an empty channel id.
        final String channelId = (this.stream != null) ? this.stream.getEpgChannelId() : "";
        this.disposable = ContentRepository.INSTANCE.getGuide(channelId, from, day.getTimeInMillis()).subscribe(new Consumer<RealmResults<Epg>>() {
            @Override
            public final void accept(final RealmResults<Epg> programs) {
                // Each emission replaces the whole list shown.
                CatchupProgramsFragment.this.getAdapter().updateData(programs);
            }
        }, CatchupProgramsFragment.ErrorLogger.INSTANCE);
    }

    /**
     * Plays the programme's archive: the channel's timeshift from its start for its length in
     * minutes.
     */
    public final void play(@NotNull final Epg program) {
        Intrinsics.checkParameterIsNotNull(program, "program");
        final Stream stream = this.stream;
        // toMinutes drops the remainder: a programme from 20:00 to 20:44:30 gives 44 minutes.
        final int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(program.getEndTime() - program.getStartTime());
        // Uses the channel set by the last loadPrograms and the stored user and server; the start
        // time is passed in epoch milliseconds.
        final String url = stream.getTimeshiftUrl(DataStore.INSTANCE.getUserInfo(), DataStore.INSTANCE.getServerInfo(), program.getStartTime(), minutes);
        // Opens the title and archive URL in the player kept in the app's stored preference.
        ViewUtils.playMovie(program.getTitle(), url, this.requireContext(), new CredentialStore(this.getContext()).getPreferredPlayer());
    }

    final class AdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
        @Override
        public final SlimAdapter invoke() {
            final SlimAdapter slimAdapter = SlimAdapter.create();
            slimAdapter.register(R.layout.program_item, new SlimInjector<Epg>() {
                @Override
                public final void onInject(final Epg program, final IViewInjector<IViewInjector<?>> viewHolder) {
                    // Start and end in 24-hour time, e.g. "20:00 - 20:45".
                    viewHolder.text(R.id.txtProgramTime, TimeFormatter.format(program.getStartTime(), "HH:mm") + " - " + TimeFormatter.format(program.getEndTime(), "HH:mm"));
                    viewHolder.text(R.id.txtTitle, program.getTitle());
                    // Each row's click plays the programme bound to that row.
                    viewHolder.clicked(R.id.program_item, new View.OnClickListener() {
                        @Override
                        public final void onClick(final View view) {
                            CatchupProgramsFragment.this.play(program);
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

    /**
     * Prints the guide query's error; the list keeps what it showed before.
     */
    static final class ErrorLogger implements Consumer<Throwable> {
        public static final ErrorLogger INSTANCE = new ErrorLogger();

        @Override
        public final void accept(final Throwable it) {
            it.printStackTrace();
        }
    }

    /**
     * newInstance writes the "stream" and "day" arguments that loadPrograms reads.
     */
    public static final class ProgramsFactory {
        @NotNull
        public final CatchupProgramsFragment newInstance(final int streamId, final int day) {
            final CatchupProgramsFragment fragment = new CatchupProgramsFragment();
            final Bundle arguments = new Bundle();
            arguments.putInt("stream", streamId);
            arguments.putInt("day", day);
            fragment.setArguments(arguments);
            return fragment;
        }

        private ProgramsFactory() {
        }

        public ProgramsFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
