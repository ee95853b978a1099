/*
 * Holds a workout record that converts to and from JSON under the same six keys, and orders
 * records by date alone through compareTo, which is what sorting the statistics uses. addTime and
 * addReps append to the exercises array in call order.
 */
package app.styleable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The record of one finished workout: when it started, the plan and its day, the exercises done
 * ({id, time} or {id, reps}), the duration in seconds and the calories.
 */
public class ExerciseItem implements Comparable<ExerciseItem> {
    public long date;
    public int day;
    public String workoutId;
    public JSONArray exercises = new JSONArray();
    public long duration;
    public float calories;

    public void addTime(String id, int seconds) {
        add(id, "time", seconds);
    }

    public void addReps(String id, int reps) {
        add(id, "reps", reps);
    }

    private void add(String id, String key, int value) {
        try {
            exercises.put(new JSONObject().put("id", id).put(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("date", date);
            o.put("day", day);
            o.put("workoutId", workoutId);
            o.put("exercises", exercises);
            o.put("duration", duration);
            o.put("calories", calories);
            return o;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static ExerciseItem fromJson(JSONObject o) {
        ExerciseItem item = new ExerciseItem();
        // Missing keys fall back to 0, null or the empty exercises array instead of failing, so a
        // partial object still loads.
        item.date = o.optLong("date");
        item.day = o.optInt("day");
        item.workoutId = o.optString("workoutId", null);
        JSONArray exercises = o.optJSONArray("exercises");
        // The parsed array is used as is, not copied, so later addTime or addReps calls also
        // change the source JSONObject.
        if (exercises != null) item.exercises = exercises;
        item.duration = o.optLong("duration");
        item.calories = (float) o.optDouble("calories", 0);
        return item;
    }

    public static ExerciseItem fromJson(String json) {
        try {
            // Text that is not a JSON object gives null, so callers must check the result before
            // use.
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int compareTo(ExerciseItem other) {
        // Equal dates compare as 0, so a stable sort keeps same-date records in their earlier
        // order.
        return Long.compare(date, other.date);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
