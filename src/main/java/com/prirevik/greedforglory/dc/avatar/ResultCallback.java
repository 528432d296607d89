/*
 * Receives a result of type R with a flag telling whether it succeeded.
 */
package com.prirevik.greedforglory.dc.avatar;

public interface ResultCallback<R> {
    void onResult(R result, boolean success);
}
