/*
 * Reads and writes one private SharedPreferences file, fetched through Program's context on every
 * call. Per-plan values use keys made of a prefix and the plan id (day_, count_, rest_, days_),
 * and removeWorkoutData clears them together. The plan list and the statistics are each a single
 * JSON string, rewritten whole on every change. Writes use apply, so the next read sees them at
 * once, even before they reach disk.
 */
package app.styleable;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvenix.abdominal.Program;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.workout.ExerciseJson;

/**
 * The app's own stored state: the custom plans, each plan's days and progress, the statistics
 * records (sorted by date), and a few screen flags.
 */
public class AppPrefs {
    private static SharedPreferences getPrefs() {
        return Program.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getLastTab() {
        return getPrefs().getInt("last_tab", 0);
    }

    public static void setLastTab(int tab) {
        getPrefs().edit().putInt("last_tab", tab).apply();
    }

    /**
     * A prompt never dismissed shows once; sharing sets it not dismissed, so it shows once more.
     */
    public static boolean shouldShowActivationMessage() {
        // Reading also stores the flag as dismissed, so two calls in a row return true and then
        // false.
        boolean show = !getPrefs().getBoolean("activation_dismissed", false);
        if (show) setActivationDismissed(true);
        return show;
    }

    public static void setActivationDismissed(boolean dismissed) {
        getPrefs().edit().putBoolean("activation_dismissed", dismissed).apply();
    }

    public static void setRatePending(boolean pending) {
        getPrefs().edit().putBoolean("rate_pending", pending).apply();
    }

    /** The day of the plan that the plan view shows and the next run takes. */
    public static int getDayIndex(String id) {
        // Defaults to 0 and is stored unbounded; callers wrap it by the plan's day count.
        return getPrefs().getInt("day_" + id, 0);
    }

    public static void setDayIndex(String id, int day) {
        getPrefs().edit().putInt("day_" + id, day).apply();
    }

    /** How many runs of the plan were finished. */
    public static int getWorkoutCount(String id) {
        return getPrefs().getInt("count_" + id, 0);
    }

    public static void setWorkoutCount(String id, int count) {
        getPrefs().edit().putInt("count_" + id, count).apply();
    }

    /** The rest between exercises of the plan, as last set on the run screen. */
    public static int getRestTime(String id, int defaultSeconds) {
        return getPrefs().getInt("rest_" + id, defaultSeconds);
    }

    public static void setRestTime(String id, int restSeconds) {
        getPrefs().edit().putInt("rest_" + id, restSeconds).apply();
    }

    /** The custom plans, without their days. */
    public static List<Workout> loadWorkouts(boolean finished) {
        List<Workout> result = new ArrayList<>();
        try {
            // A missing key reads as an empty array; if an element fails to parse, the plans read
            // before it are still returned.
            JSONArray list = new JSONArray(getPrefs().getString("workouts", "[]"));
            for (int i = 0; i < list.length(); i++)
                result.add(Workout.fromJson(list.getJSONObject(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveWorkout(Workout workout) {
        // Keeps every plan with another id and then appends this one, so saving an existing plan
        // replaces it and moves it to the end.
        JSONArray list = new JSONArray();
        for (Workout w : loadWorkouts(true)) {
            if (!w.id.equals(workout.id)) list.put(w.toJson());
        }
        list.put(workout.toJson());
        getPrefs().edit().putString("workouts", list.toString()).apply();
    }

    public static void removeWorkout(String id) {
        // Only the list entry goes; the plan's days and progress stay until removeWorkoutData
        // runs.
        JSONArray list = new JSONArray();
        for (Workout w : loadWorkouts(true)) {
            if (!w.id.equals(id)) list.put(w.toJson());
        }
        getPrefs().edit().putString("workouts", list.toString()).apply();
    }

    /** Drops the plan's days, progress and rest. */
    public static void removeWorkoutData(String id) {
        getPrefs().edit().remove("days_" + id).remove("day_" + id).remove("count_" + id)
                .remove("rest_" + id).apply();
    }

    /** The plan's generated days, or null before they are generated. */
    public static JSONArray loadWorkoutDays(String id) {
        String json = getPrefs().getString("days_" + id, null);
        try {
            // An absent key and JSON that fails to parse both come back as null, the same as days
            // not yet generated.
            return json == null ? null : new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveWorkoutDays(String id, JSONArray days) {
        getPrefs().edit().putString("days_" + id, days.toString()).apply();
    }

    /** The records of the finished workouts, oldest first. */
    public static List<ExerciseItem> getStatistics() {
        return ExerciseJson.parseExercises(getPrefs().getString("statistics", null));
    }

    private static void saveStatistics(List<ExerciseItem> items) {
        // Sorting on every save keeps the oldest-first order that getStatistics returns. The sort
        // is stable, so records with the same date keep their relative order.
        Collections.sort(items);
        getPrefs().edit().putString("statistics", ExerciseJson.serialize(items)).apply();
    }

    /**
     * Stores the finished record (replacing one of the same date) and returns how many records
     * there are.
     */
    public static int saveStatisticAndCount(ExerciseItem item) {
        updateStatistic(item);
        // Counts by reading the list back after the save, so the new record is included; replacing
        // a record of the same date leaves the count as it was.
        return getStatistics().size();
    }

    public static void appendStatistics(List<ExerciseItem> items) {
        List<ExerciseItem> all = getStatistics();
        // Appended records are not matched by date as updateStatistic does, so a date already
        // present can end up twice.
        all.addAll(items);
        saveStatistics(all);
    }

    /** Replaces the record of the same date, or adds it. */
    public static void updateStatistic(ExerciseItem item) {
        List<ExerciseItem> all = getStatistics();
        // Walking backwards means a removal never shifts an element still to be checked; every
        // record with that date is removed, not only the first.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).date == item.date) all.remove(i);
        }
        all.add(item);
        saveStatistics(all);
    }
}
