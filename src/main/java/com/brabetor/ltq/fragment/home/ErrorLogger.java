package com.brabetor.ltq.fragment.home;

/**
 * Only prints the trace, so a failed load leaves the list unchanged.
 */
final class ErrorLogger<T> implements e.b.x.d_2<Throwable> {
   public static final ErrorLogger INSTANCE;

   @Override
   public final void a(Throwable error) {
      error.printStackTrace();
   }

   static {
      ErrorLogger instance = new ErrorLogger();
      INSTANCE = instance;
   }
}
