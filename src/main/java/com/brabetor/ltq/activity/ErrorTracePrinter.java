package com.brabetor.ltq.activity;

import e.b.x.d_2;

final class ErrorTracePrinter<T> implements d_2<Throwable> {
   public static final ErrorTracePrinter INSTANCE = new ErrorTracePrinter<>();

   @Override
   public final void a(Throwable e) {
      // Prints the stack trace only; no rethrow, so the error stops here.
      e.printStackTrace();
   }
}
