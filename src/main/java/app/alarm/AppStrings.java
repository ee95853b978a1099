/*
 * Copies settings string ids from R into static fields that the shared screens read. The field
 * names do not always track the R names: cloudTitle is settings_cloud, intentTitle is
 * settings_intent and limitedUseDisclosure is settings_limited_use, so search by the R name when
 * changing a string.
 */
package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The strings that the shared screens name, read from R.
 */
public final class AppStrings {
    public static final int settingsTitle = R.string.settings_title;
    public static final int cloudTitle = R.string.settings_cloud;
    public static final int intentTitle = R.string.settings_intent;
    public static final int limitedUseDisclosure = R.string.settings_limited_use;
    public static final int notSet = R.string.settings_not_set;
    public static final int unitCm = R.string.settings_unit_cm;
    public static final int unitFt = R.string.settings_unit_ft;
    public static final int unitIn = R.string.settings_unit_in;
    public static final int unitKg = R.string.settings_unit_kg;
    public static final int unitLb = R.string.settings_unit_lb;
    public static final int deleteAccount = R.string.settings_delete_account;
    public static final int deleteAccountConfirm = R.string.settings_delete_account_confirm;
}
