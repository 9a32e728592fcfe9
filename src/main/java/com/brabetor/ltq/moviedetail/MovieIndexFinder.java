package com.brabetor.ltq.moviedetail;

import d.h.a.e.m;

import h.y.d.i_2;
import h.y.d.n;

import io.realm.i0;

import java.util.Iterator;

final class MovieIndexFinder<T> implements e.b.x.d_2<i0<m>> {
    final /* synthetic */ int $streamId;
    final /* synthetic */ n $streamIndex;

    MovieIndexFinder(n streamIndex, int streamId) {
        this.$streamIndex = streamIndex;
        this.$streamId = streamId;
    }

    /**
     * Stores in $streamIndex.f the position of the first result whose v0() equals $streamId, or -1
     * when none match or results are empty; ids 5, 9, 12 with streamId 9 give 1.
     */
    @Override
    public final void a(i0<m> results) {
        i_2.a(results, "it");
        Iterator<m> it = results.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (it.next().v0() == this.$streamId) {
                break;
            } else {
                index++;
            }
        }
        this.$streamIndex.f = index;
    }
}
