package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

/**
 * Standard abstract receiver
 */
public abstract class AlarmReceiver extends BroadcastReceiver {
    /**
     * Cancels a scheduled alarm, if it exists (call ensured to be unique by
     * matching the pending intent)
     *
     * @param id alarm id
     */
    public static final void cancelAlarm(Context context, int id) {
        // The cancel only matches if this intent has the same request code, target class and
        // action as the one scheduled, so it must be built the same way.
        PendingIntent alarmIntent = createAlarmIntent(context, id);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);
    }

    /**
     * Create an alarm pending intent
     *
     * @param context      a context
     * @param requestCode  a pending intent request code
     * @return a valid alarm intent or null in case of failure
     */
    protected static PendingIntent createAlarmIntent(Context context, int requestCode) {
        try {
            // The receiver class is looked up by name as the package name plus ".Alarm"; if that
            // class is absent, null is returned instead of an intent.
            Intent intent = new Intent(context, Class.forName(context.getPackageName() + ".Alarm"));
            intent.setAction(context.getPackageName() + ".alarm");
            // FLAG_UPDATE_CURRENT keeps one pending intent per request code, so each day id maps
            // to at most one alarm. Newer Android versions require the mutability flag.
            return PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            Log.e("Alarm", ex.getMessage());
            return null;
        }
    }

    /**
     * Schedules a weekly non-repeating alarm
     *
     * @param context     a context
     * @param day         day of the week, also used as the alarm id
     * @param hour        the time of day hour
     * @param minute      the time of day minute
     */
    public static final void scheduleWeeklyAlarm(Context context, int day, int hour, int minute) {
        // Make alarm pending intent with the specific action
        final PendingIntent pendingIntent = createAlarmIntent(context, day);
        if (pendingIntent == null) return;

        // Build calendar of the alarm time in the current week
        Calendar calendar = Calendar.getInstance();
        // The day uses Calendar numbering, 1 = SUNDAY to 7 = SATURDAY. Setting it moves the date
        // within the current week, which can land in the past.
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long chosenClockTime = calendar.getTimeInMillis();

        // If the time of the alarm already passed - add 7 days
        if (chosenClockTime < System.currentTimeMillis()) {
            // Calendar days keep the time of day across a daylight-saving change.
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            chosenClockTime = calendar.getTimeInMillis();
        }

        // Now, set the scheduled alarm
        setAlarm(context, chosenClockTime, pendingIntent);
        Log.i("Alarm", "Set alarm is OK");
    }

    /**
     * Schedule either an API-dependent exact or inexact weekly alarm
     *
     * @param context           a context
     * @param chosenClockTime   the chosen time
     * @param pendingIntent     the pending intent
     */
    protected static final void setAlarm(Context context, long chosenClockTime, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm already registered with this pending intent before the new time is
        // set.
        alarmManager.cancel(pendingIntent);
        // On API 31 and above without exact-alarm permission, the alarm falls back to a 10 minute
        // window (600,000 ms) starting at the chosen time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, chosenClockTime, 10 * 60 * 1000, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, chosenClockTime, pendingIntent);
        }
    }

    /**
     * Schedules all alarms based on application preferences
     */
    public static final void scheduleAllAlarms() {
        // Schedule all alarms for all days if they are enabled
        for (int i = 0; i < 7; i++) {
            // Preference days are indexed 0 to 6, and Calendar days are 1 to 7. Disabled days are
            // skipped here, not cancelled.
            if (AppSettings.isNotificationEnabled(i)) {
                int[] time = AppSettings.getNotificationTime(i);
                // 1 + i converts the preference index to Calendar numbering, e.g. index 0 becomes
                // day 1 (SUNDAY).
                scheduleWeeklyAlarm(AppSettings.getAppContext(), 1 + i, time[0], time[1]);
            }
        }
    }
}
