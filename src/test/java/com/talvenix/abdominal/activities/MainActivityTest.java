/*
 * Tests the main screen started from its launcher intent: four icon tabs over a ViewPager, each
 * page's RecyclerView reached through tab(), and rows driven by real touch events. In those events
 * the hold time decides between a tap and a long press. Activities started by the screen are read
 * back through next(), confirmation dialogs are accepted with confirm(), and the screen stack is
 * exercised by delivering new intents built by Navigator. Every interaction ends by idling the
 * main looper so posted work and fragment transactions have run.
 */
package com.talvenix.abdominal.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvenix.abdominal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.apps.AppsAdapter;
import app.styleable.*;
import app.ui.*;
import app.util2.Navigator;
import app.workout.WorkoutCatalog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A screen that reports itself locked, used in the back-stack test.
     */
    public static class LockedFragment extends BaseFragment {
        @Override public boolean isLocked() { return true; }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static RecyclerView tab(MainActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
        // The pages are children of the fragment in the container; the first one of the requested
        // type supplies its list.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(R.id.list);
        // Fails with the requested type as the message when no page of that type exists.
        throw new AssertionError(type);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the row for holdMs, then lifted. */
    private static void touch(RecyclerView list, int position, long holdMs) {
        View row = row(list, position);
        // getX and getY are relative to the list, so this is the row's centre in the coordinates
        // the list's touch dispatch expects.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by holdMs lets timeouts fire while the finger is down; 50 ms acts as
        // a tap and 1000 ms is past the long-press timeout.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // The up event reuses the down time so both belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsFourIconTabsTheWorkoutsTitleAndTheActivationBar() {
        MainActivity activity = launch().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) assertNotNull(tabs.getTabAt(i).getIcon());
        assertEquals("Workouts", activity.getSupportActionBar().getTitle());
        View bar = activity.findViewById(R.id.bottomBar);
        assertTrue(bar.isShown());
        bar.performClick();
        assertEquals(ActivationActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void builtInListLocksFromTheFourthPlanAndEndsWithARateRow() {
        RecyclerView list = tab(launch().get(), 0, WorkoutListFragment.class);
        List<Workout> plans = WorkoutCatalog.getAllWorkouts();
        // One row per plan plus a final rate row.
        assertEquals(plans.size() + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < plans.size(); i++) {
            assertEquals(plans.get(i).title, title(list, i));
            // Rows at index 3 and above, that is the fourth plan onward, show the lock; earlier
            // rows do not.
            assertEquals(i >= 3, row(list, i).findViewById(R.id.lock).isShown());
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is bound first to a locked row and then to a free one, to check that binding
        // hides the lock again, as INVISIBLE rather than GONE.
        RecyclerView.ViewHolder recycled = rows.createViewHolder(list, 0);
        rows.bindViewHolder(recycled, 3);
        rows.bindViewHolder(recycled, 0); // a locked row's holder reused for a free one
        assertEquals(View.INVISIBLE, recycled.itemView.findViewById(R.id.lock).getVisibility());
        assertEquals(context.getString(R.string.rate_text), title(list, plans.size()));
    }

    @Test
    public void tapsOpenActivationThePlanAndTheRateDialog() {
        MainActivity activity = launch().get();
        RecyclerView list = tab(activity, 0, WorkoutListFragment.class);
        // Tapping a locked plan opens activation instead of the plan.
        touch(list, 3, 50);
        assertEquals(ActivationActivity.class.getName(), next(activity).getComponent().getClassName());
        touch(list, 0, 50);
        // A free plan opens MainActivity again, with the fragment's class name in "fragment" and
        // the plan id inside the "params" bundle.
        Intent plan = next(activity);
        assertEquals(MainActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(WorkoutPlanFragment.class.getName(), plan.getStringExtra("fragment"));
        assertEquals(WorkoutCatalog.getAllWorkouts().get(0).id, plan.getBundleExtra("params").getString("id"));
        touch(list, list.getAdapter().getItemCount() - 1, 50);
        // The last row is the rate row; its dialog must be confirmed before the store page is
        // opened for this package.
        confirm();
        assertTrue(next(activity).getDataString().startsWith("market://details?id=" + context.getPackageName()));
    }

    @Test
    public void customTabListsASavedPlanAndDeletesItByLongPress() {
        // The JSON is lenient, with unquoted names and single quotes.
        AppPrefs.saveWorkout(Workout.fromJson("{id: custom_1, title: 'My plan', icon: w_pazl}"));
        RecyclerView list = tab(launch().get(), 1, WorkoutsFragment.class);
        assertEquals("My plan", title(list, 0));
        assertEquals(context.getString(R.string.create_workout), title(list, 1));
        // A 1000 ms hold is a long press, which asks for deletion; confirming removes the saved
        // plan and leaves only the create row.
        touch(list, 0, 1000);
        confirm();
        assertTrue(AppPrefs.loadWorkouts(true).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void statisticsTabShowsAStoredRecordsTotalsUnderTheLock() {
        // One stored record with calories 42 and two exercises, which the first statistics row
        // shows as "42" and "2 exercises".
        AppPrefs.updateStatistic(ExerciseItem.fromJson("{date: 1, workoutId: abs_daily, calories: 42,"
                + " exercises: [{id: crunches, reps: 10}, {id: plank, time: 30}]}"));
        RecyclerView list = tab(launch().get(), 2, StatisticsListFragment.class);
        assertEquals("42", ((TextView) row(list, 0).findViewById(R.id.calories)).getText().toString());
        assertEquals("2 exercises", ((TextView) row(list, 0).findViewById(R.id.exercises)).getText().toString());
        // The lock and blur views sit in the page that holds the list and must both be visible
        // over the statistics.
        View page = (View) list.getParent();
        assertTrue(page.findViewById(R.id.lock).isShown());
        assertTrue(page.findViewById(R.id.blur).isShown());
    }

    @Test
    public void appsTabOpensTheStorePageOfAnAppThatIsNotInstalled() {
        MainActivity activity = launch().get();
        touch(tab(activity, 3, AppsFragment.class), 0, 50);
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first entry of AppsAdapter.APP_IDS must lead to its store page.
        assertTrue(store.getDataString().startsWith("market://details?id=" + AppsAdapter.APP_IDS[0]));
    }

    @Test
    public void screensOpenedFromHereStackASkipStackOneIsNotKeptAndBackAsksTheScreen() {
        ActivityController<MainActivity> controller = launch();
        Bundle skipped = new Bundle();
        skipped.putBoolean("skip_stack", true);
        // Three screens are opened in turn, and only the middle one carries skip_stack.
        open(controller, LockedFragment.class, new Bundle());
        open(controller, BaseFragment.class, skipped);
        open(controller, BaseFragment.class, new Bundle());
        MainActivity activity = controller.get();
        // The first back press skips the middle screen and lands on LockedFragment. The second
        // leaves LockedFragment showing and the activity open.
        for (int i = 0; i < 2; i++) {
            activity.onBackPressed();
            idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LockedFragment);
        }
        assertFalse(activity.isFinishing());
    }

    private void open(ActivityController<MainActivity> controller, Class<? extends Fragment> screen, Bundle params) {
        // newIntent delivers the intent to the running activity instead of starting a new one.
        controller.newIntent(Navigator.createIntent(context, MainActivity.class, screen, params, false));
        idle();
    }
}
