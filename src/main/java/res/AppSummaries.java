/*
 * Gives the string resource ids of the cloud and intent header summaries short names.
 */
package res;

import com.talvenix.abdominal.R;

/**
 * The summaries of the settings headers added in code, read from R.
 */
public final class AppSummaries {
    public static final int cloud = R.string.settings_cloud_summary;
    public static final int intent = R.string.settings_intent_summary;
}
