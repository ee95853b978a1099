/*
 * Resolves theme attributes to colour ints, preferring the activity on screen so that its theme
 * applies, and otherwise the application context.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

public class ColorUtils {
    /** The colour of a theme attribute, from the current screen's theme. */
    public static int getThemeColor(int attr) {
        Context context = Program.getCurrentContext() != null ? Program.getCurrentContext() : Program.getContext();
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // An attribute that points to a colour resource (a non-zero resourceId) is loaded through
        // that resource; a literal colour comes straight from data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    public static int getAccentColor() {
        return getThemeColor(R.attr.colorAccent);
    }

    public static int getSecondaryTextColor() {
        return getThemeColor(android.R.attr.textColorSecondary);
    }
}
