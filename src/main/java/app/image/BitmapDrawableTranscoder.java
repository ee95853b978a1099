package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.bitmap.BitmapDrawableFactory;
import app.engine.Resource;
import app.helpers.ResourceDisplayUtils;
import app.load.DecodeOptions;

/**
 * Wraps a decoded Bitmap resource as a BitmapDrawable using the Resources given at construction.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        this.resources = ResourceDisplayUtils.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, DecodeOptions options) {
        // The options are ignored. The result depends only on the resources and the bitmap.
        return BitmapDrawableFactory.create(resources, toTranscode);
    }
}
