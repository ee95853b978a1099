/*
 * Estimates the calories burned in a workout day or an exercise list by summing their durations in
 * minutes and applying a fixed 9 MET rate to the body weight read from AppSettings.
 */
package app.workout;

import app.alarm.AppSettings;
import app.styleable.ExerciseItem;
import app.styleable.Workout;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalorieCalculator {
    private static float computeCalories(float minutes, float weight) {
        // 1 MET = 1 ккал / кг / час.
        // 9 MET = 9 ккал / кг / час = 0.15 ккал / кг / мин.
        float met = 9.0f;
        // For example, 30 minutes at 70 kg gives 30 * 9 * 70 / 60 = 315 kcal.
        return (minutes * met * weight) / 60.0f;
    }

    public static float getDayCalories(Workout workout, int day) {
        float minutes = totalMinutes(workout.days.optJSONArray(day));
        return computeCalories(minutes, AppSettings.getWeight());
    }

    public static float getExerciseCalories(ExerciseItem item) {
        float minutes = totalMinutes(item.exercises);
        return computeCalories(minutes, AppSettings.getWeight());
    }

    private static float totalMinutes(JSONArray items) {
        float totalSeconds = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o.has("time")) {
                totalSeconds += o.optInt("time");
            } else {
                // 2 секунды на одно повторение.
                totalSeconds += o.optInt("reps") * 2;
            }
        }
        // Float division keeps the fraction, so 90 seconds yields 1.5 minutes.
        return totalSeconds / 60;
    }
}
