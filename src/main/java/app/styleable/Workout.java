/*
 * Describes a plan and converts it to and from JSON, nesting the optional builder as an object of
 * its own. Neither direction touches days, so a plan read with fromJson has days null until they
 * are attached separately. Missing fields read as null strings, zero numbers and no builder.
 */
package app.styleable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A workout plan: its look, its level, the rest between exercises, the generated days (each a
 * JSONArray of {id, time} or {id, reps}) and the builder that generates them.
 */
public class Workout {
    public String id;
    public String title;
    public String icon;
    public String description;
    public int level;
    public int restTime;
    public JSONArray days;
    public WorkoutBuilder builder;

    /**
     * What app.util2.WorkoutBuilder reads to generate the days.
     */
    public static class WorkoutBuilder {
        public List<String> exerciseIds = new ArrayList<>();
        /** How many days are generated. */
        public int days;
        /** How many times the day's set is repeated. */
        public int repeats;
        /** Starting reps of each exercise. */
        public int baseReps;
        public int exercisesPerRound;
        /**
         * Start empty, so a builder made in code serializes them as empty arrays.
         */
        public JSONArray warmup = new JSONArray();
        public JSONArray cooldown = new JSONArray();

        /**
         * Declared to throw because JSONObject.put does; the enclosing Workout.toJson catches it.
         */
        JSONObject toJson() throws Exception {
            JSONObject o = new JSONObject();
            o.put("exerciseIds", new JSONArray(exerciseIds));
            o.put("days", days);
            o.put("repeats", repeats);
            o.put("baseReps", baseReps);
            o.put("exercisesPerRound", exercisesPerRound);
            o.put("warmup", warmup);
            o.put("cooldown", cooldown);
            return o;
        }

        static WorkoutBuilder fromJson(JSONObject o) {
            WorkoutBuilder b = new WorkoutBuilder();
            JSONArray ids = o.optJSONArray("exerciseIds");
            // The null check in the loop condition skips a missing exerciseIds key, and optString
            // turns a non-string entry into its text form.
            for (int i = 0; ids != null && i < ids.length(); i++)
                b.exerciseIds.add(ids.optString(i));
            b.days = o.optInt("days");
            b.repeats = o.optInt("repeats");
            b.baseReps = o.optInt("baseReps");
            b.exercisesPerRound = o.optInt("exercisesPerRound");
            // has() keeps the empty defaults when a key is absent; a key that is present but does
            // not hold an array sets the field to null.
            if (o.has("warmup")) b.warmup = o.optJSONArray("warmup");
            if (o.has("cooldown")) b.cooldown = o.optJSONArray("cooldown");
            return b;
        }
    }

    /**
     * The plan without its days, which AppPrefs keeps apart.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("title", title);
            o.put("icon", icon);
            o.put("description", description);
            o.put("level", level);
            o.put("restTime", restTime);
            // Without a builder the key is left out, and fromJson then leaves builder null.
            if (builder != null) o.put("builder", builder.toJson());
            return o;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields an empty object rather than a partial one.
            return new JSONObject();
        }
    }

    public static Workout fromJson(JSONObject o) {
        Workout w = new Workout();
        // A null fallback keeps absent strings null rather than empty.
        w.id = o.optString("id", null);
        w.title = o.optString("title", null);
        w.icon = o.optString("icon", null);
        w.description = o.optString("description", null);
        w.level = o.optInt("level");
        w.restTime = o.optInt("restTime");
        JSONObject b = o.optJSONObject("builder");
        if (b != null) w.builder = WorkoutBuilder.fromJson(b);
        return w;
    }

    public static Workout fromJson(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            // Text that is not a JSON object gives null instead of a plan.
            return null;
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
