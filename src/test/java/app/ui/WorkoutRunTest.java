/*
 * Robolectric tests of viewing, running and finishing a built-in plan in MainActivity. Each test
 * opens WorkoutPlanFragment through a Navigator intent. Activities the fragments start are read
 * from the application shadow and fed back through newIntent, so the same activity swaps fragments
 * as the app would. runUntil plays the workout one looper second at a time and taps the counter of
 * counted exercises. The tests check the stored record, the day index, the result and share
 * screens, the back-press dialog's three choices, the activation lock on later days, the one-time
 * prompt, the profile prompt and rest adjustment. AppPrefs and AppSettings values set in one step
 * are read by the next within a test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talvenix.abdominal.R;
import com.talvenix.abdominal.activities.ActivationActivity;
import com.talvenix.abdominal.activities.MainActivity;
import com.talvenix.abdominal.activities.SettingsActivity;
import com.talvenix.sportsprofile.fragments.settings.SettingsUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.alarm.AppSettings;
import app.styleable.AppPrefs;
import app.styleable.ExerciseItem;
import app.text.DrawableImageSpan;
import app.util2.Navigator;
import app.workout.WorkoutCatalog;

/** Plan view, run and result, joined as MainActivity joins them (Navigator intents into onNewIntent). */
@RunWith(RobolectricTestRunner.class)
// The timers and the record's duration read System.currentTimeMillis, which follows the looper's
// clock only in instrumented classes.
@Config(instrumentedPackages = {"com.talvenix.abdominal.ui", "app.ui"})
public class WorkoutRunTest {
    // Catalog plan opened by every test. It is also the key for the day index, workout count and
    // rest times that AppPrefs stores.
    private static final String PLAN = "abs_daily";
    private ActivityController<MainActivity> controller;
    // Keeps the first intent seen by runUntil's condition. nextStarted pops intents, so a second
    // call would not return it again.
    private Intent started;

    @Before
    public void setUp() {
        // Weight and height are set so that opening a plan does not prompt for the profile;
        // anUnsetWeightAsksForTheProfile sets the weight back to 0 afterwards.
        AppSettings.setWeight(70);
        AppSettings.setHeight(1.8f);
        // No cloud user: MainActivity would ask for a sign-in, another started activity.
        AppSettings.setSyncCloud(false);
    }

    // Each call builds a new activity and overwrites controller; the earlier activity is not
    // destroyed.
    private void openPlan() {
        Bundle params = new Bundle();
        params.putString("id", PLAN);
        controller = Robolectric.buildActivity(MainActivity.class, Navigator.createIntent(
                RuntimeEnvironment.getApplication(), MainActivity.class, WorkoutPlanFragment.class, params, false)).setup();
    }

    private Intent nextStarted() {
        // Reads from the application shadow, so starts from any activity are seen. Each call
        // removes one intent from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void deliver(Intent intent) {
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View view(int id) {
        // requireView throws IllegalStateException if the current fragment has no view.
        return current().requireView().findViewById(id);
    }

    private CharSequence text(int id) {
        return ((TextView) view(id)).getText();
    }

    /** Taps start on the plan view and opens the run screen it asks for. */
    private void start() {
        view(R.id.start).performClick();
        deliver(nextStarted());
    }

    /** Runs the workout a second at a time, tapping the counter of counted exercises. */
    private void runUntil(BooleanSupplier done) {
        // The loop is capped at 3000 steps, i.e. 3000 seconds of looper time, and checks the
        // condition before each step. The final assertion makes a run that never reaches the
        // condition fail instead of passing silently.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // Counted exercises wait for taps on workoutCounter, while timed ones end on their own
            // timers.
            if (view(R.id.workoutCounter).getVisibility() == View.VISIBLE)
                view(R.id.workoutCounter).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    // Opens the plan, starts it and stops at the first rest, where plus becomes visible. It then
    // presses back and returns the confirmation dialog. The negative button keeps running, the
    // positive button saves the exercises done, and the neutral button discards them.
    private AlertDialog backInTheMiddle() {
        openPlan();
        start();
        runUntil(() -> view(R.id.plus).getVisibility() == View.VISIBLE); // the first rest
        controller.get().onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void runOfADayStoresItsRecordMovesThePlanAndOpensTheResult() {
        openPlan();
        // Day 0's exercise count from the catalog, compared later with the record and the result
        // text.
        int exercises = WorkoutCatalog.findWorkout(PLAN).days.optJSONArray(0).length();
        start();
        // Assigning inside the condition keeps the popped intent; started is null at the start of
        // each test because JUnit makes a new instance.
        runUntil(() -> started != null || (started = nextStarted()) != null);

        List<ExerciseItem> records = AppPrefs.getStatistics();
        assertEquals(1, records.size());
        ExerciseItem record = records.get(0);
        assertEquals(exercises, record.exercises.length());
        // The record's day is 1-based: the first day is stored as 1, while the plan's index moves
        // from 0 to 1.
        assertEquals(1, record.day);
        assertTrue(record.duration > 60);
        assertTrue(record.calories > 0);
        assertEquals(1, AppPrefs.getDayIndex(PLAN));
        assertEquals(1, AppPrefs.getWorkoutCount(PLAN));
        // The result screen is requested with Navigator's extras: the fragment class name, and a
        // params bundle whose "stat" is the record's string form.
        assertEquals(DefaultWorkoutResultFragment.class.getName(), started.getStringExtra("fragment"));
        assertEquals(record.toString(), started.getBundleExtra("params").getString("stat"));

        deliver(started);
        assertTrue(text(R.id.title).toString().endsWith("Day 1"));
        assertEquals(exercises + " exercises", text(R.id.desc).toString());
        view(R.id.shareButton).performClick();
        // The share button starts a chooser, and the send intent is the chooser's EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(controller.get().getString(R.string.share_link), send.getStringExtra(Intent.EXTRA_TEXT));

        // Back at the plan: its next day, and a repeat for the day done.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Day index 1 is shown as "Day 2".
        assertEquals("Day 2", text(R.id.day).toString());
        view(R.id.prev).performClick();
        // Stepping back to the finished day turns the start label into "Repeat".
        assertEquals("Repeat", text(R.id.start).toString());
    }

    @Test
    public void backInTheMiddleCancelsOrSavesTheExercisesDone() {
        AlertDialog dialog = backInTheMiddle();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button keeps the run screen open.
        assertTrue(current() instanceof WorkoutFragment);

        // A second back press shows the dialog again; this time the positive button saves.
        controller.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof WorkoutPlanFragment);
        // Only the first exercise was done before the first rest, so one exercise is saved. The
        // day index stays 0 because the day was not finished.
        assertEquals(1, AppPrefs.getStatistics().get(0).exercises.length());
        assertEquals(0, AppPrefs.getDayIndex(PLAN));
    }

    @Test
    public void backInTheMiddleDiscards() {
        backInTheMiddle().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof WorkoutPlanFragment);
        // The neutral button leaves without storing any record.
        assertTrue(AppPrefs.getStatistics().isEmpty());
    }

    @Test
    public void daysAfterTheFifthNeedActivation() {
        // Index 5 is the sixth day, since index 1 shows "Day 2".
        AppPrefs.setDayIndex(PLAN, 5);
        openPlan();
        Spanned label = (Spanned) text(R.id.start);
        // The locked start label carries one DrawableImageSpan, and tapping it starts
        // ActivationActivity instead of the run.
        assertEquals(1, label.getSpans(0, label.length(), DrawableImageSpan.class).length);
        view(R.id.start).performClick();
        assertEquals(ActivationActivity.class.getName(), nextStarted().getComponent().getClassName());

        view(R.id.prev).performClick();
        // Index 4 is still open, so the label is plain "Start" and tapping it starts
        // WorkoutFragment.
        assertEquals("Start", text(R.id.start).toString());
        view(R.id.start).performClick();
        assertEquals(WorkoutFragment.class.getName(), nextStarted().getStringExtra("fragment"));
    }

    @Test
    public void theFirstPlanViewPromptsForActivationOnce() {
        openPlan();
        // The first view shows a prompt titled with the plan's catalog title.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(WorkoutCatalog.findWorkout(PLAN).title,
                ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // A second activity opens the plan again, but no second dialog is shown, so the prompted
        // state outlives the first activity.
        openPlan();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anUnsetWeightAsksForTheProfile() {
        // Weight 0 counts as unset, which makes the plan view ask for the profile.
        AppSettings.setWeight(0);
        openPlan();
        // The profile prompt comes before the activation prompt.
        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SettingsUserFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
    }

    @Test
    public void restPlusMinusStoresThePlansRestAndATapLeavesFiveSeconds() {
        openPlan();
        start();
        runUntil(() -> view(R.id.plus).getVisibility() == View.VISIBLE);
        // Plus stores 30 and minus then stores 20, so each tap moves the plan's rest by 10
        // seconds.
        view(R.id.plus).performClick();
        assertEquals(30, AppPrefs.getRestTime(PLAN, 0));
        view(R.id.minus).performClick();
        assertEquals(20, AppPrefs.getRestTime(PLAN, 0));

        view(R.id.plus).performClick();
        // Tapping the rest timer leaves five seconds. Six seconds of looper time is one more than
        // that, so the rest has ended and the timer is hidden.
        view(R.id.restTimer).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view(R.id.restTimer).getVisibility());
    }
}
