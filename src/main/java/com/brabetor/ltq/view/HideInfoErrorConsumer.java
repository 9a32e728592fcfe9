/*
 * Error callback for VodMediaController's info-hiding timer; it prints the stack trace, and the
 * info text is not hidden.
 */
package com.brabetor.ltq.view;

import io.reactivex.functions.Consumer;

final class HideInfoErrorConsumer<T> implements Consumer<Throwable> {
    public static final HideInfoErrorConsumer INSTANCE = new HideInfoErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }

    HideInfoErrorConsumer() {
    }
}
