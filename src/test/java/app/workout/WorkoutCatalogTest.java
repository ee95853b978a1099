/*
 * Checks that each built-in plan from WorkoutCatalog is made of one JSON array per day, with as
 * many days as its builder asks for. Each day must hold the warmup, then exercisesPerRound times
 * repeats exercises taken from the builder's exercise ids, then the cooldown. A plan fetched again
 * through findWorkout must give the same days that getAllWorkouts produced.
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.styleable.Workout;

@RunWith(RobolectricTestRunner.class)
public class WorkoutCatalogTest {
    @Test
    public void generatedPlanHasItsDaysOfWarmupRepeatedSetAndCooldown() {
        List<Workout> workouts = WorkoutCatalog.getAllWorkouts();
        assertEquals(5, workouts.size());
        for (Workout plan : workouts) {
            Workout.WorkoutBuilder b = plan.builder;
            // The plan id is the failure message, so a mismatch names the plan at fault.
            assertEquals(plan.id, b.days, plan.days.length());
            for (int d = 0; d < plan.days.length(); d++) {
                JSONArray day = plan.days.optJSONArray(d);
                // Day length is the sum of the three parts; for example a warmup of 2, 4 exercises
                // per round repeated 3 times and a cooldown of 1 gives 2 + 12 + 1 = 15 entries.
                assertEquals(b.warmup.length() + b.exercisesPerRound * b.repeats + b.cooldown.length(), day.length());
                assertEquals(b.warmup.optJSONObject(0).optString("id"), day.optJSONObject(0).optString("id"));
                // The cooldown grows by its step each day.
                JSONArray cool = b.cooldown;
                // The first cooldown entry sits at index day.length() - cool.length(); with start
                // 30 and inc 5, day index 2 expects a time of 40.
                assertEquals(cool.optJSONObject(0).optInt("start") + cool.optJSONObject(0).optInt("inc") * d,
                        day.optJSONObject(day.length() - cool.length()).optInt("time"));
                // The bounds skip the warmup at the front and the cooldown at the end, so only the
                // repeated set is checked.
                for (int k = b.warmup.length(); k < day.length() - cool.length(); k++) {
                    assertTrue(b.exerciseIds.contains(day.optJSONObject(k).optString("id")));
                    // Reps may fall at most one below baseReps, so a base of 10 accepts 9 but not
                    // 8.
                    assertTrue(day.optJSONObject(k).optInt("reps") >= b.baseReps - 1);
                }
            }
        }
        // Saved once, the days are read back rather than generated again.
        assertEquals(workouts.get(1).days.toString(), WorkoutCatalog.findWorkout(workouts.get(1).id).days.toString());
    }
}
