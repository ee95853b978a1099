/*
 * Opens the second built-in plan in WorkoutPlanFragment and follows its profile prompt into the
 * settings page. Height is entered in feet and inches and weight in pounds there; both are stored
 * in metric with summaries in the chosen units, and the plan's calories follow the new weight. The
 * second test checks that AppSettings.init converts a height stored in feet by an older version.
 * confirm() fills a dialog's fields, clicks its remaining views and presses its positive button.
 */
package com.talvenix.sportsprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.talvenix.abdominal.R;
import com.talvenix.abdominal.activities.MainActivity;
import com.talvenix.abdominal.activities.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.AppSettings;
import app.styleable.AppPrefs;
import app.styleable.Workout;
import app.ui.WorkoutPlanFragment;
import app.util.StringUtils;
import app.util2.Navigator;
import app.workout.CalorieCalculator;
import app.workout.WorkoutCatalog;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {
    /**
     * The second plan in the catalog, used by both showPlan calls so the calorie figures compare
     * the same plan.
     */
    private final Workout plan = WorkoutCatalog.getAllWorkouts().get(1);

    private MainActivity showPlan() {
        Bundle params = new Bundle();
        params.putString("id", plan.id);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, Navigator.createIntent(
                RuntimeEnvironment.getApplication(), MainActivity.class, WorkoutPlanFragment.class, params, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The first texts.length views get text; the views after them, such as unit choices, are
     * clicked instead. The positive button is pressed last.
     */
    private static void confirm(int[] views, String... texts) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < views.length; i++) {
            if (i < texts.length)
                ((EditText) dialog.findViewById(views[i])).setText(texts[i]);
            else
                dialog.findViewById(views[i]).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileSavesFeetInchesAndPoundsAndThePlanCaloriesFollowTheWeight() {
        AppPrefs.setActivationDismissed(true); // only the profile prompt shows
        MainActivity main = showPlan();
        String kcal = main.getString(R.string.calories_number_0);
        // Before any profile is entered, the plan's calories read as the formatted zero.
        assertEquals(StringUtils.format(kcal, 0f), ((TextView) main.findViewById(R.id.calories)).getText().toString());
        // The plan's prompt for height and weight opens the profile page directly.
        confirm(new int[0]);
        Preference height = ((androidx.preference.PreferenceFragmentCompat) SettingsActivityTest.open(
                shadowOf(main).getNextStartedActivity(), null)).findPreference("dummy_key_height");
        Preference weight = height.getPreferenceManager().findPreference("dummy_key_weight");

        height.performClick();
        confirm(new int[]{R.id.feet, R.id.inches, R.id.unitFt}, "5", "9");
        // 5 ft 9 in is 69 inches, and 69 × 0.0254 gives 1.7526 m.
        assertEquals(1.7526f, AppSettings.getHeight(), 0.0001f);
        assertEquals("5 ft 9 in", height.getSummary().toString());
        weight.performClick();
        confirm(new int[]{R.id.weight, R.id.unitLb}, "154");
        // 154 lb × 0.45359237 gives about 69.853 kg, while the summary keeps the pounds.
        assertEquals(69.853f, AppSettings.getWeight(), 0.001f);
        assertEquals("154.0 lb", weight.getSummary().toString());

        // A newly shown plan must now show CalorieCalculator's figure for day 0 at the stored
        // weight.
        assertEquals(StringUtils.format(kcal, CalorieCalculator.getDayCalories(plan, 0)),
                ((TextView) showPlan().findViewById(R.id.calories)).getText().toString());
    }

    @Test
    public void anOlderVersionsHeightInFeetIsConvertedAtTheFirstStart() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_key_height", "6").putString("pref_key_height_units", "ft").commit();
        AppSettings.init(context); // as the start runs it
        // 6 ft is 72 inches, and 72 × 0.0254 gives 1.8288 m; the stored units stay "ft".
        assertEquals(1.8288f, AppSettings.getHeight(), 0.0001f);
        assertEquals("ft", AppSettings.getHeightUnits());
    }
}
