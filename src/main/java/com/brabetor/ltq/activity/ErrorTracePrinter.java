/*
 * Stateless RxJava Consumer for errors whose shared INSTANCE writes every received throwable's
 * stack trace.
 */
package com.brabetor.ltq.activity;

import io.reactivex.functions.Consumer;

final class ErrorTracePrinter<T> implements Consumer<Throwable> {
   public static final ErrorTracePrinter INSTANCE = new ErrorTracePrinter<>();

   @Override
   public final void accept(Throwable e) {
      e.printStackTrace();
   }
}
