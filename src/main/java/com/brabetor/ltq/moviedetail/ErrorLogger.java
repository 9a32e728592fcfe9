/*
 * Shared Rx error consumer that prints the stack trace of each throwable it receives; used for
 * trailer extraction failures.
 */
package com.brabetor.ltq.moviedetail;

import io.reactivex.functions.Consumer;

final class ErrorLogger
  implements Consumer<Throwable>  {
  public static final ErrorLogger INSTANCE = new ErrorLogger();
  
  @Override
  public final void accept(Throwable error) {
    error.printStackTrace();
  }
  
  ErrorLogger() {}
}
