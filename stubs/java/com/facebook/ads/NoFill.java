// Part of the Meta Audience Network stand-in: reports the no-fill error to a listener on the main
// thread, as a real load would after its request; nothing touches the network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
