// Part of the Google Maps stand-in: hands a fragment's map or panorama to the callbacks that asked for
// it, on the main thread, once the fragment has made it.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

final class WhenReady<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Consumer<T>> waiting = new ArrayList<>();
    private T value;

    void set(T value) {
        this.value = value;
        for (Consumer<T> callback : waiting) {
            answer(callback);
        }
        waiting.clear();
    }

    void get(Consumer<T> callback) {
        if (value == null) {
            waiting.add(callback);
        } else {
            answer(callback);
        }
    }

    private void answer(Consumer<T> callback) {
        T ready = value;
        handler.post(() -> callback.accept(ready));
    }
}
