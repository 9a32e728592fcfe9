package com.brabetor.ltq.moviedetail;

import d.h.a.e.k_2;

import h.y.d.i_2;
import h.y.d.n;

import io.realm.i0;

import java.util.Iterator;

final class SeriesIndexSearcher<T> implements e.b.x.d_2<i0<k_2>> {
    final /* synthetic */ int $seriesId;
    final /* synthetic */ n $seriesIndex;

    SeriesIndexSearcher(n seriesIndex, int seriesId) {
        this.$seriesIndex = seriesIndex;
        this.$seriesId = seriesId;
    }

    /**
     * Stores in $seriesIndex.f the position of the first result whose r0() equals $seriesId, or -1
     * when none match or results are empty; ids 3, 8, 8 with seriesId 8 give 1.
     */
    @Override
    public final void a(i0<k_2> results) {
        i_2.a(results, "it");
        Iterator<k_2> it = results.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (it.next().r0() == this.$seriesId) {
                break;
            } else {
                index++;
            }
        }
        this.$seriesIndex.f = index;
    }
}
