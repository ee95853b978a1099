/*
 * Delegates to ParseUtils.verifyInstallation with the app's package name and returns its answer
 * unchanged, so every lock decision that calls it rests on that one check.
 */
package app.activation;

import android.content.Context;

import app.parse.ParseUtils;

/**
 * The licence check: the app is activated only by a purchase that ParseUtils.fetchPurchases saved
 * for this installation, under the package name.
 */
public class ContextUtils {
    public static boolean isActivated(Context context) {
        return ParseUtils.verifyInstallation(context.getPackageName());
    }
}
