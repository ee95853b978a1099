/*
 * Edits the user's height in a dialog. showDialog inflates the layout and fills both unit forms
 * from the stored height. The radio group switches between the centimetre field and the
 * feet-and-inches pair. On OK the entry is converted to centimetres and values of zero or less are
 * rejected; otherwise the units and the height in metres are stored and the listener gets
 * centimetres. parse is shared with UserWeightPreference.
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
 * The user's height in centimetres or in feet and inches. A confirmed value is saved through
 * AppSettings (in metres, with its units) before the change listener is told.
 */
public class UserHeightPreference extends DialogPreference {
    public UserHeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Blank or non-numeric text gives 0, which both callers reject through their value <= 0 check.
     */
    static float parse(EditText field) {
        try {
            return Float.parseFloat(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void showDialog(PreferenceFragmentCompat fragment) {
        Context context = fragment.requireContext();
        View view = LayoutInflater.from(context).inflate(AppLayouts.heightDialog, null);
        RadioGroup units = view.findViewById(AppIds.units);
        EditText centimeters = view.findViewById(AppIds.centimeters);
        View feetAndInches = view.findViewById(AppIds.feetAndInches);
        EditText feet = view.findViewById(AppIds.feet);
        EditText inches = view.findViewById(AppIds.inches);

        // Stored in metres, so 1.75 becomes 175; zero or less leaves every field blank.
        float height = AppSettings.getHeight() * 100;
        if (height > 0) {
            centimeters.setText(String.format(Locale.US, "%.0f", height));
            // Rounded total inches split into feet and remaining inches, e.g. 69 gives 5 and 9.
            int totalInches = Math.round(UnitConverter.toInches(height));
            feet.setText(String.valueOf(totalInches / 12));
            inches.setText(String.valueOf(totalInches % 12));
        }
        // Set before the check below, so the initial check already sets which fields are visible.
        units.setOnCheckedChangeListener((group, checkedId) -> {
            centimeters.setVisibility(checkedId == AppIds.unitFt ? View.GONE : View.VISIBLE);
            feetAndInches.setVisibility(checkedId == AppIds.unitFt ? View.VISIBLE : View.GONE);
        });
        // Any stored unit other than "ft" opens in centimetres.
        units.check("ft".equals(AppSettings.getHeightUnits()) ? AppIds.unitFt : AppIds.unitCm);

        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    boolean inFeet = units.getCheckedRadioButtonId() == AppIds.unitFt;
                    // Feet and inches are joined as fractional feet before conversion, e.g. 5 and
                    // 6 give 5.5; a blank field counts as 0.
                    float value = inFeet
                            ? UnitConverter.feetToCentimeters(parse(feet) + parse(inches) / 12f)
                            : parse(centimeters);
                    // Leaves without saving; the OK button still closes the dialog.
                    if (value <= 0)
                        return;
                    AppSettings.setHeightUnits(inFeet ? "ft" : "cm");
                    AppSettings.setHeight(value / 100f);
                    // The listener gets centimetres, while AppSettings keeps metres.
                    callChangeListener(value);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
