/*
 * Walks both lists with one index each, like a merge step. It emits one change for each item found
 * on only one side and at most one for each matched pair, so the changes come out in ascending
 * item order.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff of two lists sorted by the items' own order (for records: by date). Items only on the
 * right are to be appended on the left and the other way round; for items on both sides the
 * comparator decides which side is newer and is to be updated.
 */
public class ListDiff {
    public enum ChangeType {AppendLeft, UpdateInLeft, AppendRight, UpdateInRight}

    public static class Change<T> {
        public final ChangeType type;
        public final T item;

        Change(ChangeType type, T item) {
            this.type = type;
            this.item = item;
        }
    }

    /** Compares two versions of one item: above 0 when the left is newer, below 0 when the right is. */
    public interface ItemComparator<T> {
        int compare(T left, T right);
    }

    /**
     * Both lists must be ascending by compareTo. An item out of order is not matched with its
     * twin: left [3, 1] against right [1, 3] reports 1 as two appends.
     */
    public static <T extends Comparable<T>> List<Change<T>> diff(List<T> left, List<T> right, ItemComparator<T> comparator) {
        List<Change<T>> changes = new ArrayList<>();
        int l = 0, r = 0;
        while (l < left.size() || r < right.size()) {
            // An exhausted side forces the other one. With left [1, 3] and right [2, 3], the steps
            // give AppendRight 1, AppendLeft 2, and then the two 3s are matched.
            int order = l == left.size() ? 1 : r == right.size() ? -1 : left.get(l).compareTo(right.get(r));
            if (order < 0) {
                changes.add(new Change<>(ChangeType.AppendRight, left.get(l++)));
            } else if (order > 0) {
                changes.add(new Change<>(ChangeType.AppendLeft, right.get(r++)));
            } else {
                // Equal versions (0) produce no change, but both indexes still advance.
                int newer = comparator.compare(left.get(l), right.get(r));
                if (newer > 0) changes.add(new Change<>(ChangeType.UpdateInRight, left.get(l)));
                else if (newer < 0) changes.add(new Change<>(ChangeType.UpdateInLeft, right.get(r)));
                l++;
                r++;
            }
        }
        return changes;
    }
}
