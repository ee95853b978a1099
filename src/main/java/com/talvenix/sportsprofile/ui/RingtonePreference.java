/*
 * Opens the system notification-ringtone picker, with no default or silent entry and the current
 * AppSettings URI preselected. The launcher is registered on the activity's ActivityResultRegistry
 * under this preference's key for each call. Its callback unregisters it, then persists the picked
 * URI string if the result is RESULT_OK and the change listener accepts it.
 */
package com.talvenix.sportsprofile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;

import app.alarm.AppSettings;

/**
 * The notification ringtone: opens the system ringtone picker and saves the chosen URI as a string
 * under this preference's key.
 */
public class RingtonePreference extends Preference {
    private ActivityResultLauncher<Intent> launcher;

    public RingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRingtonePicker(Activity activity) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getTitle());
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, AppSettings.getRingtoneUri());

        // A launcher left over from an earlier call that never got a result is unregistered first,
        // so the key can be registered again.
        if (launcher != null)
            launcher.unregister();
        // This registry form has no lifecycle owner, so it works after the activity has started
        // but must be unregistered by hand, as the callback does; the cast needs a
        // ComponentActivity.
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(getKey(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.unregister();
                    launcher = null;
                    if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
                        return;
                    Uri uri = result.getData().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A false answer from the change listener skips saving the new URI.
                    if (uri != null && callChangeListener(uri.toString()))
                        persistString(uri.toString());
                });
        launcher.launch(intent);
    }
}
