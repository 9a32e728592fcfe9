// Stand-in for Realm Java's io.realm.RealmResults: the rows a query found, and
// asFlowable(), which emits them now and again after each transaction, on the Looper thread
// that subscribed (like Realm's own notifications).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.List;

/**
 * The rows are fixed when the query runs, unlike Realm's live results; asFlowable runs the query
 * again after each change and emits a new result.
 */
public class RealmResults<E> extends AbstractList<E> implements RealmCollection<E> {
    private final RealmQuery<? extends RealmModel> query;
    private final List<E> rows;

    RealmResults(RealmQuery<? extends RealmModel> query, List<E> rows) {
        this.query = query;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            Looper looper = Looper.myLooper();
            Handler handler = looper != null ? new Handler(looper) : null;
            Runnable requery = () -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext((RealmResults<E>) query.findAll());
                }
            };
            Realm.ChangeListener listener = () -> {
                if (handler != null) {
                    handler.post(requery);
                } else {
                    requery.run();
                }
            };
            Realm.addChangeListener(listener);
            emitter.setCancellable(() -> Realm.removeChangeListener(listener));
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }
}
