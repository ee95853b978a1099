/*
 * Schedule settings screen built entirely in code, with no XML. It holds seven
 * ScheduleItemPreference rows with indices 0 to 6. On Android 13 and later, onCreate first asks
 * for the notification permission when it is missing, and then onCreatePreferences builds the
 * rows.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.talvenix.sportsprofile.ui.ScheduleItemPreference;

import compat.PermissionUtils;

public class SettingsScheduleFragment extends PreferenceFragmentCompat {

    private void updateData() {
        // A new screen replaces any existing one, so calling updateData again rebuilds the rows
        // without duplicating them.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);

        for (int i = 0; i < 7; i++) {
            // Each row gets only its index; what that index means is up to ScheduleItemPreference.
            screen.addPreference(new ScheduleItemPreference(getActivity(), i));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.checkPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        updateData();
    }
}
