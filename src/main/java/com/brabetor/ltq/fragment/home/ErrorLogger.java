/*
 * Rx error consumer that prints each throwable's stack trace; RecordingsFragment passes its one
 * shared INSTANCE as the error handler.
 */
package com.brabetor.ltq.fragment.home;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
   public static final ErrorLogger INSTANCE;

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }

   static {
      INSTANCE = new ErrorLogger();
   }
}
