/*
 * Loads a drawable resource, tints it and sizes it, ready to be set as a compound drawable.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.talvenix.abdominal.Program;

public class DrawableUtils {
    /**
     * A tinted copy of the drawable, with its bounds set to its own size so that it can go
     * straight into setCompoundDrawablesRelative.
     */
    public static Drawable getTinted(int resId, int color) {
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(Program.getContext(), resId).mutate());
        DrawableCompat.setTint(drawable, color);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
