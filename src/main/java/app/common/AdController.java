/*
 * Both methods have empty bodies, so calls in any order or number have no effect.
 */
package app.common;

import android.app.Activity;

/**
 * Stand-in for the app's wrapper of an ad service, which is not rebuilt: the result screen calls
 * init and release, and neither does anything.
 */
public class AdController {
    public void init(Activity activity) {
    }

    public void release() {
    }
}
