/*
 * A Glide resource for any drawable, sized from its intrinsic dimensions. Instances come only from
 * wrap, which turns a null drawable into a null resource.
 */
package app.drawables;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SizedDrawableResource extends DrawableResource<Drawable> {
    private SizedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource<Drawable> wrap(Drawable drawable) {
        return (drawable != null) ? new SizedDrawableResource(drawable) : null;
    }

    // Size estimate at four bytes per pixel, never below one.
    @Override
    public int getSize() {
        // For example, 24 by 24 gives 2304. An intrinsic size of -1 on one side makes the product
        // negative, so 1 is used.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    /**
     * Nothing is released; the drawable is simply left for garbage collection.
     */
    @Override
    public void recycle() {
    }

    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the drawable's runtime class through an unchecked cast.
        return (Class<Drawable>) drawable.getClass();
    }
}
