/*
 * Shared Rx error consumer that prints the stack trace of each throwable it receives; used when
 * loading related series fails.
 */
package com.brabetor.ltq.moviedetail;

import io.reactivex.functions.Consumer;

final class SeriesErrorLogger
  implements Consumer<Throwable>  {
  public static final SeriesErrorLogger INSTANCE = new SeriesErrorLogger();
  
  @Override
  public final void accept(Throwable error) {
    error.printStackTrace();
  }
  
  SeriesErrorLogger() {}
}
