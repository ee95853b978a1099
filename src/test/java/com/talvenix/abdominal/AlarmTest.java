package com.talvenix.abdominal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

    private void assertNextAlarm(int weekday, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(weekday * 10000 + hour * 100 + minute,
                at.get(Calendar.DAY_OF_WEEK) * 10000 + at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE));
    }

    private PreferenceFragmentCompat schedule() {
        return (PreferenceFragmentCompat) SettingsActivityTest.open(null, SettingsScheduleFragment.class);
    }

    @Test
    public void aDaySwitchedOnWithATimeSetsItsAlarmWhoseBroadcastPostsTheReminder() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        schedule().getPreferenceScreen().getPreference(today - 1).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppSettings.isNotificationEnabled(today - 1));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNextAlarm(today, 7, 30);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
        // The same weekday's next alarm is set again.
        assertNextAlarm(today, 7, 30);
    }

    @Test
    public void aDaySwitchedOffCancelsTheAlarmThatTheStartSet() {
        AppSettings.setNotificationEnabled(2, true);
        Alarm.schedule(context);
        assertNextAlarm(Calendar.TUESDAY, 12, 0);

        PreferenceFragmentCompat page = schedule();
        SettingsActivityTest.row(page, page.getPreferenceScreen().getPreference(2))
                .findViewById(androidx.preference.R.id.switchWidget).performClick();
        assertFalse(AppSettings.isNotificationEnabled(2));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
