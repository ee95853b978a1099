package app.drawables;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import e2.r_2;
import e2.v_2;

import y2.j_2;

/**
 * The wrapped drawable is fixed at construction.
 */
public abstract class DrawableResource<T extends Drawable> implements v_2<T>,
        r_2 {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = (T) j_2.d(drawable);
    }

    // Hands out a fresh copy when the drawable can be shared through its constant state.
    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            // Without constant state every caller gets this same instance, so changes made by one
            // caller are seen by all.
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void a() {
        // Only bitmap-backed types are prepared. Other drawables do nothing here.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof p2.c_2) {
            ((p2.c_2) drawable).e().prepareToDraw();
        }
    }
}
