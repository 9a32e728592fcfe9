/*
 * Stand-in for Fetch2's callback type (com.tonyodev.fetch2core.Func; Fetch2 is not served): Fetch
 * hands each result to call(), on the main thread.
 */
package com.tonyodev.fetch2;

public interface Func<R> {
    void call(R result);
}
