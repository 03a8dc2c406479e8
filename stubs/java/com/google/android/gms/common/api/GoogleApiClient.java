/*
 * Stand-in for Google Play services' GoogleApiClient: the connection to Google Play services that
 * the location API is called through. There is no services app to reach, so connect() always
 * succeeds: like the real client it answers later, posting onConnected(null) to the main looper,
 * so the caller's lifecycle method (onStart, onResume) finishes before onConnected runs, and
 * isConnected() is already true inside onConnected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * The API is ignored here; the real builder adds it to the client it builds.
         */
        public Builder addApi(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /**
         * A connection never fails here, so the listener is never called and is not kept.
         */
        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler;
    private final List<Runnable> disconnectActions = new ArrayList<>();
    private int state = DISCONNECTED;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Does nothing while connected or connecting. A disconnect before the posted answer runs
     * cancels it.
     */
    public void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        handler.post(() -> {
            if (state != CONNECTING) {
                return;
            }
            state = CONNECTED;
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                callback.onConnected(null);
            }
        });
    }

    /**
     * Also ends what was registered through this client, as the location updates are.
     */
    public void disconnect() {
        state = DISCONNECTED;
        List<Runnable> actions = new ArrayList<>(disconnectActions);
        disconnectActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Not in the real API: the location stand-in gives here what ends its updates at the next
     * disconnect.
     */
    public void addDisconnectAction(@NonNull Runnable action) {
        disconnectActions.add(action);
    }
}
