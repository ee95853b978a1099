/*
 * Passes ALIGN_BASELINE to ImageSpan, so the drawable's bottom sits on the text baseline instead
 * of the line's descent.
 */
package app.text;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A drawable (its bounds already set) in a line of text, sitting on the baseline.
 */
public class DrawableImageSpan extends ImageSpan {
    public DrawableImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
