package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.Series;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import io.realm.RealmResults;

import java.util.Iterator;

final class SeriesIndexSearcher<T> implements Consumer<RealmResults<Series>> {
    final /* synthetic */ int $seriesId;
    final /* synthetic */ Ref.IntRef $seriesIndex;

    SeriesIndexSearcher(Ref.IntRef seriesIndex, int seriesId) {
        this.$seriesIndex = seriesIndex;
        this.$seriesId = seriesId;
    }

    /**
     * Stores in $seriesIndex.element the position of the first result whose getSeriesId() equals $seriesId, or -1
     * when none match or results are empty; ids 3, 8, 8 with seriesId 8 give 1.
     */
    @Override
    public final void accept(RealmResults<Series> results) {
        Intrinsics.checkNotNullExpressionValue(results, "it");
        Iterator<Series> it = results.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (it.next().getSeriesId() == this.$seriesId) {
                break;
            } else {
                index++;
            }
        }
        this.$seriesIndex.element = index;
    }
}
