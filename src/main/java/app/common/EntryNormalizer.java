/*
 * Collapses equal dates by comparing each record only with the last one kept, so equal dates must
 * be adjacent, which sorted input ensures. For example, dates 1, 1, 2 give two records: the second
 * 1 and the 2.
 */
package app.common;

import java.util.ArrayList;
import java.util.List;

import app.styleable.ExerciseItem;

/**
 * Makes a date-sorted list of records comparable with the local one: one record per date (the
 * last one of a date wins, as a local update replaces the record of its date).
 */
public class EntryNormalizer {
    public static List<ExerciseItem> normalize(List<ExerciseItem> sorted) {
        List<ExerciseItem> result = new ArrayList<>();
        for (ExerciseItem item : sorted) {
            int last = result.size() - 1;
            if (last >= 0 && result.get(last).date == item.date) result.set(last, item);
            else result.add(item);
        }
        return result;
    }
}
