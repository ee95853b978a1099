/*
 * Tests SettingsActivity, which is opened either with the intent another screen started or with
 * PreferenceActivity-style extras naming one page. open() and row() are public static helpers that
 * AlarmTest and UserPreferencesTest also use. The tests cover the header list and its detail
 * pages, the beep volume slider, a chosen language that survives a restart, and the notification
 * page's ringtone and switches.
 */
package com.talvenix.abdominal.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.*;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;
import com.talvenix.abdominal.fragments.settings.SettingsCommonFragment;
import com.talvenix.sportsprofile.activities.SettingsActivityBase;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsLanguagesFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsNotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.alarm.AppSettings;
import app.ui.MainFragment;
import app.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /** Starts the settings with the intent given, or one that opens a page as Navigator asks. */
    public static Fragment open(Intent intent, Class<? extends Fragment> page) {
        // With no intent, one is built that shows the named page without headers; page must then
        // be non-null. With an intent given, page is ignored.
        if (intent == null)
            intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                    .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, page.getName())
                    .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the container is returned as it stands, which may be the headers
        // fragment rather than the requested page.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public static View row(PreferenceFragmentCompat page, Preference preference) {
        RecyclerView list = page.getListView();
        // The preference adapter maps a preference to its adapter position; the row must be laid
        // out or the view holder lookup yields null.
        return list.findViewHolderForAdapterPosition(((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(preference)).itemView;
    }

    @Test
    public void menuItemOpensTheHeadersAndEachHeaderItsPage() {
        AppSettings.setSyncCloud(false); // no sign-in screen first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // Opens the settings with the exact intent the menu started, so no page is named.
        Fragment headers = open(started, null);

        // The headers fragment keeps a header list pane and a detail pane in its child fragment
        // manager.
        PreferenceScreen screen = ((PreferenceFragmentCompat) headers.getChildFragmentManager()
                .findFragmentById(androidx.preference.R.id.preferences_header)).getPreferenceScreen();
        // Nine headers are expected, with the cloud page third.
        assertEquals(9, screen.getPreferenceCount());
        assertEquals(SettingsCloudFragment.class.getName(), screen.getPreference(2).getFragment());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Each header click, once the looper is idled, must put a fragment of that header's
            // class into the detail pane, with its view created.
            screen.getPreference(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = headers.getChildFragmentManager().findFragmentById(androidx.preference.R.id.preferences_detail);
            assertEquals(screen.getPreference(i).getFragment(), page.getClass().getName());
            assertNotNull(page.getView());
        }
    }

    @Test
    public void aNameNoHeaderListsShowsTheHeaders() {
        // MainFragment is not a page the headers list, so the activity falls back to showing the
        // headers.
        assertTrue(open(null, MainFragment.class) instanceof SettingsActivityBase.HeadersFragment);
    }

    @Test
    public void beepVolumeOfTheCommonPageReachesAppSettings() {
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) open(null, SettingsCommonFragment.class);
        View volume = row(page, page.findPreference("beep_volume")).findViewById(androidx.preference.R.id.seekbar);
        // Each left-key press lowers the seek bar by one key step; two presses must leave
        // AppSettings at 0.6.
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0.6f, AppSettings.getBeepVolume(), 0.001f);
    }

    @Test
    public void aChosenLanguageIsAppliedAndStaysForTheNextStart() {
        AppSettings.setSyncCloud(false); // no sign-in screen first
        RecyclerView list = open(null, SettingsLanguagesFragment.class).getView().findViewById(R.id.list);
        // The second language row is expected to be Russian.
        View item = list.getChildAt(1);
        assertEquals("Русский", ((TextView) item.findViewById(R.id.name)).getText().toString());
        // A tap 10 pixels inside the row, from time 0 to time 50 ms, picks the language through
        // the list's own touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, item.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, item.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ru", StringUtils.getCurrentLocale().getLanguage());

        // A new process starts in the device's language.
        RuntimeEnvironment.setQualifiers("en-rUS");
        // With the device set to US English, a fresh main screen still shows the Russian title, so
        // the choice was stored and is applied at start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Тренировки", main.getSupportActionBar().getTitle());
    }

    @Test
    public void theNotificationPageSavesTheChosenRingtoneAndSwitches() {
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) open(null, SettingsNotificationFragment.class);
        Preference ringtone = page.findPreference("pref_ringtone");
        assertFalse(ringtone.isEnabled()); // the default ringtone is on
        ((TwoStatePreference) page.findPreference("pref_ringtone_default")).performClick();
        ((TwoStatePreference) page.findPreference("pref_notify_vibration")).performClick();
        assertTrue(ringtone.isEnabled());

        ringtone.performClick();
        ShadowActivity settings = shadowOf(page.getActivity());
        // The ringtone preference starts the system picker for a result; receiveResult feeds the
        // chosen URI back as if the picker returned it.
        ShadowActivity.IntentForResult picker = settings.getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri chosen = Uri.parse("content://media/internal/audio/media/7");
        settings.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen));

        // The picked URI is saved, vibration reads off after the toggle and lights keep their
        // default of on.
        assertEquals(chosen, AppSettings.getRingtoneUri());
        assertFalse(AppSettings.isNotifyVibrationEnabled());
        assertTrue(AppSettings.isNotifyLightsEnabled());
    }
}
