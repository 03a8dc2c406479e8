/*
 * Stand-in for Google Play services' PendingResult: the handle a call returns for its later
 * result. Callers only keep it, so it offers nothing to wait on or listen to.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
}
