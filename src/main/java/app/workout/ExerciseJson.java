/*
 * Converts between exercise lists and their JSON array text, formats durations, and diffs two
 * exercise lists.
 */
package app.workout;

import android.text.TextUtils;

import app.styleable.ExerciseItem;
import app.util.ListDiff;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExerciseJson {
    public static List<ExerciseItem> parseExercises(String data) {
        List<ExerciseItem> result = new ArrayList<>();
        // An element that fails to parse stops the loop, so the caller gets only the items before
        // it; null or empty input gives an empty list.
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONArray dataJson = new JSONArray(data);
                for (int i = 0; i < dataJson.length(); i++)
                    result.add(ExerciseItem.fromJson(dataJson.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDuration(long time) {
        // Seconds become minutes and seconds with no hour field: 125 gives "02:05" and 3725 gives
        // "62:05".
        return StringUtils.format("%02d:%02d", new Object[]{(int) (time / 60), (int) (time % 60)});
    }

    public static List<ListDiff.Change<ExerciseItem>> diffExercises(List<ExerciseItem> oldList, List<ExerciseItem> newList) {
        return ListDiff.diff(oldList, newList, new ListDiff.ItemComparator<ExerciseItem>() {
            @Override
            public int compare(ExerciseItem o1, ExerciseItem o2) {
                return 0;
            }
        });
    }

    public static String serialize(List<ExerciseItem> exercises) {
        try {
            JSONArray result = new JSONArray();
            for (ExerciseItem e : exercises) {
                result.put(e.toJson());
            }
            return result.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Returning null rather than partial text signals that serialization failed.
            return null;
        }
    }
}
