/*
 * Stateless RxJava error consumer; its shared INSTANCE prints each received throwable's stack
 * trace.
 */
package com.brabetor.ltq.activity;

import io.reactivex.functions.Consumer;

final class ErrorPrinter<T> implements Consumer<Throwable> {
   public static final ErrorPrinter INSTANCE = new ErrorPrinter<>();

   @Override
   public final void accept(Throwable e) {
      e.printStackTrace();
   }
}
