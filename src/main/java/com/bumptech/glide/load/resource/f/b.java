/*
 * Converts a wrapper resource into a single output resource. If the wrapper holds a bitmap, that
 * bitmap is passed to the injected Bitmap transcoder; otherwise the wrapper's GIF resource is
 * returned unchanged.
 */
package com.bumptech.glide.load.resource.f;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.j;

public class b implements e<com.bumptech.glide.load.resource.e.a, com.bumptech.glide.load.resource.b.b> {
    private final e<Bitmap, j> bitmapDrawableResourceTranscoder;

    public b(e<Bitmap, j> bitmapDrawableResourceTranscoder) {
        this.bitmapDrawableResourceTranscoder = bitmapDrawableResourceTranscoder;
    }

    @Override
    public com.bumptech.glide.load.engine.j<com.bumptech.glide.load.resource.b.b> transcode(com.bumptech.glide.load.engine.j<com.bumptech.glide.load.resource.e.a> resource) {
        com.bumptech.glide.load.resource.e.a gifBitmap = resource.get();
        com.bumptech.glide.load.engine.j<Bitmap> bitmapResource = gifBitmap.getBitmapResource();
        // A non-null bitmap resource takes precedence. The GIF resource is used only when
        // getBitmapResource returns null. Each branch casts through the raw type because the two
        // result types differ.
        return bitmapResource != null
                ? (com.bumptech.glide.load.engine.j<com.bumptech.glide.load.resource.b.b>) (com.bumptech.glide.load.engine.j) this.bitmapDrawableResourceTranscoder.transcode(bitmapResource)
                : (com.bumptech.glide.load.engine.j<com.bumptech.glide.load.resource.b.b>) (com.bumptech.glide.load.engine.j) gifBitmap.getGifResource();
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
