/*
 * Lists the recent days a channel can be replayed for and opens the program list for the day that
 * is chosen. DaysFactory sets the stream id, and StreamProvider looks up the Stream in
 * ContentRepository. View setup sets the title and back icon, then loadDays() turns the stream's
 * catch-up length into dated menu entries. Focusing a day calls navigateToDay, which either passes
 * stream and day as arguments to a CatchupProgramsFragment that is already showing or navigates to
 * a new one. The back hook goes to the fragment manager, and the other toolbar and click hooks do
 * nothing.
 */
package com.brabetor.ltq.catchup.list;

import android.os.Bundle;
import android.view.View;

import com.sltv.sliptv.R;

import com.brabetor.ltq.catchup.CatchupMenuFragment;
import com.brabetor.ltq.model.CategoryItem;

import com.brabetor.core.data.MenuItem;
import com.brabetor.core.data.Stream;
import com.brabetor.core.repository.ContentRepository;
import com.brabetor.core.utils.DateUtils;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CatchupDaysFragment extends CatchupMenuFragment {


    @Override
    public void onPreviousClick(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public void onNextClick(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public void onBackClick(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        final androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onMenuItemClick(@NotNull final MenuItem menu, @Nullable final View view) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
    }

    @Override
    public void onMenuItemSelected(@NotNull final MenuItem menu, final int position) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        // The focused item's id is passed on as the day, together with the streamId set by
        // DaysFactory.
        this.navigateToDay(this.streamId, menu.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    private final Stream getStream() {
        return (Stream)this.stream.getValue();
    }

    private final void loadDays() {
        final Stream stream = this.getStream();
        // at most one week back
        final int dayCount = Math.min((stream != null) ? stream.getCatchupDays() : 0, 7);
        final ArrayList days = new ArrayList();

        // The offset dayCount - j runs from 0 to dayCount-1, so the list starts with today and
        // goes back one day per entry. With 10 catch-up days the cap gives 7 entries for offsets 0
        // to 6, while a null stream or 0 days gives an empty list.
        for (int j = dayCount; j >= 1; --j) {
            long catchUpDate = DateUtils.now() -
                    TimeUnit.DAYS.toMillis(dayCount - j);
            days.add(new CategoryItem(dayCount - j, DateUtils.format(catchUpDate, "EEE, dd-MM-yyyy"), 0));
        }

        this.setCategories(days);
        // setCategories runs first, so the day entries are in place when loadMenu$default is
        // called.
        com.brabetor.ltq.catchup.CatchupMenuFragment.loadMenu$default(this, 0, false, 2, null);
    }

    private final void navigateToDay(final int streamId, final int day) {
        // A programs screen that is already showing gets the new "stream" and "day" arguments
        // instead of being replaced.
        if (this.getCurrentFragment() instanceof CatchupProgramsFragment) {
            final Bundle bundle = new Bundle();
            bundle.putInt("stream", streamId);
            bundle.putInt("day", day);
            this.navigateWithArguments(bundle);
        }
        else {
            this.navigateTo(CatchupProgramsFragment.Companion.newInstance(streamId, day));
        }
    }

    static final KProperty[] delegatedProperties;
    public static final DaysFactory Companion;
    /**
     * Stays -1 until DaysFactory sets it. StreamProvider reads it only when it is called.
     */
    private int streamId;
    private final Lazy stream;
    private HashMap viewCache;

    public static final int getStreamId(final CatchupDaysFragment catchupDaysFragment) {
        return catchupDaysFragment.streamId;
    }

    public static final void setStreamId(final CatchupDaysFragment fragment, final int streamId) {
        fragment.streamId = streamId;
    }

    @Override
    public View findCachedViewById(final int id) {
        HashMap viewCache;
        if ((viewCache = this.viewCache) == null) {
            viewCache = (this.viewCache = new HashMap());
        }
        View view;
        Object cached;
        // Same per-id cache as the channels list: a miss, including a cached null, is looked up
        // again under the current root.
        if ((cached = viewCache.get(id)) == null) {
            final View root = this.getView();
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
        delegatedProperties = new KProperty[] { Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CatchupDaysFragment.class), "stream", "getStream()Lcom/brabetor/core/data/Stream;")) };
        Companion = new DaysFactory(null);
    }

    public CatchupDaysFragment()
    {
        super();
        this.streamId = -1;
        // The stream holder is built here, but StreamProvider reads streamId only when it is
        // called, so the id set by DaysFactory applies to a lookup made after creation.
        this.stream = LazyKt.lazy(new StreamProvider());
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.setTitle("CATCHUP");
        this.setNavigationIcon(Integer.valueOf(R.drawable.ic_arrow_back), true);
        // loadDays() reads getStream(), so streamId must already be set when view setup reaches
        // this call.
        this.loadDays();
    }

    public static final class DaysFactory
    {
        @NotNull
        public final CatchupDaysFragment newInstance(final int streamId) {
            final CatchupDaysFragment catchupDaysFragment = new CatchupDaysFragment();
            // The id goes straight into the field, so it is set before getStream() is first read
            // during view setup.
            CatchupDaysFragment.setStreamId(catchupDaysFragment, streamId);
            return catchupDaysFragment;
        }

        private DaysFactory() {
        }

        public DaysFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }

    final class StreamProvider extends Lambda<Stream> implements Function0<Stream> {
        @Nullable
        @Override
        public final Stream invoke() {
            return ContentRepository.INSTANCE.findStream(CatchupDaysFragment.getStreamId(CatchupDaysFragment.this));
        }

        StreamProvider() {
            super(0);
        }
    }
}
