/*
 * Wraps a Bitmap resource in a j built from the Resources and the bitmap, then hands that j and
 * the bitmap pool to the returned k.
 */
package com.bumptech.glide.load.resource.f;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.k;

public class d implements e<Bitmap, j> {
    private final com.bumptech.glide.load.engine.a.c bitmapPool;
    private final Resources resources;

    /**
     * The Resources come from the context and the pool from i.get(context), and both are passed to
     * the two-argument constructor.
     */
    public d(Context context) {
        this(context.getResources(), i.get(context).getBitmapPool());
    }

    public d(Resources resources, com.bumptech.glide.load.engine.a.c bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public com.bumptech.glide.load.engine.j<j> transcode(com.bumptech.glide.load.engine.j<Bitmap> toTranscode) {
        // Only the Bitmap from get is used; the incoming resource object is not kept.
        return new k(new j(this.resources, toTranscode.get()), this.bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
