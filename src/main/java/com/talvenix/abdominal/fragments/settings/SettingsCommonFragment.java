/*
 * Shows the common settings screen from an XML preference resource and reacts when two of its keys
 * change. A voice change pushes the current voice flag to the message helper, and a beep volume
 * change asks the sound helper to refresh. The fragment listens on the default shared preferences
 * from onCreate until onDestroy.
 */
package com.talvenix.abdominal.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.util.MessageUtils;
import app.util.SoundUtils;

public class SettingsCommonFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceManager.getDefaultSharedPreferences(Program.getContext()).registerOnSharedPreferenceChangeListener(this);
		// Sets up the sound helper before any volume change can reach onSharedPreferenceChanged.
		SoundUtils.init();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.settings_common);
	}

	@Override
	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(Program.getContext()).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any key other than these two is ignored.
		if (key.equals("pref_voice")) {
			MessageUtils.setVoice(getActivity(), Program.isVoiceEnabled());
		} else if (key.equals("beep_volume")) {
			SoundUtils.updateVolume();
		}
	}
}
