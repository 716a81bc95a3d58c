/*
 * Contract for converting a Z resource into an R resource, identified by getId.
 */
package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.j;

public interface e<Z, R> {
    String getId();

    j<R> transcode(j<Z> toTranscode);
}
