package com.brabetor.ltq.moviedetail;

import com.brabetor.core.data.Stream;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import io.realm.RealmResults;

import java.util.Iterator;

final class MovieIndexFinder<T> implements Consumer<RealmResults<Stream>> {
    final /* synthetic */ int $streamId;
    final /* synthetic */ Ref.IntRef $streamIndex;

    MovieIndexFinder(Ref.IntRef streamIndex, int streamId) {
        this.$streamIndex = streamIndex;
        this.$streamId = streamId;
    }

    /**
     * Stores in $streamIndex.element the position of the first result whose getStreamId() equals $streamId, or -1
     * when none match or results are empty; ids 5, 9, 12 with streamId 9 give 1.
     */
    @Override
    public final void accept(RealmResults<Stream> results) {
        Intrinsics.checkNotNullExpressionValue(results, "it");
        Iterator<Stream> it = results.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (it.next().getStreamId() == this.$streamId) {
                break;
            } else {
                index++;
            }
        }
        this.$streamIndex.element = index;
    }
}
