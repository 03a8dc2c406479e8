/*
 * Stand-in for Google Play services' ResultCallback: receives the result a PendingResult completes
 * with, on the main thread.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public interface ResultCallback<R extends Result> {

    void onResult(@NonNull R result);
}
