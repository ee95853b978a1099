/*
 * Starts the app's screens from static calls, using the activity from Program.getCurrentContext()
 * as the starting context. Most openers send MainActivity an intent that carries a fragment class
 * name in the "fragment" extra and its arguments in a "params" Bundle; they build that Bundle,
 * then go through launch and createIntent. Settings openers target SettingsActivity directly, and
 * openActivation targets ActivationActivity.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.fragment.app.Fragment;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.activities.ActivationActivity;
import com.talvenix.abdominal.activities.MainActivity;
import com.talvenix.abdominal.activities.SettingsActivity;

import app.styleable.ExerciseItem;

import app.ui.PlanEditFragment;
import app.ui.StatisticsDetailsFragment;
import app.ui.WorkoutFragment;
import app.ui.WorkoutPlanFragment;
import app.ui.DefaultWorkoutResultFragment;

/**
 * Every opener does nothing when Program.getCurrentContext() returns null.
 */
public class Navigator {
    public static void openActivation() {
        Activity activity = Program.getCurrentContext();
        if (activity == null) {
            return;
        }

        activity.startActivity(new Intent(activity, ActivationActivity.class));
    }

    /**
     * Needs a non-null fragmentClass, because its name is read. params must also be non-null when
     * clearStack is true, since the "clear_stack" flag is written into it.
     */
    public static Intent createIntent(final Context context, final Class<? extends Activity> activityClass,
                                      final Class<? extends Fragment> fragmentClass, final Bundle params, boolean clearStack) {
        final Intent intent = new Intent(context, activityClass);
        if (clearStack) {
            // This flag set starts the activity as the root of a fresh task and clears the
            // existing task. "clear_stack" is written into the caller's Bundle, so the object
            // passed in is changed.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            params.putBoolean("clear_stack", true);
        } else {
            // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a
            // duplicate.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("fragment", fragmentClass.getName());
        intent.putExtra("params", params);
        return intent;
    }

    public static void openMain() {
        // Gets a fresh, empty Bundle so that createIntent always has params to attach.
        launch(MainActivity.class, PlanEditFragment.class, new Bundle(), false);
    }

    public static void openSettings() {
        Activity activity = Program.getCurrentContext();
        if (activity == null) {
            return;
        }

        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void openSettingsFragment(Class<? extends Fragment> fragmentClass) {
        Activity activity = Program.getCurrentContext();
        if (activity == null) {
            return;
        }

        final Intent intent = new Intent(activity, SettingsActivity.class);
        // These standard PreferenceActivity extras ask the settings screen to open the named
        // fragment directly, with the header list hidden.
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragmentClass.getName());
        intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        activity.startActivity(intent);
    }

    /**
     * Shared path for every MainActivity opener. Each caller shown passes clearStack as false, so
     * none of them clears the task.
     */
    private static void launch(final Class<? extends Activity> activityClass, final Class<? extends Fragment> fragmentClass, final Bundle params, boolean clearStack) {
        Activity activity = Program.getCurrentContext();
        if (activity == null) {
            return;
        }

        activity.startActivity(createIntent(activity, activityClass, fragmentClass, params, clearStack));
    }

    public static void openStatisticsScreen(ExerciseItem data) {
        final Bundle params = new Bundle();
        // The item travels as its toString form under "statistics". openStatisticsItem uses the
        // key "stat" for the same kind of value.
        params.putString("statistics", data.toString());

        launch(MainActivity.class, StatisticsDetailsFragment.class, params, false);
    }

    public static void openItemSkipStack(String id) {
        final Bundle params = new Bundle();
        params.putString("id", id);
        // Only this method and openStatisticsItem set skip_stack. openItem opens WorkoutPlanFragment
        // without it.
        params.putBoolean("skip_stack", true);

        launch(MainActivity.class, WorkoutFragment.class, params, false);
    }

    public static void openItem(String id) {
        final Bundle params = new Bundle();
        params.putString("id", id);

        launch(MainActivity.class, WorkoutPlanFragment.class, params, false);
    }
    public static void openStatisticsItem(String id, ExerciseItem statistics, boolean closeOnFinish) {
        final Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("stat", statistics.toString());
        // Passes the caller's choice through to the result fragment unchanged, next to the
        // skip_stack flag.
        params.putBoolean("close_on_finish", closeOnFinish);
        params.putBoolean("skip_stack", true);
        launch(MainActivity.class, DefaultWorkoutResultFragment.class, params, false);
    }
}
