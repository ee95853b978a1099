/*
 * Tests the reminder alarms through Robolectric's shadow AlarmManager and NotificationManager. A
 * weekday is switched on from the schedule settings page through its time picker, or switched off
 * through its row's switch. Alarm.schedule sets the next alarm from AppSettings. Firing the alarm,
 * or sending Alarm its broadcast directly, posts a notification whose channel reflects the
 * notification preferences. assertNextAlarm is the shared check on the earliest scheduled alarm,
 * and every delivery is followed by idling the main looper so the receiver has run.
 */
package com.talvenix.abdominal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;

import com.talvenix.abdominal.activities.SettingsActivityTest;
import com.talvenix.sportsprofile.fragments.settings.SettingsScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.alarm.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AlarmManager, read by every test and by assertNextAlarm.
     */
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

    private void assertNextAlarm(int weekday, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // The trigger must lie in the future, so a weekday and time that have already passed this
        // week must be scheduled a week ahead.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        // Packs weekday, hour and minute into one number so a single assertEquals reports all
        // three; Tuesday (Calendar value 3) at 12:00 becomes 31200.
        assertEquals(weekday * 10000 + hour * 100 + minute,
                at.get(Calendar.DAY_OF_WEEK) * 10000 + at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE));
    }

    private PreferenceFragmentCompat schedule() {
        return (PreferenceFragmentCompat) SettingsActivityTest.open(null, SettingsScheduleFragment.class);
    }

    @Test
    public void aDaySwitchedOnWithATimeSetsItsAlarmWhoseBroadcastPostsTheReminder() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar weekdays run from 1 (Sunday) to 7, while the schedule preferences and
        // AppSettings use 0-based indexes, hence today - 1. Clicking the preference itself opens
        // the time picker.
        schedule().getPreferenceScreen().getPreference(today - 1).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppSettings.isNotificationEnabled(today - 1));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNextAlarm(today, 7, 30);

        // The broadcast runs only once the main looper is idled. It must post exactly one
        // notification and leave the next alarm for the same weekday and time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
        // The same weekday's next alarm is set again.
        assertNextAlarm(today, 7, 30);
    }

    /** Sets the four notification settings, delivers the alarm and returns the reminder's channel. */
    private NotificationChannel remind(boolean melody, String ringtone, boolean vibration, boolean lights) {
        // pref_ringtone_default is true exactly when no ringtone is given. commit writes
        // synchronously, so the receiver reads these values.
        AppSettings.getPreferences().edit().putBoolean("pref_notify_melody", melody)
                .putBoolean("pref_ringtone_default", ringtone == null).putString("pref_ringtone", ringtone)
                .putBoolean("pref_notify_vibration", vibration).putBoolean("pref_notify_lights", lights).commit();
        // Explicit broadcast straight to the Alarm receiver, with no scheduled alarm involved.
        context.sendBroadcast(new Intent(context, Alarm.class));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Exactly one channel must exist after each delivery, including the second call in a test,
        // whose settings differ.
        assertEquals(1, manager.getNotificationChannels().size());
        return manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }

    @Test
    public void theReminderChannelCarriesTheNotificationSettings() {
        // Melody off gives a channel with no sound.
        NotificationChannel silent = remind(false, null, true, true);
        assertNull(silent.getSound());
        assertTrue(silent.shouldVibrate());
        assertTrue(silent.shouldShowLights());

        String own = "content://media/internal/audio/media/7";
        NotificationChannel ringing = remind(true, own, false, false);
        assertEquals(Uri.parse(own), ringing.getSound());
        assertFalse(ringing.shouldVibrate());
        assertFalse(ringing.shouldShowLights());
    }

    @Test
    public void aDaySwitchedOffCancelsTheAlarmThatTheStartSet() {
        // Index 2 is Tuesday under the 0-based mapping, which matches the Calendar.TUESDAY check
        // below.
        AppSettings.setNotificationEnabled(2, true);
        Alarm.schedule(context);
        assertNextAlarm(Calendar.TUESDAY, 12, 0);

        PreferenceFragmentCompat page = schedule();
        // Clicking the row's switch widget rather than the preference toggles the day without
        // opening the time picker. Switching it off must leave no alarm at all.
        SettingsActivityTest.row(page, page.getPreferenceScreen().getPreference(2))
                .findViewById(androidx.preference.R.id.switchWidget).performClick();
        assertFalse(AppSettings.isNotificationEnabled(2));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
