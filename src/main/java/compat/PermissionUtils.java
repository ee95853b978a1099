/*
 * Forwards a permission check for the given context to ContextCompat.checkSelfPermission.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
