/*
 * Error callback for PlaylistView's channel subscription; it prints the stack trace and leaves the
 * adapter's current rows in place.
 */
package com.brabetor.ltq.view;

import io.reactivex.functions.Consumer;

final class ChannelErrorConsumer<T> implements Consumer<Throwable> {
    public static final ChannelErrorConsumer INSTANCE = new ChannelErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }

    ChannelErrorConsumer() {
    }
}
