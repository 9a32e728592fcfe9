package com.brabetor.ltq.moviedetail;

/**
 * Error callback for the related-series query; it only prints the stack trace.
 */
final class SeriesErrorLogger
  implements e.b.x.d_2<Throwable>  {
  public static final SeriesErrorLogger INSTANCE = new SeriesErrorLogger();
  
  @Override
  public final void a(Throwable error) {
    error.printStackTrace();
  }
  
  SeriesErrorLogger() {}
}
