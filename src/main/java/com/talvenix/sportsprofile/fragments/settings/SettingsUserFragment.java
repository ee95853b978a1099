/*
 * User profile screen for height and weight. Summaries are shown in the chosen units, each value
 * is edited through its own custom dialog, and a change triggers a cloud sync when a user is
 * logged in. Both summaries are computed from AppSettings, not from the dialog's value. They are
 * set when the screen is built and recomputed in onPreferenceChange.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.talvenix.sportsprofile.ui.UserHeightPreference;
import com.talvenix.sportsprofile.ui.UserWeightPreference;

import java.util.Locale;

import app.alarm.AppSettings;
import app.alarm.AppStrings;
import app.alarm.XmlResIds;
import app.parse.ParseUtils;
import app.util.CloudSync;
import app.util.UnitConverter;

public class SettingsUserFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private UserHeightPreference heightPreference;
    private UserWeightPreference weightPreference;

    private String getHeightSummary() {
        // The stored height is multiplied by 100 to give centimetres, and a result of 0 shows as
        // "not set". Any unit other than "ft" shows whole centimetres, e.g. 1.8 becomes "180 cm".
        float height = AppSettings.getHeight() * 100;
        if (height == 0) {
            return getString(AppStrings.notSet);
        }
        if (!"ft".equals(AppSettings.getHeightUnits()))
            return String.format(Locale.US, "%.0f %s", height, getString(AppStrings.unitCm));
        // Adding 0.5 before the int cast rounds to the nearest inch, and the total is then split
        // into feet and inches, e.g. 71 inches gives "5 ft 11 in".
        int inches = (int) (UnitConverter.toInches(height) + 0.5f);
        return String.format(Locale.US, "%d %s %d %s", inches / 12, getString(AppStrings.unitFt), inches % 12,
                getString(AppStrings.unitIn));
    }

    private String getWeightSummary() {
        // A weight of 0 shows as "not set". Any unit other than "lb" shows kilograms with one
        // decimal, e.g. 72.0 gives "72.0 kg"; "lb" shows the UnitConverter.toPounds result with
        // one decimal.
        float weight = AppSettings.getWeight();
        if (weight == 0) {
            return getString(AppStrings.notSet);
        }
        if (!"lb".equals(AppSettings.getWeightUnits()))
            return String.format(Locale.US, "%.1f %s", weight, getString(AppStrings.unitKg));
        return String.format(Locale.US, "%.1f %s", UnitConverter.toPounds(weight), getString(AppStrings.unitLb));
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(XmlResIds.settingsUser);

        heightPreference = findPreference("dummy_key_height");
        heightPreference.setSummary(getHeightSummary());
        heightPreference.setOnPreferenceChangeListener(this);

        weightPreference = findPreference("dummy_key_weight");
        weightPreference.setSummary(getWeightSummary());
        weightPreference.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // The two custom preferences open their own dialogs with this fragment as host; any other
        // preference falls back to the default dialog handling.
        if (preference == heightPreference) {
            heightPreference.showDialog(this);
        } else if (preference == weightPreference) {
            weightPreference.showDialog(this);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // newValue is not read; each summary is rebuilt from AppSettings. Keys other than the
            // two handled ones change no summary but still reach the sync step.
            switch (preference.getKey()) {
                case "dummy_key_height":
                    preference.setSummary(getHeightSummary());
                    break;
                case "dummy_key_weight":
                    preference.setSummary(getWeightSummary());
                    break;
            }

            // Sync runs only when a user is logged in; otherwise the change stays local.
            if (ParseUtils.isLoggedIn())
                CloudSync.sync();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
