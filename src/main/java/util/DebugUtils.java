/*
 * Tests the debuggable flag of the application info taken from Program's context.
 */
package util;

import android.content.pm.ApplicationInfo;

import com.talvenix.abdominal.Program;

public class DebugUtils {
    /** True in a debuggable build of the app. */
    public static boolean isDebug() {
        return (Program.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
