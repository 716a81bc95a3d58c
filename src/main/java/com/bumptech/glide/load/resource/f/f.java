/*
 * Maps a pair of decoded and transcoded classes to a transcoder: register stores a transcoder
 * under a new key, and get looks one up.
 */
package com.bumptech.glide.load.resource.f;

import java.util.HashMap;
import java.util.Map;

public class f {
    private static final com.bumptech.glide.h.g GET_KEY = new com.bumptech.glide.h.g();
    private final Map<com.bumptech.glide.h.g, e<?, ?>> factories = new HashMap();

    public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, e<Z, R> transcoder) {
        this.factories.put(new com.bumptech.glide.h.g(decodedClass, transcodedClass), transcoder);
    }

    public <Z, R> e<Z, R> get(Class<Z> decodedClass, Class<R> transcodedClass) {
        // When both classes are equal, the map is never consulted and the result of g.get() is
        // returned.
        if (decodedClass.equals(transcodedClass)) {
            e unityTranscoder = g.get();
            return unityTranscoder;
        }
        e result;
        // GET_KEY is a single static key shared by every lookup, so it is reset and used for the
        // map read while holding its own lock.
        synchronized (GET_KEY) {
            GET_KEY.set(decodedClass, transcodedClass);
            result = (e) this.factories.get(GET_KEY);
        }
        if (result != null) {
            return result;
        }
        // An unregistered pair throws instead of returning null.
        throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and " + transcodedClass);
    }
}
