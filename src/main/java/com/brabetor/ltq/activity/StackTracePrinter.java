package com.brabetor.ltq.activity;

import e.b.x.d_2;

final class StackTracePrinter<T> implements d_2<Throwable> {
   public static final StackTracePrinter INSTANCE = new StackTracePrinter<>();

   @Override
   public final void a(Throwable e) {
      // Prints the stack trace and nothing more; the error is swallowed here.
      e.printStackTrace();
   }
}
