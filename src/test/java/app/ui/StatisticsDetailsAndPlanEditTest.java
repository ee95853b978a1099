/*
 * Robolectric tests that log in with a paid purchase, open MainActivity on a tall screen, and
 * reach screens the way the app does. Each test switches the ViewPager tab, taps a list row, and
 * hands the activity intent that the tap started back to MainActivity through newIntent. One test
 * saves a statistics record and checks every formatted field of its detail screen. The other edits
 * a custom plan, survives a recreate, generates it and checks the stored days. All helpers share
 * the controller field filled in the @Before method, and the main looper is idled after each step
 * so that posted work has run before anything is asserted.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvenix.abdominal.R;
import com.talvenix.abdominal.activities.ActivationActivityTest;
import com.talvenix.abdominal.activities.MainActivity;
import com.talvenix.abdominal.activities.SelectExerciseActivity;
import com.talvenix.abdominal.activities.SelectImageActivity;

import org.json.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

import app.activation.ContextUtils;
import app.parse.ParseUtils;
import app.styleable.*;
import app.util.StringUtils;

/** Reached as the program joins them: the statistics row and the custom tab's last row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StatisticsDetailsAndPlanEditTest {
    /**
     * Application context used for the activation steps, package lookups and the launch intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void activate() throws Exception {
        // The steps run in a fixed order. The purchase is stored and the user logged in, then the
        // looper is idled so the login's posted work finishes. Purchases are fetched and the
        // looper idled again, and the activity is built only after isActivated holds, so
        // MainActivity starts in its activated state.
        String pkg = context.getPackageName();
        ActivationActivityTest.storePaidPurchaseAndLogIn(context);
        idle();
        ParseUtils.fetchPurchases(pkg);
        idle();
        assertTrue(ContextUtils.isActivated(context));
        // setup() drives the activity through create, start and resume, so its views and pager
        // exist when the tests query them.
        controller = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(pkg)).setup();
        idle();
    }

    /**
     * Runs the main-looper tasks that are already due without moving the clock; delayed tasks stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the pager to the page and idles so that its fragment attaches. It then searches the
     * child fragments of the fragment in R.id.container for one of the given type and returns that
     * fragment's R.id.list. If none matches it fails with an AssertionError naming the type. The
     * tests use position 2 for statistics and 1 for workouts.
     */
    private RecyclerView tab(int position, Class<? extends Fragment> type) {
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
        for (Fragment f : current().getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(R.id.list);
        throw new AssertionError(type);
    }

    /**
     * Navigation replaces this fragment, so callers read it again after each tapAndOpen or
     * recreate instead of keeping the old reference.
     */
    private Fragment current() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Only laid-out positions have a view holder; for any other position
     * findViewHolderForAdapterPosition returns null and this throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView inside the row, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row and opens the screen that the tap asked for. */
    private void tapAndOpen(RecyclerView list, int position) {
        View r = row(list, position);
        // The row's X and Y are relative to its parent, the list, so this is the row's centre in
        // the list's own coordinates. For example, a row at y 120 with height 60 gives y 150.
        float x = r.getX() + r.getWidth() / 2f, y = r.getY() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves the clock 50 ms between the down and up events. That is far below the platform's
        // long-press timeout, so the gesture counts as a tap, and anything due in between still
        // runs.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The tap only records the started intent in the shadow. Passing that intent to newIntent
        // is what makes MainActivity swap the fragment in R.id.container.
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        idle();
    }

    /** Runs a picker for the request the editor started and hands its result back. */
    private <A extends Activity> void pick(Class<A> type, View.OnClickListener choose) {
        ShadowActivity shadow = shadowOf(controller.get());
        Intent request = shadow.getNextStartedActivityForResult().intent;
        A picker = Robolectric.buildActivity(type, request).setup().get();
        idle();
        // The decor view is handed to the callback so it can find the picker's own list and
        // buttons.
        choose.onClick(picker.getWindow().getDecorView());
        assertTrue(picker.isFinishing());
        shadow.receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void aStatisticsRowOpensItsRecordWithTheExercises() {
        // A fixed timestamp is used, and the expected title is formatted from it with the same
        // pattern and the current locale, so the assertion does not depend on the time zone.
        long date = 1700000000000L;
        // The names and string values are unquoted, which org.json's lenient tokener accepts.
        AppPrefs.saveStatisticAndCount(ExerciseItem.fromJson("{date: " + date + ", workoutId: abs_daily, duration: 125,"
                + " calories: 42.37, exercises: [{id: crunches, reps: 10}, {id: plank, time: 75}]}"));
        tapAndOpen(tab(2, StatisticsListFragment.class), 1);

        assertTrue(current() instanceof StatisticsDetailsFragment);
        View view = current().getView();
        assertEquals(new SimpleDateFormat("dd MMMM, HH:mm", StringUtils.getCurrentLocale()).format(new Date(date)), text(view, R.id.title));
        // A duration of 125 seconds is shown as minutes and seconds: 2 min 5 s gives "02:05".
        assertEquals("02:05", text(view, R.id.duration));
        // Calories of 42.37 are shown rounded to one decimal place.
        assertEquals("42.4", text(view, R.id.calories));
        // The action bar title comes from the record's workoutId.
        assertEquals("Daily abs", controller.get().getSupportActionBar().getTitle());
        RecyclerView plan = view.findViewById(R.id.plan);
        assertEquals(2, plan.getAdapter().getItemCount());
        assertEquals("Crunches", text(row(plan, 0), R.id.title));
        // A counted exercise shows its reps as "x 10", while a timed one shows its time: 75
        // seconds reads "01:15".
        assertEquals("x 10", text(row(plan, 0), R.id.subtitle));
        assertEquals("01:15", text(row(plan, 1), R.id.subtitle));
        assertNotNull(((ImageView) row(plan, 1).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void theEditorGeneratesAPlanOfTheChosenLevelDaysAndExercisesThatTheCustomTabShows() throws Exception {
        // Row 0 of the workouts tab opens the plan editor in place of the list.
        tapAndOpen(tab(1, WorkoutsFragment.class), 0);
        assertTrue(current() instanceof PlanEditFragment);
        View editor = current().getView();
        RecyclerView list = editor.findViewById(R.id.list);

        row(list, 0).findViewById(R.id.bolt2).performClick(); // level 2: the advanced template, 28 days
        idle();
        // Tapping bolt2 selects level 2, whose label is "Experienced".
        assertEquals("Experienced", text(row(list, 0), R.id.level));
        RecyclerView settings = row(list, 0).findViewById(R.id.list);
        ((ViewGroup) row(settings, 1).findViewById(R.id.picker)).getChildAt(0).performClick(); // 27 days
        row(list, 0).findViewById(R.id.icon).performClick();
        // Picks the first image. The generated plan's icon is later expected to be "abs_daily".
        pick(SelectImageActivity.class, v -> row(v.findViewById(R.id.list), 0).performClick());
        row(list, 2).findViewById(R.id.button).performClick();
        // The exercise picker request carries the template's nine exercises as its minimum.
        assertEquals(9, shadowOf(controller.get()).peekNextStartedActivityForResult().intent.getIntExtra("minExercises", 0));
        pick(SelectExerciseActivity.class, v -> {
            row(v.findViewById(R.id.list), 0).performClick(); // adds crunches to the template's nine
            v.findViewById(R.id.done).performClick();
        });
        assertEquals("Exercises selected: 10", text(row(list, 2), R.id.button));
        // The unchecked cast lets the test create and bind holders by hand, as recycling would.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The same holder is bound first as the exercise row and then as row 1. This checks that
        // binding hides the button again, and not only shows it; a holder reused from row 2 would
        // otherwise keep its button visible.
        RecyclerView.ViewHolder recycled = rows.createViewHolder(list, rows.getItemViewType(2));
        rows.bindViewHolder(recycled, 2);
        rows.bindViewHolder(recycled, 1); // the warmup row shows no picker button
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.button).getVisibility());

        // The view is read again afterwards because the old activity and its views are gone, so
        // the count must come from restored state.
        controller.recreate(); // the edits outlive a rotation
        idle();
        editor = current().getView();
        assertEquals("Exercises selected: 10", text(row(editor.findViewById(R.id.list), 2), R.id.button));
        editor.findViewById(R.id.generate).performClick();
        // Five seconds of looper time lets the generation and any delayed save or UI update run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // The new custom plan is expected at index 0 of the list loadWorkouts(true) returns.
        Workout plan = AppPrefs.loadWorkouts(true).get(0);
        assertEquals(2, plan.level);
        assertEquals("abs_daily", plan.icon);
        List<String> chosen = plan.builder.exerciseIds;
        assertEquals(10, chosen.size());
        assertTrue(chosen.contains("crunches"));
        JSONArray days = AppPrefs.loadWorkoutDays(plan.id);
        assertEquals(27, days.length());
        for (int d = 0; d < days.length(); d++) {
            JSONArray day = days.getJSONArray(d);
            // Each day should hold 2 + 15 + 2 = 19 entries.
            assertEquals(2 + 3 * 5 + 2, day.length()); // warmup, 3 repeats of 5, cooldown
            assertEquals("jumping_jacks", day.getJSONObject(0).getString("id"));
            assertEquals("child_pose", day.getJSONObject(day.length() - 1).getString("id"));
            // Indices 2 to length - 3 are the fifteen repeated entries, which must all come from
            // the chosen ten; indices 1 and length - 2 are not checked here.
            for (int i = 2; i < day.length() - 2; i++)
                assertTrue(chosen.contains(day.getJSONObject(i).getString("id")));
        }
        // Returning to tab 1 shows the generated plan, whose stored title appears in row 0.
        assertEquals(plan.title, text(row(tab(1, WorkoutsFragment.class), 0), R.id.title));
    }
}
