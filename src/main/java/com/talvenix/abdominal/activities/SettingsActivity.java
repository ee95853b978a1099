/*
 * Builds the settings headers from settings_headers and inserts the cloud header at index 2, or at
 * the end when fewer headers were loaded.
 */
package com.talvenix.abdominal.activities;

import com.talvenix.abdominal.R;
import com.talvenix.sportsprofile.activities.SettingsActivityBase;

import java.util.List;

/**
 * The settings: the headers of res/xml/settings_headers.xml with the cloud header after the
 * profile.
 */
public class SettingsActivity extends SettingsActivityBase {
    @Override
    protected void buildHeaders(List<Header> target) {
        loadHeaders(R.xml.settings_headers, target);
        // The clamp keeps the index at most size, e.g. one loaded header gives index 1.
        addCloudHeader(target, Math.min(2, target.size()));
    }
}
