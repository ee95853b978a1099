/*
 * Copies layout resource ids from R into static fields for the shared screens. The field names do
 * not follow the file names, for example fragmentList is settings_languages and itemLanguage is
 * settings_language_item, so check the R name before renaming either side.
 */
package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The layouts that the shared screens name, read from R.
 */
public final class AppLayouts {
    // settings
    public static final int settingsActivity = R.layout.activity_settings;
    public static final int fragmentWeb = R.layout.settings_web;
    public static final int fragmentList = R.layout.settings_languages;
    public static final int itemLanguage = R.layout.settings_language_item;
    public static final int heightDialog = R.layout.settings_height_dialog;
    public static final int weightDialog = R.layout.settings_weight_dialog;
    public static final int testAccountDialog = R.layout.dialog_test_account;
}
