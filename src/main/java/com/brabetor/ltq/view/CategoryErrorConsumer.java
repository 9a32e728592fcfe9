/*
 * Error callback for PlaylistView's category subscription; it prints the stack trace and leaves
 * the shown categories unchanged.
 */
package com.brabetor.ltq.view;

import io.reactivex.functions.Consumer;

final class CategoryErrorConsumer<T> implements Consumer<Throwable> {
    public static final CategoryErrorConsumer INSTANCE = new CategoryErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
