/*
 * Receives the reminder alarm. It rebuilds the notification channel to match the current sound,
 * vibration and light settings and posts a reminder that opens the app. It then sets the same
 * weekday's alarm again if that day is still enabled, while schedule sets the alarms of all
 * enabled days at once.
 */
package com.talvenix.abdominal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Objects;

import app.alarm.AlarmReceiver;
import app.alarm.AppSettings;

/**
 * The weekly workout reminder: shows the notification and sets the same weekday's next alarm.
 */
public class Alarm extends AlarmReceiver {
    /**
     * Prefix of the channel id; the suffix comes from the notification settings.
     */
    private static final String CHANNEL = "reminders";

    /** Sets the alarm of every enabled weekday. */
    public static void schedule(Context context) {
        // The settings must be loaded before any of them is read, because a receiver can run in a
        // freshly started process.
        AppSettings.init(context);
        scheduleAllAlarms();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.init(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's sound, vibration and lights are fixed once it is created, and they override the
        // notification's own: the channel's id follows the settings, and the one of older settings goes.
        Uri sound = AppSettings.isNotifyMelodyEnabled() ? AppSettings.getRingtoneUri() : null;
        boolean vibrate = AppSettings.isNotifyVibrationEnabled(), lights = AppSettings.isNotifyLightsEnabled();
        // Objects.hash of the three settings: changing any of them yields a new id and a fresh
        // channel with the new behaviour, while unchanged settings give the same id and the
        // existing channel is kept.
        String id = CHANNEL + "." + Objects.hash(sound, vibrate, lights);
        // Every other channel of the app is deleted, so only the current reminder channel is left.
        for (NotificationChannel old : manager.getNotificationChannels())
            if (!old.getId().equals(id)) manager.deleteNotificationChannel(old.getId());
        NotificationChannel channel = new NotificationChannel(id,
                context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT);
        // A null sound makes the channel silent.
        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(vibrate);
        channel.enableLights(lights);
        manager.createNotificationChannel(channel);
        // The app's launcher intent, so tapping the reminder opens the app's start screen.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                .setSmallIcon(R.drawable.bolt_24)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        AppSettings.applyNotificationSettings(builder);
        // The fixed id 1 makes each reminder replace the previous one if it is still shown.
        manager.notify(1, builder.build());

        // The alarm is set one week at a time: the next one falls on the same weekday.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so day - 1 is the settings index with 0 for
        // Sunday; a day that is switched off gets no further alarm.
        if (AppSettings.isNotificationEnabled(day - 1)) {
            int[] time = AppSettings.getNotificationTime(day - 1);
            scheduleWeeklyAlarm(context, day, time[0], time[1]);
        }
    }
}
