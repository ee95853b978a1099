/*
 * One weekday's reminder switch. Whether the change comes from the switch or from the time picker,
 * it ends in setChecked. setChecked stores the enabled flag and schedules or cancels
 * AlarmReceiver's weekly alarm for Calendar.SUNDAY + day. The picker saves the new time and then
 * calls setChecked(true), which reschedules with that time. The preference itself is not
 * persistent, so AppSettings holds both values.
 */
package com.talvenix.sportsprofile.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.alarm.AlarmReceiver;
import app.alarm.AppSettings;
import app.util.StringUtils;

/**
 * One weekday's reminder: the switch turns it on or off, a tap on the row picks its time. Both are
 * saved through AppSettings, and that weekday's alarm is set or cancelled at once.
 */
public class ScheduleItemPreference extends SwitchPreferenceCompat {
    /** 0 is Sunday, as AppSettings and AlarmReceiver count the days. */
    private final int day;

    public ScheduleItemPreference(Context context, int day) {
        super(context);
        this.day = day;
        setPersistent(false);
        // getWeekdays is indexed by Calendar day constants, so day 0 gives Sunday and day 6
        // Saturday in the current locale; day must be 0 to 6.
        setTitle(new DateFormatSymbols(StringUtils.getCurrentLocale()).getWeekdays()[Calendar.SUNDAY + day]);
        // Calls the superclass so that building the row neither writes the flag nor touches the
        // alarm.
        super.setChecked(AppSettings.isNotificationEnabled(day));
        updateSummary();
    }

    private void updateSummary() {
        int[] time = AppSettings.getNotificationTime(day);
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute matter; the date stays today and serves only to format the time
        // in the user's 12- or 24-hour style.
        calendar.set(Calendar.HOUR_OF_DAY, time[0]);
        calendar.set(Calendar.MINUTE, time[1]);
        setSummary(DateFormat.getTimeFormat(getContext()).format(calendar.getTime()));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The switch takes its own taps, so that the row's tap is left for the time.
        View switchView = holder.findViewById(androidx.preference.R.id.switchWidget);
        if (switchView != null)
            switchView.setClickable(true);
    }

    @Override
    protected void onClick() {
        int[] time = AppSettings.getNotificationTime(day);
        new TimePickerDialog(getContext(), (view, hour, minute) -> {
            AppSettings.setNotificationTime(day, hour, minute);
            updateSummary();
            // Picking a time turns the reminder on; the time is stored first because setChecked
            // reads it back to schedule.
            setChecked(true);
        }, time[0], time[1], DateFormat.is24HourFormat(getContext())).show();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        AppSettings.setNotificationEnabled(day, checked);
        if (checked) {
            int[] time = AppSettings.getNotificationTime(day);
            AlarmReceiver.scheduleWeeklyAlarm(getContext(), Calendar.SUNDAY + day, time[0], time[1]);
        } else {
            AlarmReceiver.cancelAlarm(getContext(), Calendar.SUNDAY + day);
        }
    }
}
