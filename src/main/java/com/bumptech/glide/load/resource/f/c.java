/*
 * Transcodes a decoded resource into a byte-array resource built from its getData bytes.
 */
package com.bumptech.glide.load.resource.f;

import com.bumptech.glide.load.engine.j;

public class c implements e<com.bumptech.glide.load.resource.d.b, byte[]> {
    @Override
    public j<byte[]> transcode(j<com.bumptech.glide.load.resource.d.b> toTranscode) {
        // The input is unwrapped once with get before its data is read.
        return new com.bumptech.glide.load.resource.a.a(toTranscode.get().getData());
    }

    @Override
    public String getId() {
        return "GifDrawableBytesTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
