/*
 * Gives the SettingsHeader styleable array and the indexes of its title, summary and fragment
 * attributes short names; the indexes apply to a TypedArray obtained with header.
 */
package res;

import com.talvenix.abdominal.R;

/**
 * The attributes of a settings header (android title, summary and fragment), read from R.
 */
public final class AppStyleables {
    public static final int[] header = R.styleable.SettingsHeader;
    public static final int headerTitle = R.styleable.SettingsHeader_android_title;
    public static final int headerSummary = R.styleable.SettingsHeader_android_summary;
    public static final int headerFragment = R.styleable.SettingsHeader_android_fragment;
}
