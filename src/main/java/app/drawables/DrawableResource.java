/*
 * Base Glide resource around a drawable that must not be null. get hands each caller its own
 * instance when the drawable's constant state allows it, so bounds and state changes are not
 * shared. initialize warms the bitmap of a bitmap drawable, or a GIF's first frame, before
 * drawing. Subclasses supply size, class and recycling.
 */
package app.drawables;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>,
        Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // checkNotNull throws at once on a null drawable instead of failing later in get.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    // Hands out a fresh copy when the drawable can be shared through its constant state.
    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Other drawable types get no preparation.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
