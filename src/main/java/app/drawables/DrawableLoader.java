package app.drawables;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads through AppCompat while its classes are present, otherwise through the framework.
 */
public final class DrawableLoader {
    // Turned off for good once the AppCompat loader classes turn out to be missing.
    private static volatile boolean useAppCompat = true;

    public static Drawable getDrawable(Context context, int resId,
                                       Resources.Theme theme) {
        return loadDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawableForContext(
            Context context,
            Context contextForLoading,
            int resId) {
        // With no theme, the framework path uses the theme of contextForLoading.
        return loadDrawable(context, contextForLoading, resId, /*theme=*/ null);
    }

    private static Drawable loadDrawable(
            Context sourceContext,
            Context destContext,
            int resId,
            Resources.Theme theme) {
        // Once useAppCompat is false it stays false, and every later call goes straight to the
        // framework.
        if (useAppCompat) {
            try {
                return loadAppCompatDrawable(destContext, resId, theme);
            } catch (NoClassDefFoundError ignored) {
                // Class not found.
                useAppCompat = false;
                // Fall through.
            } catch (IllegalStateException e) {
                // Rethrow when both contexts belong to the same package.
                if (sourceContext.getPackageName().equals(destContext.getPackageName())) {
                    throw e;
                }
                // For another package the error is dropped, and ContextCompat.getDrawable is tried on destContext
                // without the theme.
                return ContextCompat.getDrawable(destContext, resId);
            } catch (Resources.NotFoundException ignored) {
                // Fall through to try loading outside of AppCompat.
            }
        }
        return loadFrameworkDrawable(destContext, resId, theme != null ? theme : destContext.getTheme());
    }

    private static Drawable loadFrameworkDrawable(Context context, int resId,
                                                  Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    private static Drawable loadAppCompatDrawable(Context context, int resId,
                                                  Resources.Theme theme) {
        if (theme != null) {
            // The wrapper makes the AppCompat load use the given theme.
            context = new androidx.appcompat.view.ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, resId);
    }
}
