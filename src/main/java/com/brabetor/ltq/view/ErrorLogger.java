/*
 * Prints the stack trace of every error it receives; the shared INSTANCE serves as the error
 * handler for RxJava subscriptions.
 */
package com.brabetor.ltq.view;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    ErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
