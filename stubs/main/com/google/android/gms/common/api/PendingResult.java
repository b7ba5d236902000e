/*
 * Stand-in for Google Play services (see GoogleApiClient): the stand-in answers at once, so the
 * result is already there and goes to the callback as soon as one is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
