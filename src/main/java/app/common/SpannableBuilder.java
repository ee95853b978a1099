/*
 * Adds one chaining method to SpannableStringBuilder that appends U+FFFC carrying the given span,
 * so text and icons can be built in a single expression.
 */
package app.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import app.text.DrawableImageSpan;

/**
 * A SpannableStringBuilder that also appends images.
 */
public class SpannableBuilder extends SpannableStringBuilder {
    /** Appends one placeholder character that shows the span's drawable. */
    public SpannableBuilder appendImage(DrawableImageSpan span) {
        append("\uFFFC", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
