/*
 * Builds a multi-day workout as a JSONArray with one array of exercise entries per day, from a
 * Workout.WorkoutBuilder's settings. distributeRounds chooses exercise indexes for each day,
 * spreading use evenly and limiting overlap with the two previous days. buildExercisesJson turns
 * those indexes into id and reps entries, and reps grow each time an exercise recurs.
 * buildWorkoutJson wraps each day with warmup, the repeated group and cooldown. Exceptions are
 * caught and printed, leaving whatever was built so far.
 */
package app.util2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.styleable.ExerciseInfo;
import app.styleable.Workout;

import app.workout.ExerciseCatalog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkoutBuilder {

    public static JSONArray buildWorkoutJson(Workout.WorkoutBuilder build) {
        JSONArray result = new JSONArray();

        try {
            // основная тренировка
            final JSONArray exercises = buildExercisesJson(build);
            // Each day is the warmup objects as they are, then the day's group build.repeats
            // times, then cooldown entries. A repeats value of 0 or less leaves out the main
            // exercises.
            for (int i = 0; i < exercises.length(); i++) {
                JSONArray round = new JSONArray();
                // добавляем разминку
                for (int w = 0; w < build.warmup.length(); w++) {
                    round.put(build.warmup.optJSONObject(w));
                }
                // добавляем тренировку
                JSONArray group = exercises.optJSONArray(i);
                for (int repeat = 0; repeat < build.repeats; repeat++) {
                    for (int k = 0; k < group.length(); k++) {
                        round.put(group.optJSONObject(k));
                    }
                }
                // добавляем заминку
                for (int c = 0; c < build.cooldown.length(); c++) {
                    final JSONObject cooldownExercise = build.cooldown.optJSONObject(c);
                    final JSONObject cooldownEntry = new JSONObject();
                    cooldownEntry.put("id", cooldownExercise.optString("id"));
                    // Cooldown time grows linearly with the day index. Example: start=30, inc=5
                    // gives 30 on day 0 and 40 on day 2.
                    int cooldownTime = cooldownExercise.optInt("start") + cooldownExercise.optInt("inc") * i;

                    cooldownEntry.put("time", cooldownTime);
                    round.put(cooldownEntry);
                }
                result.put(round);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static JSONArray buildExercisesJson(Workout.WorkoutBuilder build) {
        // Seeded from the clock, so each build draws different starting reps and day layouts.
        Random rnd = new Random(System.currentTimeMillis());

        JSONArray result = new JSONArray();
        try {
            // базовый набор упражнений по раундам
            List<List<Integer>> basic = distributeRounds(build.exerciseIds.size(), build.exercisesPerRound, build.days);

            // список повторений на каждое упражнение
            final HashMap<String, Integer> counts = new HashMap<>();
            // начальное количество повторений для каждого упражнения
            for (String id : build.exerciseIds) {
                // nextInt(3)-1 is -1, 0 or 1. With baseReps=10, each exercise starts at 9, 10 or
                // 11.
                counts.put(id, build.baseReps + rnd.nextInt(3) - 1);
            }

            // заполнить в соответствии с баззовым набором
            for (List<Integer> round : basic) {
                JSONArray roundExercises = new JSONArray();
                for (int exercise : round) {
                    JSONObject entry = new JSONObject();

                    // basic holds indexes into build.exerciseIds. The catalog id becomes the entry
                    // id and the key for the rep counter.
                    final ExerciseInfo info = ExerciseCatalog.getExercise(build.exerciseIds.get(exercise));
                    entry.put("id", info.id);
                    entry.put("reps", counts.get(info.id));

                    // Each later appearance of the same exercise gets one more rep. For example,
                    // 10 on its first day becomes 11 on its next day.
                    counts.put(info.id, counts.get(info.id) + 1);

                    roundExercises.put(entry);

                }
                result.put(roundExercises);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns rounds lists of perRound exercise indexes, spreading use evenly across
     * 0..indexMax-1.
     */
    private static List<List<Integer>> distributeRounds(int indexMax, int perRound, int rounds) {
        // раунды и индексы упражнений
        // "индекс упражнения" - "сколько раз выпало"
        Map<Integer, Integer> indexes = new HashMap<>();
        for (int i = 0; i < indexMax; i++)
            indexes.put(i, 0);

        List<List<Integer>> result = new ArrayList<>();
        List<Integer> beforePrev = null;
        List<Integer> prev = null;
        for (int i = 0; i < rounds; i++) {
            // Candidates come from the lowest usage levels, so there are at least perRound of them
            // and possibly more, which gives the shuffle room. perRound must not exceed indexMax,
            // or the search for candidates never ends.
            List<Integer> lessUsed = pickLeastUsed(indexes, perRound);

            // перемешиваем, избегая пересечений с двумя предыдущими раундами
            boolean retry = true;
            List<Integer> set;
            int k = 5;
            do {
                Collections.shuffle(lessUsed);

                // set is a view of lessUsed. It stays fixed because lessUsed is not shuffled after
                // the loop, and each day makes a new list.
                set = lessUsed.subList(0, perRound);

                List<Integer> intersect = intersect(prev, set);
                // k/5 sets the allowed overlap with the previous day: at most 1 for k=5..9, then 2
                // for k=10..14, and so on. No chosen index may appear in both previous days. After
                // 95 tries, the last shuffle is kept. On day 0, prev is null, so the first shuffle
                // passes.
                retry = (intersect.size() > (k / 5)) | (intersect(beforePrev, intersect).size() > 0);
                k++;
            } while (retry && k < 100);

            for (int s : set) {
                indexes.put(s, indexes.get(s) + 1);
            }
            result.add(set);
            beforePrev = prev;
            prev = set;
        }

        for (Map.Entry<Integer, Integer> pair : indexes.entrySet()) {
            Log.d("BUILDER", "index=" + pair.getKey() + "  val=" + pair.getValue());
        }

        return result;
    }

    /**
     * Adds keys whose count is 0, then 1, and so on, until at least size are gathered. Example:
     * counts {0:1,1:0,2:1,3:2} with size 2 gives [1] and then [1,0,2].
     */
    private static List<Integer> pickLeastUsed(Map<Integer, Integer> indexes, int size) {
        List<Integer> result = new ArrayList<>();

        Set<Map.Entry<Integer, Integer>> entries = indexes.entrySet();

        int minVal = 0;
        do {
            for (Map.Entry<Integer, Integer> pair : entries) {
                int val = pair.getValue();
                if (val == minVal) {
                    result.add(pair.getKey());

                }
            }
            minVal++;
        } while (result.size() < size);

        return result;
    }

    /**
     * Keeps the elements of b that are also in a, in b's order. A null list counts as empty.
     */
    private static List<Integer> intersect(List<Integer> a, List<Integer> b) {
        List<Integer> result = new ArrayList<>();
        // произвести пересечение списков
        if (a == null || b == null) {
            return result;
        }

        for (Integer item : b) {
            if (a.contains(item)) {
                result.add(item);
            }
        }

        return result;
    }
}
