/*
 * Notification settings screen. On Android 13 and later it asks for the POST_NOTIFICATIONS
 * permission when created, then loads its preferences from XML and keeps the ringtone entries
 * consistent with the melody and default-ringtone flags. It listens to default shared preferences
 * between onCreate and onDestroy. onSharedPreferenceChanged reruns the same enable and summary
 * logic as onCreatePreferences, but only for the three ringtone-related keys.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.talvenix.sportsprofile.ui.RingtonePreference;

import app.alarm.AppSettings;
import app.alarm.XmlResIds;
import compat.PermissionUtils;

public class SettingsNotificationFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private RingtonePreference ringtonePreference;

    /**
     * Returns null when RingtoneManager cannot resolve the stored URI, which leaves the summary
     * empty.
     */
    private String getRingtoneName() {
        final Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), AppSettings.getRingtoneUri());
        if (ringtone != null)
            return ringtone.getTitle(AppSettings.getAppContext());
        return null;
    }

    private void onRingtoneClicked() {
        ringtonePreference.showRingtonePicker(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.checkPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The request goes through the activity with request code 0, so the user's answer
                // is delivered to the activity, not to this fragment.
                getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
        PreferenceManager
                .getDefaultSharedPreferences(AppSettings.getAppContext()).
                registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(XmlResIds.settingsNotification);

        // The default-ringtone switch is usable only while melodies are enabled.
        findPreference("pref_ringtone_default").setEnabled(AppSettings.isNotifyMelodyEnabled());

        ringtonePreference = findPreference("pref_ringtone");
        // Example: with melody on and default ringtone on, the default switch is enabled and the
        // custom picker is disabled; with melody off, both are disabled.
        ringtonePreference.setEnabled(AppSettings.isNotifyMelodyEnabled() && !AppSettings.isRingtoneDefault());
        ringtonePreference.setSummary(getRingtoneName());
        ringtonePreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        onRingtoneClicked();
                        // Returning true marks the click as handled, so only the picker opens.
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        PreferenceManager
                .getDefaultSharedPreferences(AppSettings.getAppContext()).
                unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener can receive a null key, e.g. when the preferences are cleared; there is
        // then nothing to match.
        if (key == null)
            return;
        // These three keys drive the ringtone entries' state; changes to any other key are
        // ignored.
        if (key.equals("pref_ringtone") || key.equals("pref_ringtone_default") || key.equals("pref_notify_melody")) {
            findPreference("pref_ringtone_default").setEnabled(AppSettings.isNotifyMelodyEnabled());
            ringtonePreference.setEnabled(AppSettings.isNotifyMelodyEnabled() && !AppSettings.isRingtoneDefault());
            ringtonePreference.setSummary(getRingtoneName());
        }
    }
}
