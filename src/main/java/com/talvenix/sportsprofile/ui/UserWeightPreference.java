/*
 * Edits the user's weight in a dialog. The stored kilograms are shown in the saved unit. On OK the
 * typed number is read in the unit that is checked at that moment and checked to be positive. It
 * is then converted to kilograms, and the units and kilograms are stored before the listener is
 * told.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Locale;

import app.alarm.AppIds;
import app.alarm.AppLayouts;
import app.alarm.AppSettings;
import app.util.UnitConverter;

/**
 * The user's weight in kilograms or pounds. A confirmed value is saved through AppSettings (in
 * kilograms, with its units) before the change listener is told.
 */
public class UserWeightPreference extends DialogPreference {
    public UserWeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDialog(PreferenceFragmentCompat fragment) {
        Context context = fragment.requireContext();
        View view = LayoutInflater.from(context).inflate(AppLayouts.weightDialog, null);
        RadioGroup units = view.findViewById(AppIds.units);
        EditText weight = view.findViewById(AppIds.weight);

        // Any stored unit other than "lb" is shown as kilograms.
        boolean pounds = "lb".equals(AppSettings.getWeightUnits());
        float kilograms = AppSettings.getWeight();
        if (kilograms > 0)
            weight.setText(String.format(Locale.US, "%.1f", pounds ? UnitConverter.toPounds(kilograms) : kilograms));
        units.check(pounds ? AppIds.unitLb : AppIds.unitKg);

        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The radio choice at OK decides the unit, and switching it does not convert
                    // the typed number, so 70 entered under kg and then switched to lb is saved as
                    // 70 pounds.
                    boolean inPounds = units.getCheckedRadioButtonId() == AppIds.unitLb;
                    float value = UserHeightPreference.parse(weight);
                    // Checked before conversion; blank, zero or negative input saves nothing.
                    if (value <= 0)
                        return;
                    if (inPounds)
                        value = UnitConverter.poundsToKilograms(value);
                    AppSettings.setWeightUnits(inPounds ? "lb" : "kg");
                    AppSettings.setWeight(value);
                    // The listener gets kilograms, the same value that was stored.
                    callChangeListener(value);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
