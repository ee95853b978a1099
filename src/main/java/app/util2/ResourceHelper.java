/*
 * Helpers for Android resources. One looks up a drawable id by name with a gray fallback. The
 * others style an AppCompat activity's action bar with a black-tinted background at a chosen
 * alpha, and setupActivity also keeps the screen on.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.util.DrawableUtils;

public class ResourceHelper {
    /**
     * getIdentifier returns 0 for an unknown name, so for example "missing_icon" yields
     * android.R.color.darker_gray. A caller may therefore get a color resource id rather than a
     * drawable one.
     */
    public static int getDrawableIdOrDefault(final String resourceName) {
        int drawableId = findResourceId(resourceName, "drawable");
        if (drawableId == 0) {
            drawableId = android.R.color.darker_gray;
        }
        return drawableId;
    }

    private static int findResourceId(String resourceName, String resourceType) {
        final Context context = Program.getContext();
        // Uses the application context from Program.getContext(), so lookups work without a
        // current activity.
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }

    public static Drawable applyActionBarBackground(androidx.appcompat.app.AppCompatActivity activity, int alpha) {
        final Drawable background = DrawableUtils.getTinted(R.drawable.actionbar_background, Color.BLACK);
        // Alpha follows Drawable.setAlpha, from 0 (transparent) to 255 (opaque). The activity must
        // have a support action bar, or the next call fails on null.
        background.setAlpha(alpha);
        activity.getSupportActionBar().setBackgroundDrawable(background);
        return background;
    }

    /**
     * Sets up the activity for a running workout: the screen stays on and the action bar takes
     * the background at the given alpha.
     */
    public static void setupActivity(androidx.appcompat.app.AppCompatActivity activity, int alpha) {
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyActionBarBackground(activity, alpha);
    }
}
