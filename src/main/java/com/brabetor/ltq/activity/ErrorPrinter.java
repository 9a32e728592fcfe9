package com.brabetor.ltq.activity;

import e.b.x.d_2;

final class ErrorPrinter<T> implements d_2<Throwable> {
   public static final ErrorPrinter INSTANCE = new ErrorPrinter<>();

   @Override
   public final void a(Throwable e) {
      // Only prints the stack trace; the error is neither rethrown nor passed on.
      e.printStackTrace();
   }
}
