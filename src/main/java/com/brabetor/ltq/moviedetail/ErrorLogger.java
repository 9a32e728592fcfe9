package com.brabetor.ltq.moviedetail;

/**
 * Shared error callback that only prints the stack trace.
 */
final class ErrorLogger
  implements e.b.x.d_2<Throwable>  {
  public static final ErrorLogger INSTANCE = new ErrorLogger();
  
  @Override
  public final void a(Throwable error) {
    error.printStackTrace();
  }
  
  ErrorLogger() {}
}
