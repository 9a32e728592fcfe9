/*
 * Stateless RxJava Consumer whose shared INSTANCE reacts to any error by printing its stack trace.
 */
package com.brabetor.ltq.activity;

import io.reactivex.functions.Consumer;

final class StackTracePrinter<T> implements Consumer<Throwable> {
   public static final StackTracePrinter INSTANCE = new StackTracePrinter<>();

   @Override
   public final void accept(Throwable e) {
      e.printStackTrace();
   }
}
